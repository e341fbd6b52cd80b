// Stand-in for com.borax12.materialdaterangepicker's DatePickerDialog (MaterialDateRangePicker),
// which no registry serves: a dialog with a start and an end date picker; OK hands the range of
// the two dates to OnDateSetListener.onDateSet (months 0-based, as Calendar.MONTH).
package com.borax12.materialdaterangepicker.date

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

class DatePickerDialog : DialogFragment() {

    interface OnDateSetListener {
        fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int,
                      yearEnd: Int, monthOfYearEnd: Int, dayOfMonthEnd: Int)
    }

    private var listener: OnDateSetListener? = null

    // start year, month, day, then end year, month, day; kept as the last chosen range
    private val range = IntArray(6)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = activity
        val start = DatePicker(ctx).apply { init(range[0], range[1], range[2], null) }
        val end = DatePicker(ctx).apply { init(range[3], range[4], range[5], null) }
        val body = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(ctx).apply { text = "Dari" })
            addView(start)
            addView(TextView(ctx).apply { text = "Sampai" })
            addView(end)
        }
        return AlertDialog.Builder(ctx)
            .setView(ScrollView(ctx).apply { addView(body) })
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val chosen = intArrayOf(start.year, start.month, start.dayOfMonth, end.year, end.month, end.dayOfMonth)
                chosen.copyInto(range)
                listener?.onDateSet(this, chosen[0], chosen[1], chosen[2], chosen[3], chosen[4], chosen[5])
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        @JvmStatic
        fun newInstance(callBack: OnDateSetListener, year: Int, monthOfYear: Int, dayOfMonth: Int,
                        yearEnd: Int, monthOfYearEnd: Int, dayOfMonthEnd: Int): DatePickerDialog {
            val dialog = DatePickerDialog()
            dialog.listener = callBack
            intArrayOf(year, monthOfYear, dayOfMonth, yearEnd, monthOfYearEnd, dayOfMonthEnd).copyInto(dialog.range)
            return dialog
        }
    }
}
