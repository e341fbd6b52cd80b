/*
 * Shows a fuel calculator screen: the user picks a brand and a machine from the view model's lists
 * through an option sheet, types a speed and a distance, then sees consumption per hour, RPM, fuel
 * type, converted speed and distance, travel time and an estimated fuel amount. The selected brand
 * and machine live in bbmViewModel and are shared by onClick, calculateConsumption and
 * bindSelection. setupScreen seeds that selection from the saved config before any tap, so the
 * machine sheet and the calculation start with a choice. Results are converted into the volume,
 * speed and distance units from the user's config.
 */
package com.sylalor.lautnusantara.v2.ui.bbm

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.sylalor.lautnusantara.AppUtils
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.bottomsheet.OptionSheet
import com.sylalor.lautnusantara.constant.UnitParser
import com.sylalor.lautnusantara.constant.UnitParser.DistanceUnit
import com.sylalor.lautnusantara.constant.UnitParser.SpeedUnit
import com.sylalor.lautnusantara.constant.UnitParser.VolumeUnit
import com.sylalor.lautnusantara.data.BBMData
import com.sylalor.lautnusantara.data.MachineData
import com.sylalor.lautnusantara.ui.base.SessionActivity
import com.sylalor.lautnusantara.util.Common
import com.sylalor.lautnusantara.util.DistanceConverter
import com.sylalor.lautnusantara.util.SpeedConverter
import com.sylalor.lautnusantara.util.Tracker
import com.sylalor.lautnusantara.util.VolumeConverter
import org.koin.androidx.viewmodel.ext.android.getViewModel

class BBMActivity : SessionActivity(), View.OnClickListener {

    /**
     * Resolved on first access. It holds the brand list and the current brand and machine choices
     * that every handler below reads and writes.
     */
    val bbmViewModel: BbmViewModel by lazy { getViewModel(BbmViewModel::class) }

    override fun getLayoutId(): Int = R.layout.activity_bbm

    override fun setupScreen(savedInstanceState: Bundle?) {
        super.setupScreen(savedInstanceState)
        Tracker.track("Hitung BBM", Tracker.toJson(mapOf("event" to "Hitung BBM")))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<AppCompatTextView>(R.id.tvToolbarTitle)?.text = "Hitung BBM"
        findViewById<AppCompatImageView>(R.id.imgToolbarTitle).setImageResource(R.drawable.ic_topbar_icon___hitung_bbm)
        findViewById<ImageButton>(R.id.backBtn).setOnClickListener {
            finish()
            Tracker.track("Hitung BBM", Tracker.toJson(mapOf("event" to "Back")))
        }
        findViewById<AppCompatTextView>(R.id.vLblBrand).setOnClickListener(this@BBMActivity)
        findViewById<AppCompatTextView>(R.id.vLblMachine).setOnClickListener(this@BBMActivity)
        findViewById<AppCompatButton>(R.id.vBtnHitung).setOnClickListener(this@BBMActivity)
        gaUtils.logScreen(this, "Hitung BBM")
        // This runs last, after the listeners are set, so the labels and the selection already
        // reflect the config when the screen first shows.
        bindSelection()
    }

    override fun onClick(view: View?) {
        // The when yields a title, the item list and a selection callback for the sheet. The
        // calculate button and any other id return early, so only the two labels open a sheet. An
        // item is marked selected when it equals the current choice.
        val (title, items, callback) = when (view?.id) {
            R.id.vLblBrand -> Triple("Pilih Merk",
                bbmViewModel.brands.map { OptionSheet.Item(it.name, it == bbmViewModel.selectedBrand, it) },
                { it: OptionSheet.Item ->
                    findViewById<AppCompatTextView>(R.id.vLblBrand).text = it.title
                    // data is the BBMData object passed as the third item argument when the list
                    // was built, so this cast matches.
                    bbmViewModel.selectedBrand = it.data as BBMData
                    Tracker.track("Hitung BBM",
                        Tracker.toJson(mapOf("event" to "Pilih Merk", "value" to it.title)))
                })
            R.id.vLblMachine -> Triple("Pilih Mesin",
                bbmViewModel.selectedBrand?.machineDatas?.map {
                    OptionSheet.Item("${it.stroke} Stroke - ${it.hp} HP", it == bbmViewModel.selectedMachine, it)
                } ?: return AppUtils.showConfirmDialog(this@BBMActivity, "Opps", "Mohon Pilih merek terlebih dahulu", false),
                { it: OptionSheet.Item ->
                    findViewById<AppCompatTextView>(R.id.vLblMachine).text = it.title
                    bbmViewModel.selectedMachine = it.data as MachineData
                    Tracker.track("Hitung BBM",
                        Tracker.toJson(mapOf("event" to "Pilih Mesin", "value" to it.title)))
                })
            R.id.vBtnHitung -> {
                calculateConsumption()
                return
            }
            else -> return
        }
        // The items are copied into an ArrayList before they are handed to the sheet.
        OptionSheet.helper.show(this, title, ArrayList(items), callback)
    }

