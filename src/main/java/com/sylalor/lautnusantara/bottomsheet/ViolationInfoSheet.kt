/*
 * Shows one vessel's violation record in a bottom sheet dialog. The constructor inflates the
 * layout, and showMarkerInfo stores a PiracyInfo, fills the text views and flag image from it,
 * then displays the dialog. Because markerInfo is lateinit, binding works only after
 * showMarkerInfo has assigned it, so that method is the entry point.
 */
package com.sylalor.lautnusantara.bottomsheet

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds
import com.sylalor.lautnusantara.v2.ui.main.page.map.info.PiracyInfo
import java.util.Locale

class ViolationInfoSheet(context: Context) :
    BottomSheetDialog(context, R.style.MarkerInfoSheetDialog) {

    /**
     * Assigned only in showMarkerInfo; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var markerInfo: PiracyInfo


    init {
        setContentView(R.layout.dialog_bottom_perampokan_info)
    }

    /**
     * Expects an already lowercased, trimmed value; "philipina" and "filipina" share one drawable,
     * and any other value, including null, hides the image.
     */
    private fun showFlag(bendera: String?) {
        // Reset to visible first, so a GONE set for an earlier record does not persist when the
        // same sheet shows a known flag.
        findViewById<ImageView>(ViewIds.img_bendera)!!.visibility = View.VISIBLE
        when (bendera) {
            "philipina" -> findViewById<ImageView>(ViewIds.img_bendera)!!.setImageResource(R.drawable.filipina)
            "filipina" -> findViewById<ImageView>(ViewIds.img_bendera)!!.setImageResource(R.drawable.filipina)
            "indonesia" -> findViewById<ImageView>(ViewIds.img_bendera)!!.setImageResource(R.drawable.indonesia)
            "malaysia" -> findViewById<ImageView>(ViewIds.img_bendera)!!.setImageResource(R.drawable.bendera_malaysia)
            "vietnam" -> findViewById<ImageView>(ViewIds.img_bendera)!!.setImageResource(R.drawable.vietnam)
            else -> findViewById<ImageView>(ViewIds.img_bendera)!!.visibility = View.GONE
        }
    }

    private fun bindMarkerInfo() {

        // Forced visible on every bind, whatever state the layout gave it.
        with(findViewById<LinearLayout>(ViewIds.lay_violation)!!) {
            visibility = View.VISIBLE
        }

        with(findViewById<AppCompatTextView>(ViewIds.txt_nama_kapal)!!) {
            text = markerInfo.shipName
        }

        with(findViewById<AppCompatTextView>(ViewIds.txt_tanggal)!!) {
            text = markerInfo.date
        }

        with(findViewById<AppCompatTextView>(ViewIds.txt_pelanggaran)!!) {
            text = markerInfo.violationType
        }

        with(findViewById<AppCompatTextView>(ViewIds.txt_sumber)!!) {
            text = markerInfo.source
        }

        with(findViewById<AppCompatTextView>(ViewIds.txt_lokasi)!!) {
            text = markerInfo.location
        }

        with(findViewById<AppCompatTextView>(ViewIds.txt_muatan)!!) {
            text = markerInfo.cargoAmount
        }

        with(findViewById<AppCompatTextView>(ViewIds.txt_bendera)!!) {
            text = markerInfo.flag
        }

        with(findViewById<AppCompatTextView>(ViewIds.txt_asal)!!) {
            text = markerInfo.origin
        }

        with(findViewById<AppCompatTextView>(ViewIds.txt_tujuan)!!) {
            text = markerInfo.destination
        }
        // Example: a flag of " Malaysia " becomes "malaysia" and selects bendera_malaysia, while
        // the raw text stays in txt_bendera.
        showFlag(markerInfo.flag.lowercase(Locale.getDefault()).trim())
    }

    fun showMarkerInfo(info: PiracyInfo) {
        markerInfo = info
        bindMarkerInfo()
        // Binding happens before show, so the dialog appears with the new record's data.
        super.show()
    }

}
