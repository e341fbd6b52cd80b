/*
 * Shows the user's catch reports for a chosen date range, each row expanding to list the
 * individual catch items. Setup wires the toolbar, the new-report button, both date fields and the
 * list adapter, seeds a range from the first of the current month to today, and observes the view
 * model's filtered list into the adapter. Every pass through onDateSet, whether from the picker or
 * replayed in onResume, stores the range, calls vm.applyFilter with yyyy-MM-dd strings and
 * rewrites the two date labels. The adapter's edit callback and the floating button both lead to
 * NewCatchActivity.
 */
package com.sylalor.lautnusantara.v2.ui.report

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.borax12.materialdaterangepicker.date.DatePickerDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds
import com.sylalor.lautnusantara.entity.CatchReportData
import com.sylalor.lautnusantara.entity.CatchReportItem
import com.sylalor.lautnusantara.ui.base.SessionActivity
import com.sylalor.lautnusantara.util.Tracker
import kotlinx.android.synthetic.main.activity_report_catch.*
import kotlinx.android.synthetic.main.row_catch_report.view.*
import kotlinx.android.synthetic.main.row_catch_report_item.view.*
import net.cachapa.expandablelayout.ExpandableLayout
import org.koin.android.ext.android.inject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Acts as the range picker's listener, so both the start and the end date arrive together in one
 * onDateSet call.
 */
class ReportCatchActivity : SessionActivity(), DatePickerDialog.OnDateSetListener {

    val vm: ReportCatchViewModel by inject()

    private lateinit var catchAdapter : CatchAdapter

    private val calendar = Calendar.getInstance()

    // start year, month, day followed by end year, month, day
    private val dateValues = IntArray(6)

    /**
     * Built once in setupScreen from the initial range and reused for every show, so it keeps its
     * own selection between openings.
     */
    private var datePicker : DatePickerDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_report_catch

    override fun setupScreen(savedInstanceState: Bundle?) {
        super.setupScreen(savedInstanceState)

        Tracker.track("Tangkapan Saya", Tracker.toJson(mapOf("event" to "Tangkapan Saya")))

        findViewById<AppCompatTextView>(ViewIds.tvToolbarTitle)?.text = "Hasil Tangkap"
        findViewById<AppCompatImageView>(ViewIds.imgToolbarTitle).setImageResource(R.drawable.ic_topbar_icon___hasil_tangkap)
        findViewById<ImageButton>(ViewIds.backBtn).setOnClickListener {
            finish()
            Tracker.track("Tangkapan Saya", Tracker.toJson(mapOf("event" to "Back")))
        }

        findViewById<FloatingActionButton>(ViewIds.vBtnNew).setOnClickListener {
            Tracker.track("Tangkapan Nelayan", Tracker.toJson(mapOf("event" to "Tambah Data Baru")))
            NewCatchActivity.start(this)
        }

        // Both fields open the same range dialog; neither edits only its own end.
        findViewById<AppCompatTextView>(ViewIds.vStartDate).setOnClickListener { showDatePicker() }
        findViewById<AppCompatTextView>(ViewIds.vEndDate).setOnClickListener { showDatePicker() }

        // The lambda gets the report id from a row's edit button, which is -1 when the report has
        // no id, and opens NewCatchActivity with it.
        catchAdapter = CatchAdapter { id ->
            Tracker.track("Tangkapan Saya", Tracker.toJson(mapOf("event" to "Ubah tangkapan", "value" to id)))
            NewCatchActivity.start(this, id)
        }
        vListCatch.adapter = catchAdapter
        vListCatch.layoutManager = LinearLayoutManager(this)

        // Months are Calendar's 0-based values and the start day is fixed to 1, so the range runs
        // from the first of the current month to today.
        dateValues[0] = calendar.get(Calendar.YEAR)
        dateValues[1] = calendar.get(Calendar.MONTH)
        dateValues[2] = 1
        dateValues[3] = calendar.get(Calendar.YEAR)
        dateValues[4] = calendar.get(Calendar.MONTH)
        dateValues[5] = calendar.get(Calendar.DAY_OF_MONTH)

        datePicker = DatePickerDialog.newInstance(this,
            dateValues[0], dateValues[1], dateValues[2],
            dateValues[3], dateValues[4], dateValues[5])

        // A null list is ignored, leaving the adapter's previous rows in place.
        vm.getFilteredReports().observe(this, Observer { list -> list?.let { catchAdapter.setItems(it) } })
    }

    override fun onDateSet(
        view: DatePickerDialog?,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int,
        yearEnd: Int,
        monthOfYearEnd: Int,
        dayOfMonthEnd: Int
    ) {
        // monthOfYear is 0-based, hence the +1 with zero padding: a month value of 0 and day 5
        // give "year-01-05".
        val startDate = "$year-${"%02d".format(monthOfYear + 1)}-${"%02d".format(dayOfMonth)}"
        val endDate = "$yearEnd-${"%02d".format(monthOfYearEnd + 1)}-${"%02d".format(dayOfMonthEnd)}"

        // Kept so onResume can replay the last chosen range.
        dateValues[0] = year
        dateValues[1] = monthOfYear
        dateValues[2] = dayOfMonth
        dateValues[3] = yearEnd
        dateValues[4] = monthOfYearEnd
        dateValues[5] = dayOfMonthEnd

        // The view model's LiveData observed in setupScreen pushes the filtered result to the
        // adapter.
        vm.applyFilter(startDate, endDate)

        showDates(startDate, endDate)

        Tracker.track(
            "Tangkapan Saya",
            Tracker.toJson(
                mapOf(
                    "event" to "Date Picker",
                    "value" to Tracker.toJson(mapOf("start_date" to startDate, "end_date" to endDate))
                )
            )
        )
    }

