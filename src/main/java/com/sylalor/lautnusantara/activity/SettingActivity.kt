/*
 * Shows the settings list, where changing units, the FAQ and logging out are opened by row
 * position, and records each screen event and back press with Tracker.
 */
package com.sylalor.lautnusantara.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.util.Tracker
import com.sylalor.lautnusantara.v2.ui.faq.FAQActivity
import com.sylalor.lautnusantara.v2.ui.unit.ChangeUnitActivity
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
    }

    // Indexes must match the position checks in the click listener; inserting or reordering an
    // entry changes which action each row runs.
    private val settingItems = arrayListOf("Ubah Satuan", "FAQ", "Keluar")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setting)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        // The back arrow records its own "Back" event before closing the screen.
        toolbar.setNavigationOnClickListener {
            Tracker.track("Pengaturan", Tracker.toJson(mapOf("event" to "Back")))
            finish()
        }

        // Recorded once per onCreate, so it is recorded again whenever the activity is recreated.
        Tracker.track("Pengaturan", Tracker.toJson(mapOf("event" to "Pengaturan")))

        // Each label is bound to the vTitle view inside row_list_setting.
        vListSetting.adapter = ArrayAdapter<String>(this, R.layout.row_list_setting, R.id.vTitle, settingItems)

        // Positions outside 0 to 2 are ignored; position 2 runs the shared logout from
        // BaseActivity.
        vListSetting.setOnItemClickListener { _, _, position, _ ->
            if (position == 0) {
                ChangeUnitActivity.start(this)
            } else if (position == 1) {
                FAQActivity.start(this)
            } else if (position == 2) {
                logout()
            }
        }
    }
}
