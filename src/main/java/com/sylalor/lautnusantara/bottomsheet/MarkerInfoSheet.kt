/*
 * Shows a bottom sheet describing one FishCatchInfo marker: its title, date, position, wind and
 * wave readings, each reading paired with a colored icon and an Indonesian status word. The layout
 * is inflated once at construction. Each showMarkerInfo call then stores the info, wires the
 * feedback button to the caller's callback, fills the views through bindViews and shows the
 * dialog. bindViews reads the stored info, so it must run only after showMarkerInfo has set it.
 */
package com.sylalor.lautnusantara.bottomsheet

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds
import com.sylalor.lautnusantara.util.Common
import com.sylalor.lautnusantara.v2.ui.main.page.map.info.FishCatchInfo

class MarkerInfoSheet(context: Context) : BottomSheetDialog(context, R.style.MarkerInfoSheetDialog) {

    /**
     * Set by showMarkerInfo; reading it before that throws, since it is lateinit.
     */
    private lateinit var markerInfo: FishCatchInfo





    /**
     * Bounds are checked top down: above 2.5 is red, 1.25 through 2.5 inclusive is yellow, and
     * anything lower is blue, so 2.5 gives yellow and 1.2 gives blue.
     */
    private fun waveIconRes(wave: Double) = when {
        wave > 2.5 -> R.drawable.ic_g_red
        wave in 1.25..2.5 -> R.drawable.ic_g_yellow
        else -> R.drawable.ic_g_blue
    }

    /**
     * Uses the same bounds as waveIconRes, so the status word matches the icon color.
     */
    private fun waveStatusText(wave: Double) = when {
        wave > 2.5 -> "Bahaya"
        wave in 1.25..2.5 -> "Waspada"
        else -> "Aman"
    }

    /* ================= WIND ================= */

    private fun windIconRes(speed: Double) = when {
        // Above 16 is red and 4 through 16 inclusive is yellow, so 16.0 gives yellow and 3.9 gives
        // blue.
        speed > 16 -> R.drawable.ic_k_red
        speed in 4.0..16.0 -> R.drawable.ic_k_yellow
        else -> R.drawable.ic_k_blue
    }

    private fun windStatusText(speed: Double) = when {
        speed > 16 -> "Bahaya"
        speed in 4.0..16.0 -> "Waspada"
        else -> "Aman"
    }

    /* ================= BIND ================= */
    private fun bindViews() {
        /* ===== WIND SECTION ===== */
        findViewById<LinearLayout>(ViewIds.lay_wind)?.visibility = View.VISIBLE

        /* ===== Details ===== */
        findViewById<TextView>(ViewIds.vTitle)?.text = markerInfo.title
        // Every lookup is null-safe, so an id absent from the inflated layout leaves that field
        // unset instead of throwing.
        findViewById<AppCompatTextView>(ViewIds.vDate)?.text = markerInfo.date
        findViewById<AppCompatTextView>(ViewIds.vLat)?.text =
            "${Common.formatTwoDecimals(markerInfo.lat)}°"
        findViewById<AppCompatTextView>(ViewIds.vLon)?.text =
            "${Common.formatTwoDecimals(markerInfo.lon)}°"

        /* ===== Wind ===== */
        findViewById<AppCompatTextView>(ViewIds.vWindDirectionName)?.text =
            "${markerInfo.windDirection}°"

        findViewById<AppCompatTextView>(ViewIds.vWindDirection)?.text =
            Common.compassDirection(markerInfo.windDirection.toFloat())

        // The raw speed is shown unrounded and also drives the status word and icon.
        findViewById<AppCompatTextView>(ViewIds.vWindSpeed)?.text =
            "${markerInfo.windSpeed} Knot"

        findViewById<AppCompatTextView>(ViewIds.vWindStatus)?.text =
            windStatusText(markerInfo.windSpeed)

        /* ===== Wave ===== */
        findViewById<AppCompatTextView>(ViewIds.vWave)?.text =
            "${markerInfo.wave} Meters"

        findViewById<AppCompatTextView>(ViewIds.vWaveStatus)?.text =
            waveStatusText(markerInfo.wave)




        /* ===== Coordinates ===== */
        findViewById<AppCompatTextView>(ViewIds.vD)?.text = "${Common.formatTwoDecimals(markerInfo.xD)}°"
        // The x values fill the first row and the y values fill the second (D2, M2, S2), each
        // formatted with two decimals and a degree sign.
        findViewById<AppCompatTextView>(ViewIds.vM)?.text = "${Common.formatTwoDecimals(markerInfo.xM)}°"
        findViewById<AppCompatTextView>(ViewIds.vS)?.text = "${Common.formatTwoDecimals(markerInfo.xS)}°"

        findViewById<AppCompatTextView>(ViewIds.vD2)?.text = "${Common.formatTwoDecimals(markerInfo.yD)}°"
        findViewById<AppCompatTextView>(ViewIds.vM2)?.text = "${Common.formatTwoDecimals(markerInfo.yM)}°"
        findViewById<AppCompatTextView>(ViewIds.vS2)?.text = "${Common.formatTwoDecimals(markerInfo.yS)}°"

        /* ===== Icons ===== */
        findViewById<AppCompatImageView>(ViewIds.vWindIcon)
            ?.setImageResource(windIconRes(markerInfo.windSpeed))
        findViewById<AppCompatImageView>(ViewIds.vWaveIcon)
            ?.setImageResource(waveIconRes(markerInfo.wave))
    }

    fun showMarkerInfo(
        markerInfo: FishCatchInfo,
        callback: () -> Unit
    ) {
        this.markerInfo = markerInfo


        // The feedback button hands the tap on to the caller's callback.
        val btnFeedback = findViewById<Button>(ViewIds.vBtnFeedback)
        btnFeedback?.visibility = View.VISIBLE
        // Each call replaces the previous listener, so a reused sheet invokes only the latest
        // callback.
        btnFeedback?.setOnClickListener { callback() }
        bindViews()
        super.show()
    }

    init {
        // Inflating here lets the lookups in showMarkerInfo find views before the first show.
        setContentView(R.layout.dialog_bottom_marker_info)
    }

}
