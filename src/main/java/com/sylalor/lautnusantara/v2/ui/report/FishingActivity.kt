/*
 * Screen that lists fish prices grouped by port, with data coming from FishReportViewModel.
 * setupScreen creates an activity, wires the date spinner, registers the LiveData observers and
 * then starts a sync. The fishes emission is copied into fishDtos, and activityEvents supplies the
 * port and fish filter. filterFishData joins the two into a fresh RecyclerView adapter. The
 * loading flag, set from syncProgress, blocks a second sync from the reload menu while one is
 * running.
 */
package com.sylalor.lautnusantara.v2.ui.report

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.dto.FishDataDto
import com.sylalor.lautnusantara.dto.FishDto
import com.sylalor.lautnusantara.dto.Progress
import com.sylalor.lautnusantara.fish.FishAdapter
import com.sylalor.lautnusantara.ui.base.SessionActivity
import com.sylalor.lautnusantara.util.Tracker
import org.koin.androidx.viewmodel.ext.android.viewModel

class FishingActivity : SessionActivity() {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, FishingActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Koin resolves the view model lazily on first access, and it is scoped to this activity.
     */
    val fishDataViewModel: FishReportViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.activity_fishing

    private var fishAdapter: FishAdapter? = null

    /**
     * The activities observer calls notifyDataSetChanged on this adapter, so it must be assigned
     * before observeViewModel runs, as setupScreen does.
     */
    lateinit var actDateAdapter: ArrayAdapter<String>

    /**
     * Set true on LOADING and FETCHING; a COMPLETED status clears it at once, and any later status
     * clears it after 200 ms.
     */
    private var loading = false

    /**
     * The spinner adapter is built on this same list, so the observer changes it in place and then
     * notifies the adapter rather than replacing it.
     */
    private val activityDates = ArrayList<String>()

    /**
     * One shared instance is attached to both search fields. Each change reads both fields, so the
     * filter always uses the current text of the port and the fish name, whichever field was
     * edited.
     */
    private val searchWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            s?.let {
                val portName = findViewById<AutoCompleteTextView>(R.id.vPortName).text.toString()
                val fishName = findViewById<AutoCompleteTextView>(R.id.vFishName).text.toString()
                fishDataViewModel.createActivity(portName, fishName)
                val value = mapOf(
                    "pelabuhan" to portName,
                    "nama_ikan" to fishName
                )
                // The search value is JSON-encoded on its own and then nested as a string inside
                // the outer event JSON.
                Tracker.track("Tangkapan Nelayan", Tracker.toJson(mapOf("event" to "Search", "value" to  Tracker.toJson(value))))
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    data class FishFilter(
        private var activityId: Long = 0,
        val portName: String = "",
        val fishName: String = ""
    )

    /**
     * Full, unfiltered copy of the latest fishes emission. filterFishData only reads from it and
     * never shrinks it.
     */
    private val fishDtos = ArrayList<FishDto>()

    override fun setupScreen(savedInstanceState: Bundle?) {
        super.setupScreen(savedInstanceState)
        findViewById<AppCompatTextView>(R.id.tvToolbarTitle)?.apply {
            text = "Harga Jual"
        }
        findViewById<AppCompatImageView>(R.id.imgToolbarTitle).apply {
            setImageResource(R.drawable.ic_topbar_icon___harga_jual)
        }
        findViewById<ImageButton>(R.id.backBtn).setOnClickListener {
            finish()
        }

        Tracker.track("Tangkapan Nelayan", Tracker.toJson(mapOf("event" to "Tangkapan Nelayan")))

        fishDataViewModel.createActivity()

        findViewById<RecyclerView>(R.id.listFishData).apply {
            layoutManager =
                LinearLayoutManager(this@FishingActivity, LinearLayoutManager.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
        }

        actDateAdapter = ArrayAdapter(this@FishingActivity, R.layout.spinner_drop, activityDates)
        findViewById<Spinner>(R.id.activityDate).apply {
            adapter = actDateAdapter
        }
        /**
         * The spinner position is passed straight on as the activity index, so it depends on
         * activityDates matching the order of the activities list. When nothing is selected, it
         * falls back to index 0.
         */
        findViewById<Spinner>(R.id.activityDate).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    fishDataViewModel.selectActivity(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    fishDataViewModel.selectActivity(0)
                }
            }
        gaUtils.logScreen(this, "Tangkapan Nelayan")

        observeViewModel()
        fishDataViewModel.syncFishData()
    }

    override fun onBackPressed() {
        Tracker.track("Tangkapan Nelayan", Tracker.toJson(mapOf("event" to "Back")))
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId){
            R.id.menu_reload -> {
                // A reload tapped during a sync is dropped, but the Refresh event is still
                // tracked.
                if(!loading){
                    fishDataViewModel.syncFishData()
                }

                Tracker.track("Tangkapan Nelayan", Tracker.toJson(mapOf("event" to "Refresh")))
            }
        }

        return false
    }



