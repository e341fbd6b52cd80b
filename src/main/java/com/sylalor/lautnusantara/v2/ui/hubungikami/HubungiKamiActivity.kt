/*
 * Shows a static contact screen. setupScreen sets the toolbar title and enables up navigation. It
 * wires the back button to log a tracking event and then finish. start launches the screen from
 * any activity with a plain intent.
 */
package com.sylalor.lautnusantara.v2.ui.hubungikami

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ui.base.SessionActivity
import com.sylalor.lautnusantara.util.Tracker
import kotlinx.android.synthetic.main.activity_hubungi_kami.*

class HubungiKamiActivity : SessionActivity() {
    override fun getLayoutId(): Int = R.layout.activity_hubungi_kami

    override fun setupScreen(savedInstanceState: Bundle?) {
        // Base session setup runs before the toolbar and back button are configured.
        super.setupScreen(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tvToolbarTitle?.text = "Hubungi Kami"
        // A tap on back is logged with event "Back" under the "Hubungi Kami" name.
        backBtn.setOnClickListener{
            Tracker.track("Hubungi Kami", Tracker.toJson(mapOf("event" to "Back")))
            // Tracking comes before finish, so the event is sent before the screen closes.
            finish()
        }
    }


    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, HubungiKamiActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
