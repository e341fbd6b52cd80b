/*
 * Collects a catch report and saves it through the injected view model: a port picked from a
 * spinner, a list of catch rows (fish name, weight, unit, price) shown by the inner CatchAdapter,
 * and an optional camera photo. setupScreen wires the controls and observes the view model's port
 * names and fish list, and the checked search-type radio button decides which fish names feed each
 * row's autocomplete. Saving goes submitReport, then validateItems, which copies the text in
 * on-screen rows into adapter.items, then saveReport. When a photo was captured and the save
 * returned an id, uploadPhoto runs next; otherwise the activity finishes. reportId, adapter.items,
 * fishes, photoFile and pendingPhoto are shared by these steps.
 */
package com.sylalor.lautnusantara.v2.ui.report

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds
import com.sylalor.lautnusantara.constant.UnitParser
import com.sylalor.lautnusantara.dto.CatchReportItem
import com.sylalor.lautnusantara.dto.State
import com.sylalor.lautnusantara.entity.FishesAndArea
import com.sylalor.lautnusantara.showConfirmDialog
import com.sylalor.lautnusantara.toEditable
import com.sylalor.lautnusantara.ui.base.SessionActivity
import com.sylalor.lautnusantara.util.Tracker
import me.abhinay.input.CurrencyEditText
import org.koin.android.ext.android.inject
import java.io.File
import java.util.ArrayList

class NewCatchActivity: SessionActivity() {
    private val layoutRes: Int = R.layout.activity_new_catch

    /**
     * -1 marks a report with no id yet; a successful save replaces it with the returned id, which
     * uploadPhoto then sends.
     */
    private var reportId: Long = -1L
    val vm: CatchReportViewModel by inject()
    /**
     * Full fish records from the view model, kept so filterFishList can re-derive names whenever
     * the search type changes.
     */
    private val fishes: MutableList<FishesAndArea> = arrayListOf()
    /**
     * photoFile is set only after the camera returns RESULT_OK, so a cancelled capture leaves it
     * unchanged and triggers no upload.
     */
    private var photoFile: File? = null
    private var pendingPhoto: File? = null
    private lateinit var adapter: CatchAdapter