    @SuppressLint("SetTextI18n")
    private fun calculateConsumption() {
        Common.hideKeyboard(this)
        val speed = findViewById<EditText>(R.id.iSpeed).text.toString().toDoubleOrNull()
        val distance = findViewById<EditText>(R.id.iMileage).text.toString().toDoubleOrNull()
        // Checks run in order (machine, then speed, then distance), and the first missing value
        // shows its toast and stops the calculation.
        val machine = bbmViewModel.selectedMachine
            ?: return Toast.makeText(this, "Mohon pilih mesin terlebih dahulu", Toast.LENGTH_LONG).show()
        speed ?: return Toast.makeText(this, "Mohon masukkan kecepatan terlebih dahulu", Toast.LENGTH_LONG).show()
        distance ?: return Toast.makeText(this, "Mohon masukkan jarak tempuh terlebih dahulu", Toast.LENGTH_LONG).show()

        // Speed is typed in knots and distance in km. They are converted only for display, and
        // machine.lph is treated as liters per hour. Each label uses the unit enum's name.
        val volumeUnit = UnitParser.parseVolumeUnit(userSession.getConfig().fuel)
        val consumption = VolumeConverter.convert(machine.lph, VolumeUnit.LITER, volumeUnit)
        val speedUnit = UnitParser.parseSpeedUnit(userSession.getConfig().speed)
        val distanceUnit = UnitParser.parseDistanceUnit(userSession.getConfig().distance)
        val convertedSpeed = SpeedConverter.convert(speed, SpeedUnit.KNOT, speedUnit)
        val convertedDistance = DistanceConverter.convert(distance, DistanceUnit.KM, distanceUnit)

        findViewById<TextView>(R.id.bbmConsume).text = "${Common.formatTwoDecimals(consumption)} ${volumeUnit.name} / Jam"
        findViewById<TextView>(R.id.rotatePerMinute).text = "${machine.rpm} RPM"
        findViewById<TextView>(R.id.fuelType).text = machine.fuelType.name
        findViewById<TextView>(R.id.vMileage).text = "${Common.formatTwoDecimals(convertedDistance)} ${distanceUnit.name}"
        findViewById<TextView>(R.id.vSpeed).text = "${Common.formatTwoDecimals(convertedSpeed)} ${speedUnit.name}"
        // etaMillis takes the typed knots and the distance in nautical miles, whatever the units shown.
        val distanceNm = DistanceConverter.convert(distance, DistanceUnit.KM, DistanceUnit.NM)
        val calculateDefaultTime = Common.etaMillis(speed, distanceNm)
        // the fuel estimate uses the travel time at 10 knots
        val calculateMinimumTime = Common.etaMillis(
            10.0,
            distanceNm
        )
        findViewById<TextView>(R.id.estimateTravelTime).text = Common.formatDuration(calculateDefaultTime).trim()
        // machine.lph goes in raw, since formatFuelUsage converts from liters to the configured
        // unit itself.
        findViewById<TextView>(R.id.estimateBbmConsume).text = formatFuelUsage(calculateMinimumTime, machine.lph).trim()
        // The results panel becomes visible only after every check has passed and all fields are
        // filled.
        findViewById<LinearLayout>(R.id.viewBottom).visibility = View.VISIBLE
    }

    private fun formatFuelUsage(durationMs: Long, lph: Double): String {
        // Milliseconds are divided by 3,600,000 to get hours, then multiplied by liters per hour.
        // For example, 7,200,000 ms at 5 lph gives 10 liters before unit conversion.
        var fuelUsed = durationMs.toDouble() / (1000 * 60 * 60) * lph
        val volumeUnit = UnitParser.parseVolumeUnit(userSession.getConfig().fuel)
        fuelUsed = VolumeConverter.convert(fuelUsed, VolumeUnit.LITER, volumeUnit)
        return "${Common.formatTwoDecimals(fuelUsed)} ${volumeUnit.name}"
    }

    /**
     * Restores the brand and machine from saved config positions, then writes them into the view
     * model and the labels.
     */
    private fun bindSelection() {
        // brandPos and machinePos from the config must be within bounds of brands and
        // machineDatas, or these lookups throw.
        val brand = bbmViewModel.brands[userSession.getConfig().brandPos]
        bbmViewModel.selectedBrand = brand
        findViewById<AppCompatTextView>(R.id.vLblBrand).text = brand.name
        val machine = brand.machineDatas[userSession.getConfig().machinePos]
        bbmViewModel.selectedMachine = machine
        findViewById<AppCompatTextView>(R.id.vLblMachine).text = "${machine.stroke} Stroke - ${machine.hp} HP"
    }

    /**
     * Other screens open this activity through start, which builds an explicit intent from the
     * given activity.
     */
    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, BBMActivity::class.java))
        }
    }
}
