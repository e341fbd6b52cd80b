/*
 * Base for the app's activities: it injects the session store, the analytics helper and a
 * MainViewModel through Koin, and provides the logout sequence for subclasses.
 */
package com.sylalor.lautnusantara.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sylalor.lautnusantara.util.AnalyticsHelper
import com.sylalor.lautnusantara.util.Tracker
import com.sylalor.lautnusantara.util.SessionStorage
import com.sylalor.lautnusantara.v2.ui.boarding.BoardingActivity
import com.sylalor.lautnusantara.v2.ui.main.MainViewModel
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

abstract class BaseActivity : AppCompatActivity() {

    val userSession: SessionStorage by inject()
    val gaUtils: AnalyticsHelper by inject()

    /**
     * Resolved lazily through Koin, tied to each activity instance.
     */
    val _vm by viewModel<MainViewModel>()

    /**
     * The event is logged before clearSession, so getUser still returns the signed-out user;
     * finishAffinity then closes this task's activities below the newly started boarding screen.
     */
    fun logout() {
        Tracker.track("Pengaturan", Tracker.toJson(mapOf("event" to "logout")))
        gaUtils.logEvent("logout", "logout", "User Logged out: ${userSession.getUser()}")
        userSession.clearSession()
        BoardingActivity.start(this)
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