    override fun setupScreen(savedInstanceState: Bundle?) {
        super.setupScreen(savedInstanceState)
        // A missing "id" extra gives -1, which makes the screen start with one empty row.
        reportId = intent.getLongExtra("id", -1L)

        // Detail activity tools
        findViewById<TextView>(ViewIds.tvToolbarTitle)?.text = "Tambah Data Tambahan"
        findViewById<ImageButton>(ViewIds.backBtn).setOnClickListener {
            finish()
        }

        adapter = CatchAdapter()
        findViewById<RecyclerView>(ViewIds.vListCatch).adapter = adapter
        findViewById<RecyclerView>(ViewIds.vListCatch).layoutManager = LinearLayoutManager(this)
        findViewById<FloatingActionButton>(ViewIds.vBtnAdd).setOnClickListener {
            addCatchItem()
        }
        // The photo is taken into the cache through MyFileProvider and kept once the camera returns.
        findViewById<View>(ViewIds.camera).setOnClickListener {
            // The timestamp gives each capture its own file name inside the app cache.
            val file = File(cacheDir, "catch_${System.currentTimeMillis()}.jpg")
            // The content URI lets the camera app write into this app's cache file, and the
            // write-grant flag gives it permission to do so.
            val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_PHOTO)
            pendingPhoto = file
        }
        findViewById<AppCompatButton>(ViewIds.vBtnSave).setOnClickListener {
            // The button is disabled at once so repeated taps cannot start a second save; every
            // early return and failure path in submitReport turns it back on.
            it.isEnabled = false
            submitReport()
            Tracker.track("Tangkapan Saya", Tracker.toJson(mapOf(
                "event" to "Simpan",
            )))
        }
        // A change of search type rebuilds the autocomplete names first and then records which
        // type was picked.
        findViewById<RadioGroup>(ViewIds.vSearchType).setOnCheckedChangeListener { _, _ ->
            filterFishList()
            Tracker.track("Tangkapan Saya", Tracker.toJson(mapOf(
                "event" to "Jenis Ikan",
                "value" to when (findViewById<RadioGroup>(ViewIds.vSearchType).checkedRadioButtonId) {
                    R.id.vNasional -> "Nasional"
                    R.id.vLatin -> "Latin"
                    R.id.vDaerah -> "Daerah"
                    else -> "Lainnya"
                }
            )))
        }
        findViewById<Spinner>(ViewIds.vPort).onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Tracker.track("Tangkapan Saya", Tracker.toJson(mapOf(
                    "event" to "Pelabuhan",
                    "value" to findViewById<Spinner>(ViewIds.vPort).selectedItem.toString()
                )))
            }
            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }

        // Setup observers
        vm.portNames.observe(this) {
            it?.let {
                // The placeholder sits at position 0, and submitReport treats that exact string as
                // no port chosen.
                val ds = arrayOf("-- Pilih Pelabuhan --")
                findViewById<Spinner>(ViewIds.vPort).adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, ds + it)
            }
        }
        vm.fishesAndArea.observe(this) {
            it?.let {
                // The list is cleared and refilled in place rather than replaced, because
                // filterFishList reads this same instance.
                fishes.clear()
                fishes.addAll(it)
                filterFishList()
            }
        }
        // First time open
        if (reportId == -1L) {
            addCatchItem()
        }
    }

    private fun addCatchItem() {
        // A blank row has no fish, weight 0.0, unit KG by enum name and price 0.0. With two
        // existing rows, itemCount becomes 3 and the insert is reported at index 2.
        adapter.items += CatchReportItem(null, "", 0.0, UnitParser.WeightUnit.KG.name, 0.0, null)
        adapter.notifyItemInserted(adapter.itemCount - 1)
    }

    private fun submitReport() {
        // Before the port list has loaded nothing is selected, which counts as no port chosen.
        val portName = (findViewById<Spinner>(ViewIds.vPort).selectedItem ?: "-- Pilih Pelabuhan --") as String
        if (portName == "-- Pilih Pelabuhan --") {
            Toast.makeText(this, "Mohon pilih pelabuhan", Toast.LENGTH_LONG).show()
            findViewById<AppCompatButton>(ViewIds.vBtnSave).isEnabled = true
            return
        }

        // Check if item still empty
        if (!validateItems()) {
            findViewById<AppCompatButton>(ViewIds.vBtnSave).isEnabled = true
            return
        }
        // Save
        val items = ArrayList(adapter.items)
        // Each press of save observes a fresh LiveData from saveReport.
        vm.saveReport(reportId, portName, items).observe(this) {
            it?.let {
                when (it.state) {
                    State.SUCCESS -> {
                        // The result data becomes the report id. Null data gives -1, which skips
                        // the upload and closes the screen.
                        reportId = it.data?.toLong() ?: -1L
                        if (photoFile != null && reportId != -1L) {
                            uploadPhoto()
                        } else {
                            finish()
                        }
                    }
                    State.PROGRESS -> showSaving(true)
                    // Both failure states restore the form and show the message, leaving the
                    // activity open for another try.
                    State.FAILED, State.ERROR -> {
                        findViewById<AppCompatButton>(ViewIds.vBtnSave).isEnabled = true
                        showSaving(false)
                        showConfirmDialog("Opps", it.message.orEmpty())
                    }
                    else -> {}
                }
            }
        }
    }

    private fun filterFishList() {
        // Nasional and Latin take one name per fish, while Daerah collects every area name of
        // every fish. filterNotNull and distinct then drop nulls and repeats, so two fishes that
        // share one regional name give one entry. Any other checked id gives an empty list.
        val fishNames = when (findViewById<RadioGroup>(ViewIds.vSearchType).checkedRadioButtonId) {
            R.id.vNasional -> fishes.map { it.fishes.name }
            R.id.vLatin -> fishes.map { it.fishes.latinName }
            R.id.vDaerah -> fishes.flatMap { it.areas }.map { it.area }
            else -> emptyList()
        }.filterNotNull().distinct()
        adapter.setFishNames(fishNames)
    }

    private fun uploadPhoto() {
        // The dialog is only shown once the upload reports PROGRESS.
        val dialog = ProgressDialog(this, 0)
        val file = photoFile!!
        vm.importFile(reportId, file).observe(this) { res ->
            res?.let {
                when (res.state) {
                    State.SUCCESS -> {
                        dialog.dismiss()
                        finish()
                    }
                    State.PROGRESS -> {
                        dialog.setCancelable(false)
                        dialog.setMessage("Mengupload Gambar...")
                        dialog.show()
                        showSaving(true)
                    }
                    // The report has already been saved at this point, so the failure dialog
                    // passes finish as its callback instead of keeping the form open.
                    State.FAILED -> {
                        dialog.dismiss()
                        showSaving(false)
                        showConfirmDialog("Opps", res.message.orEmpty(), false, { finish() })
                    }
                    State.ERROR -> {
                        dialog.dismiss()
                        showSaving(false)
                        showConfirmDialog("Opps", res.message.orEmpty(), false, { finish() })
                    }
                    // An expired session only closes the progress dialog here.
                    State.SESSION_EXPIRED -> {
                        dialog.dismiss()
                    }
                    else -> {}
                }
            }

        }
    }

    @SuppressLint("RestrictedApi")
    private fun showSaving(isSaving: Boolean) {
        // While saving, the add button is hidden and the port spinner, the list and the save
        // button are disabled. The false branch undoes each of these.
        if (isSaving) {
            findViewById<Spinner>(ViewIds.vPort).isEnabled = false
            findViewById<FloatingActionButton>(ViewIds.vBtnAdd).visibility = View.GONE
            findViewById<AppCompatButton>(ViewIds.vBtnSave).text = "MENYIMPAN..."
            findViewById<AppCompatButton>(ViewIds.vBtnSave).isEnabled = false
            findViewById<RecyclerView>(ViewIds.vListCatch).isEnabled = false
        } else {
            findViewById<RecyclerView>(ViewIds.vListCatch).isEnabled = true
            findViewById<Spinner>(ViewIds.vPort).isEnabled = true
            findViewById<FloatingActionButton>(ViewIds.vBtnAdd).visibility = View.VISIBLE
            findViewById<AppCompatButton>(ViewIds.vBtnSave).text = "SIMPAN"
            findViewById<AppCompatButton>(ViewIds.vBtnSave).isEnabled = true
        }
    }

    /**
     * Only rows for which the layout manager currently holds a view are read and checked. Rows
     * without a view are skipped and keep their stored values. The result is true only when no
     * checked row raised an error.
     */
    fun validateItems(): Boolean {
        var isValid = true
        for (it in adapter.items.indices) {
            val layoutManager = findViewById<RecyclerView>(ViewIds.vListCatch).layoutManager ?: continue
            val view = layoutManager.findViewByPosition(it)
            val vFish = view?.findViewById<AppCompatAutoCompleteTextView>(ViewIds.vFish) ?: continue
            val vWeight = view.findViewById<CurrencyEditText>(ViewIds.vWeight)
            val vSize = view.findViewById<CurrencyEditText>(ViewIds.vSize)

            // Dismiss error
            vFish.error = null
            vWeight.error = null
            vSize.error = null

            // Store the data
            adapter.items[it].weightUnit = view.findViewById<AppCompatSpinner>(ViewIds.vWeightUnit).selectedItem as String
            adapter.items[it].fish = vFish.text.toString()
            adapter.items[it].weight = vWeight.cleanDoubleValue

            // Try to get price
            adapter.items[it].price = try {
                vSize.cleanDoubleValue
            } catch (e: Exception) {
                vSize.error = "Harus berupa angka"
                isValid = false
                0.0
            }

            // Validate latest data
            val item = adapter.items[it]
            // Validate nama ikan
            if (item.fish.isNullOrBlank()) {
                vFish.error = "Harus diisi"
                isValid = false
            }
            // A NaN weight or price is treated as missing or non-numeric input.
            if (item.weight.isNaN()) {
                vWeight.error = "Harus diisi dan berupa angka"
                isValid = false
            }
            if (item.price.isNaN()) {
                vSize.error = "Harus diisi dan berupa angka"
                isValid = false
            }
        }
        return isValid
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The pending file is promoted only on RESULT_OK for this request code.
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK) photoFile = pendingPhoto
    }

    companion object {
        private const val REQUEST_PHOTO = 7
        /**
         * The optional id is put into the "id" extra that setupScreen reads.
         */
        fun start(activity: Activity, id: Long? = null) {
            val go = Intent(activity, NewCatchActivity::class.java)
            go.putExtra("id", id)
            activity.startActivity(go)
        }
    }

    inner class CatchAdapter: RecyclerView.Adapter<CatchAdapter.CatchViewHolder>() {
        private val fishNames = arrayListOf<String>()
        val items = arrayListOf<CatchReportItem>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatchViewHolder {
            return CatchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_new_catch, parent, false))
        }

        override fun onBindViewHolder(holder: CatchViewHolder, position: Int) {
            // Delete first runs validateItems, which writes text typed into visible rows back into
            // items, and then removes the row. A full refresh follows because the positions of
            // later rows shift.
            holder.bindItem(items[position]) {
                validateItems()
                items.removeAt(position)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * validateItems runs before the refresh because rebinding resets every field from items,
         * and any text not yet copied into items would be lost.
         */
        fun setFishNames(fishNames: List<String>) {
            this.fishNames.clear()
            this.fishNames.addAll(fishNames)
            validateItems()
            notifyDataSetChanged()
        }

        inner class CatchViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            fun bindItem(item: CatchReportItem, function: () -> Unit) {
                // Each bind builds a new autocomplete adapter over the current fishNames list.
                val adapter = ArrayAdapter(this@NewCatchActivity, android.R.layout.simple_dropdown_item_1line, fishNames)
                val vFish = itemView.findViewById<AppCompatAutoCompleteTextView>(ViewIds.vFish)
                val vWeight = itemView.findViewById<CurrencyEditText>(ViewIds.vWeight)
                val vWeightSatuan = itemView.findViewById<AppCompatSpinner>(ViewIds.vWeightUnit)
                val vSize = itemView.findViewById<CurrencyEditText>(ViewIds.vSize)

                // Build form
                vFish.text = item.fish.orEmpty().toEditable()
                vFish.setAdapter(adapter)
                vWeight.apply {
                    setSpacing(true)
                    setDecimals(false)
                    setSeparator(".")
                    // The weight is shown truncated to a whole number, so 2.75 is displayed as
                    // "2".
                    text = item.weight.toInt().toString().toEditable()
                }
                // A unit that is not in satuan_berat gives index -1.
                vWeightSatuan.setSelection(indexOfWeightUnit(item.weightUnit))
                vSize.apply {
                    setCurrency("Rp")
                    setSpacing(true)
                    setDecimals(false)
                    setSeparator(".")
                    text = item.price.toInt().toString().toEditable()
                }
                // The row's delete button runs the removal callback that onBindViewHolder supplied
                // for this position.
                itemView.findViewById<AppCompatButton>(ViewIds.vBtnDelete).setOnClickListener(DeleteClickListener(function))
            }

            private fun indexOfWeightUnit(item: String?): Int {
                // The unit's position in the satuan_berat string array is used as the spinner
                // index.
                return itemView.context.resources.getStringArray(R.array.satuan_berat).indexOf(item)
            }

            inner class DeleteClickListener(private val function: () -> Unit): View.OnClickListener {
                override fun onClick(view: View) {
                    function()
                }

            }

        }

    }

}
