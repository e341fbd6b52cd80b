/*
 * Gives screens that need a signed-in user a watch on session expiry that ends in logout.
 * setupScreen starts observing the session state from SessionViewModel. A SESSION_EXPIRED state
 * shows a confirmation dialog whose callback runs logout, which records the event, clears the
 * stored session and restarts at boarding.
 */
package com.sylalor.lautnusantara.ui.base

import android.os.Bundle
import androidx.lifecycle.Observer
import com.sylalor.lautnusantara.AppUtils
import com.sylalor.lautnusantara.dto.State
import com.sylalor.lautnusantara.util.AnalyticsHelper
import com.sylalor.lautnusantara.util.SessionStorage
import com.sylalor.lautnusantara.util.Tracker
import com.sylalor.lautnusantara.v2.ui.boarding.BoardingActivity
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

abstract class SessionActivity : BaseActivity() {

    val sessionViewModel: SessionViewModel by viewModel()
    val userSession: SessionStorage by inject()
    val gaUtils: AnalyticsHelper by inject()

    private fun observeSessionExpiry() {
        // The observer is bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        sessionViewModel.getSessionState().observe(this, Observer {
            when (it?.state) {

                State.SESSION_EXPIRED -> AppUtils.showConfirmDialog(this, "Opps", "Sesi anda telah berakhir. Silahkan login kembali", false, {
                    logout()
                })
                else -> {}
            }
        })
    }

    override fun setupScreen(savedInstanceState: Bundle?) {
        // Subclasses that override this must call it to keep watching for expiry.
        observeSessionExpiry()
    }

    fun logout() {
        Tracker.track("Pengaturan", Tracker.toJson(mapOf("event" to "logout")))
        // The user is read here, before clearSession runs below.
        gaUtils.logEvent("logout", "logout", "User Logged out: ${userSession.getUser()}")
        userSession.clearSession()
        BoardingActivity.start(this)
        // Starting BoardingActivity first and then finishing every activity in the task leaves the
        // user on boarding with no way back.
        finishAffinity()
    }
}