    private fun observeViewModel() {
        // Null emissions are ignored, and a non-null list replaces the cached one completely
        // before the filter is applied again.
        fishDataViewModel.fishes.observe(this, Observer {
            if (it != null) {
                fishDtos.clear()
                fishDtos.addAll(it)
                filterFishData()
            }
        })
        // The emitted value is not read here, because filterFishData reads activityEvents.value
        // itself.
        fishDataViewModel.activityEvents.observe(this, Observer {
            if (it != null) {
                filterFishData()
            }
        })
        fishDataViewModel.activities.observe(this, Observer {
            if (it != null) {
                activityDates.clear()
                it.forEach {
                    // Every activity must have a non-null activityDate, or this line throws a
                    // NullPointerException.
                    activityDates.add(it.activityDate!!)
                }
                actDateAdapter.notifyDataSetChanged()
            }
        })

        // LOADING and FETCHING only show a toast; for example, FETCHING with current 3 and total
        // 10 shows "(3/10)". Any other status schedules a step 200 ms later that clears loading,
        // selects activity 0 and reports the result.
        fishDataViewModel.syncProgress.observe(this, Observer {
            it?.apply {
                if(it.status == Progress.LOADING){
                    loading = true
                    showMessage("Mensinkronisasi data")
                } else if(it.status == Progress.FETCHING) {
                    loading = true
                    showMessage("Mengimport data... (${current}/${total})")
                } else {
                    if(it.status == Progress.COMPLETED){
                        loading = false
                    }
                    Handler(Looper.getMainLooper()).postDelayed({
                        loading = false
                        // After every sync ends, the selection goes back to the first activity,
                        // whatever the user had picked.
                        fishDataViewModel.selectActivity(0)
                        onSyncComplete()
                    }, 200)
                }
            }
        })

        // Each emission installs a new suggestion adapter. The watcher is removed before it is
        // added, so repeated emissions do not attach it twice.
        fishDataViewModel.fishNames.observe(this, Observer {
            it?.let {
                findViewById<AutoCompleteTextView>(R.id.vFishName).apply {
                    setAdapter(
                        ArrayAdapter(this@FishingActivity, android.R.layout.select_dialog_item, it))
                    removeTextChangedListener(searchWatcher)
                    addTextChangedListener(searchWatcher)
                }
            }
        })
        fishDataViewModel.areaNames.observe(this, Observer {
            it?.let {
                findViewById<AutoCompleteTextView>(R.id.vPortName).apply {
                    setAdapter(ArrayAdapter(this@FishingActivity, android.R.layout.select_dialog_item, it))
                    removeTextChangedListener(searchWatcher)
                    addTextChangedListener(searchWatcher)
                }
            }
        })
    }

    private fun onSyncComplete() {
        // Called after each final status: the sync's last one tells how it ended.
        when (fishDataViewModel.syncProgress.value?.status) {
            // The status is read when the delayed callback runs, not when it was scheduled. Only
            // COMPLETED and FAILED produce a message.
            Progress.COMPLETED -> showMessage("Sinkronisasi data selesai")
            Progress.FAILED -> showMessage("Sinkronisasi data gagal, silahkan coba lagi nanti")
            else -> {}
        }
    }

    private fun showMessage(message: String){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Matching is a case-insensitive contains, so an empty filter matches every non-null name. For
     * example, fish "kal" keeps Cakalang and drops Tongkol. A port is dropped when its name is
     * null, does not match, or has no matching fish. If activityEvents has no value, nothing is
     * rebuilt and only the old adapter is notified.
     */
    private fun filterFishData(){
        fishDataViewModel.activityEvents.value?.let {activityEvent ->
            val filteredList = ArrayList<FishDto>()
            fishDtos.forEach {
                val filteredItem = ArrayList<FishDataDto>()
                it.fishDatas.forEach {itemm ->
                    if(itemm.fishData?.fishTypeName?.contains(activityEvent.fishName, true) == true) filteredItem.add(itemm)
                }
                if(filteredItem.isNotEmpty() && it.fishPortData?.portName?.contains(activityEvent.portName, true) == true){
                    // A new FishDto is built so that the entries in fishDtos keep their full fish
                    // lists for later filters.
                    val filtered = FishDto()
                    filtered.fishPortData = it.fishPortData
                    filtered.fishDatas = filteredItem
                    filteredList.add(filtered)
                }
            }
            // Each filter pass creates a new adapter and also replaces the layout manager set in
            // setupScreen.
            fishAdapter = FishAdapter(this, filteredList)
            findViewById<RecyclerView>(R.id.listFishData).adapter = fishAdapter
            findViewById<RecyclerView>(R.id.listFishData).layoutManager = LinearLayoutManager(this)
        }
        fishAdapter?.notifyDataSetChanged()
    }
}
