/*
 * Exposes the session-check result from CommonRepository to SessionActivity, which observes it for
 * the SESSION_EXPIRED state.
 */
package com.sylalor.lautnusantara.ui.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sylalor.lautnusantara.dto.ProgressDto
import com.sylalor.lautnusantara.sync.CommonRepository
import com.sylalor.lautnusantara.util.SessionStorage
import org.koin.core.KoinComponent
import org.koin.core.inject

class SessionViewModel(application: Application) : AndroidViewModel(application), KoinComponent {

    val commonRepository: CommonRepository by inject()
    private val userSession: SessionStorage by inject()

    /**
     * Calls checkSession on every invocation and returns its LiveData unchanged.
     */
    fun getSessionState(): MutableLiveData<ProgressDto<Boolean>> = commonRepository.checkSession()

}