    private fun showDates(startDate: String, endDate: String) {
        findViewById<AppCompatTextView>(ViewIds.vStartDate).text = startDate
        findViewById<AppCompatTextView>(ViewIds.vEndDate).text = endDate
    }

    private fun showDatePicker() {
        Tracker.track("Tangkapan Saya", Tracker.toJson(mapOf("event" to "Date Picker", "value" to "Show")))
        datePicker?.show(fragmentManager, "Datepickerdialog")
    }

    override fun onResume() {
        super.onResume()
        // Replays the stored range with no dialog view, re-running the filter and the date labels
        // on each resume, for example after returning from NewCatchActivity.
        onDateSet(null, dateValues[0], dateValues[1], dateValues[2], dateValues[3], dateValues[4], dateValues[5])
    }

    inner class CatchAdapter(val callback: (Long) -> Unit) : RecyclerView.Adapter<CatchAdapter.CatchViewHolder>() {

        /**
         * Replaced wholesale by setItems; rows index into it by adapter position.
         */
        private val items = arrayListOf<CatchReportData>()

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: CatchViewHolder, position: Int) {
            holder.bind(items[position])
        }

        /**
         * Clears and refills, then notifies a full data change, so every visible row is rebound.
         */
        fun setItems(list: List<CatchReportData>) {
            items.clear()
            items.addAll(list.asIterable())
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatchViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_catch_report, parent, false)
            return CatchViewHolder(view)
        }

        inner class CatchViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            /**
             * Groups thousands with no decimals in the default locale, then turns commas into
             * dots: with comma grouping, 1234567.6 becomes "1,234,568" and then "1.234.568".
             */
            private fun formatMoney(d: Double): String = "%,.0f".format(d).replace(",", ".")

            /**
             * A null date shows " - ", and text that fails to parse as yyyy-MM-dd HH:mm:ss is
             * shown unchanged after its stack trace is printed.
             */
            private fun formatDate(s: String?): String {
                if(s == null) return " - "
                val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                return try {
                    val date = f.parse(s)
                    val format = SimpleDateFormat("EEE, dd MMM yy HH:mm:ss", Locale.US)
                    format.format(date).toString()
                }catch (e: ParseException){
                    e.printStackTrace()
                    s
                }
            }

            @SuppressLint("InflateParams")
            private fun bindItems(list: List<CatchReportItem>){
                // Cleared first so repeated expansions or binds don't stack duplicate item rows.
                itemView.vListItem.removeAllViews()
                for (data in list){
                    // Inflated without a parent because addView below attaches it; the lint
                    // warning for that is suppressed above.
                    val v = LayoutInflater.from(itemView.context).inflate(R.layout.row_catch_report_item, null, false)

                    v.vFishName.text = data.fishName
                    v.vWeight.text = "Berat: ${formatMoney(data.weight)} ${data.weightUnit}"
                    v.vPrice.text = "Harga: Rp. ${formatMoney(data.price)}"

                    itemView.vListItem.addView(v)
                }
            }

            fun bind(data : CatchReportData){
                itemView.vDate.text = formatDate(data.catchReport.date)

                itemView.vToggler.setOnClickListener { itemView.vExpand.toggle() }

                // Set again on every bind so the lambda captures this row's data rather than a
                // recycled holder's earlier item.
                itemView.vExpand.setOnExpansionUpdateListener { _, state ->
                    when (state) {
                        ExpandableLayout.State.EXPANDING -> bindItems(data.items)
                        ExpandableLayout.State.EXPANDED -> {
                            itemView.vToggle.setImageResource(R.drawable.ic_arrow_up_blue)
                            itemView.vDate.setTextColor(Color.parseColor("#01AED6"))
                        }
                        ExpandableLayout.State.COLLAPSED -> {
                            itemView.vToggle.setImageResource(R.drawable.ic_down)
                            itemView.vDate.setTextColor(Color.parseColor("#404040"))
                            // Item rows are built on EXPANDING, or on a bind while expanded, and
                            // dropped on COLLAPSED, so a recycled holder shows its own item's rows.
                            itemView.vListItem.removeAllViews()
                        }
                        ExpandableLayout.State.COLLAPSING -> {}
                    }
                }
                if (itemView.vExpand.isExpanded) bindItems(data.items)

                // Adds prices only; weights and units don't enter the total.
                var total = 0.0
                for (item in data.items) total += item.price

                itemView.vPort.text = "Pelabuhan: ${data.catchReport.port}"
                itemView.vTotal.text = "Total: ${formatMoney(total)}"

                // A null report id is passed on as -1.
                itemView.vBtnEdit.setOnClickListener { callback.invoke(data.catchReport.catchReportId ?: -1L) }
            }
        }
    }

    companion object {
        /**
         * Starts the screen with no extras; the date range always begins from the default.
         */
        fun start(activity: Activity){
            val i = Intent(activity, ReportCatchActivity::class.java)
            activity.startActivity(i)
        }
    }

}
