/*
 * Supplies the dashboard's data by forwarding calls to a master repository that Koin provides.
 * Banners are passed through unchanged. The online-user source is wrapped with debounce and an
 * interval of 500 before it is returned.
 */
package com.sylalor.lautnusantara.v2.ui.main.dashboard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.sylalor.lautnusantara.debounce
import com.sylalor.lautnusantara.sync.MasterRepository
import com.sylalor.lautnusantara.sync.CatchReportRepository
import com.sylalor.lautnusantara.sync.FishSyncManager
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Calendar

class HomeViewModel(application: Application) : AndroidViewModel(application), KoinComponent {

    /**
     * Koin resolves this delegate lazily, on first access rather than when the view model is
     * built, and it is public so callers can reach the repository directly.
     */
    val masterRepository: MasterRepository by inject()
    private val fishRepository: FishSyncManager by inject()
    private val reportCatchRepository: CatchReportRepository by inject()

    private val currentMonth = Calendar.getInstance().get(Calendar.MONTH)

    fun getBanners() = masterRepository.getBanners()

    fun getOnlinePengguna() = debounce(masterRepository.getOnlinePengguna(), 500)

}
