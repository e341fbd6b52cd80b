/*
 * Lets the user turn a KML layer and a satellite view on or off. Each switch reports its new state
 * through its own callback and closes the dialog. A tap on the row around a switch flips that
 * switch in code through toggleKml or toggleSatellite. Both switches start unchecked whenever the
 * dialog is constructed.
 */
package com.sylalor.lautnusantara.v2.ui.main.page.map

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.SwitchCompat
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds

class MapTypeDialog(
    context: Context,
    private val onKmlChange: (enabled: Boolean) -> Unit,
    private val onSatelliteChange: (enabled: Boolean) -> Unit,
) : Dialog(context), View.OnClickListener {

    /**
     * This starts false to match the unchecked switch. The KML switch listener updates it after
     * onKmlChange has run.
     */
    var kmlEnabled = false

    init {
        setContentView(R.layout.dialog_map_type)

        // These resets happen before any listener is attached, so they fire no callbacks.
        findViewById<SwitchCompat>(ViewIds.vKmlToggle).isChecked = false
        findViewById<SwitchCompat>(ViewIds.vSatelliteToggle).isChecked = false

        findViewById<SwitchCompat>(ViewIds.vKmlToggle).setOnCheckedChangeListener{ _, checked ->
            dismiss()
            onKmlChange(checked)
            kmlEnabled = checked
        }

        findViewById<SwitchCompat>(ViewIds.vSatelliteToggle).setOnCheckedChangeListener { _, checked ->
            dismiss()
            onSatelliteChange(checked)
        }

        // A tap on a row, beside its switch, toggles the row's switch too.
        findViewById<View>(ViewIds.vKmlToggler).setOnClickListener(this)
        findViewById<View>(ViewIds.vSatelliteToggler).setOnClickListener(this)

        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun toggleKml() {
        // The method reads the current state and writes its inverse. For example, an unchecked
        // switch becomes checked and onKmlChange receives true.
        val checked = findViewById<SwitchCompat>(ViewIds.vKmlToggle).isChecked
        findViewById<SwitchCompat>(ViewIds.vKmlToggle).isChecked = !checked
        onKmlChange(!checked)
    }

    private fun toggleSatellite() {
        val checked = findViewById<SwitchCompat>(ViewIds.vSatelliteToggle).isChecked
        findViewById<SwitchCompat>(ViewIds.vSatelliteToggle).isChecked = !checked
        onSatelliteChange(!checked)
    }

    override fun onClick(v: View?) {
        // A view with any other id only dismisses the dialog.
        when (v?.id) {
            R.id.vKmlToggler -> toggleKml()
            R.id.vSatelliteToggler -> toggleSatellite()
        }

        dismiss()
    }
}
