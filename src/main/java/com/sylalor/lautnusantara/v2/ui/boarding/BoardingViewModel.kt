/*
 * Exposes the stored session user as LiveData and passes login and logout straight through to the
 * injected repository, returning whatever the repository returns.
 */
package com.sylalor.lautnusantara.v2.ui.boarding

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sylalor.lautnusantara.sync.CommonRepository
import com.sylalor.lautnusantara.util.SessionStorage
import com.sylalor.lautnusantara.util.User
import org.koin.core.KoinComponent
import org.koin.core.inject

class BoardingViewModel(application: Application) : AndroidViewModel(application), KoinComponent {

    private val commonRepository by inject<CommonRepository>()
    private val userSession by inject<SessionStorage>()

    val userState = MutableLiveData<User>()

    /**
     * Reads the session user once at construction; this class never updates userState afterwards.
     */
    init {
        userState.value = userSession.getUser()
    }

    fun logout(accessKey: String) = commonRepository.logout(accessKey)

    fun login(name: String,
              phone: String,
              lat: String,
              lon: String) = commonRepository.login(name, phone, lat, lon)
}
