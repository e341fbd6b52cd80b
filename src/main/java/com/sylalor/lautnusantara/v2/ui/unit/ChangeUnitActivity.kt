/*
 * Lets the user pick fuel, distance and speed units plus an engine brand and machine, and saves
 * each choice as soon as it is picked. On setup it reads a config from the user session, shows its
 * values in five labels, and seeds the view model's selected brand and machine from the stored
 * brandPos and machinePos indices. Tapping a label builds OptionSheet items from a view model
 * list, marking the stored value as checked. The picked item then updates the label, config,
 * selection and session, and sends a tracking event. Choosing a brand resets the machine to index
 * 0, and the machine list is always taken from the currently selected brand.
 */
package com.sylalor.lautnusantara.v2.ui.unit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.constant.UnitParser
import com.sylalor.lautnusantara.data.BBMData
import com.sylalor.lautnusantara.data.MachineData
import com.sylalor.lautnusantara.showConfirmDialog
import com.sylalor.lautnusantara.ui.base.SessionActivity
import com.sylalor.lautnusantara.bottomsheet.OptionSheet
import com.sylalor.lautnusantara.util.Tracker
import com.sylalor.lautnusantara.v2.ui.bbm.BbmViewModel
import kotlinx.android.synthetic.main.activity_change_unit.*
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class ChangeUnitActivity : SessionActivity(), View.OnClickListener {

    /**
     * Callers open this screen through Starter.start.
     */
    companion object Starter {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ChangeUnitActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_change_unit

    val viewModel: BbmViewModel by viewModel()
    /**
     * Each click handler mutates this single instance and passes it to saveConfig through
     * updateConfig.
     */
    private var config = userSession.getConfig()

    override fun setupScreen(savedInstanceState: Bundle?) {
        super.setupScreen(savedInstanceState)

        // Set title
        tvToolbarTitle?.text = "Pengaturan"

        // Setup back button
        backBtn.setOnClickListener {
            finish()
        }

        Tracker.track("Pengaturan", Tracker.toJson(mapOf("event" to "Ubah Satuan")))

        // All five labels share onClick, which dispatches on the view id.
        vLblBBM.setOnClickListener(this)
        vLblMileage.setOnClickListener(this)
        vLblSpeed.setOnClickListener(this)
        vLblMerk.setOnClickListener(this)
        vLblMachine.setOnClickListener(this)

        gaUtils.logScreen(this, "Change Unit")

        // Runs after the listeners are attached, so the labels show the stored values before any
        // sheet can open.
        bindConfig()
    }

    private fun bindConfig() {
        vLblBBM.text = config.fuel
        vLblMileage.text = config.distance
        vLblSpeed.text = config.speed

        // brandPos must be a valid index into viewModel.brands, because it is used directly as a
        // list index here.
        val brand = viewModel.brands[config.brandPos]
            .apply {
                viewModel.selectedBrand = this
            }
        vLblMerk.text = brand.name

        // machinePos is an index into the chosen brand's machineDatas, so it only has meaning
        // together with brandPos; that is why picking a brand resets it to 0.
        val model = brand.machineDatas[config.machinePos]
            .apply {
                viewModel.selectedMachine = this
            }
        // For stroke 2 and hp 15 the label reads "2 Stroke - 15 HP", the same format the machine
        // sheet uses for its titles.
        vLblMachine.text = "${model.stroke} Stroke - ${model.hp} HP"
    }

    /**
     * Logs the update with the current user, then persists the whole config object.
     */
    private fun updateConfig() {
        gaUtils.logEvent("config", "update", "User Updating Config: ${userSession.getUser()}")
        userSession.saveConfig(config)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.vLblBBM -> {
                // An item is checked when its unit string equals config.fuel, so the tick appears
                // only if the stored value is spelled the same as a list entry.
                viewModel.fuelUnits
                    .map { OptionSheet.Item(it, it == config.fuel, it) }
                    .let {
                        OptionSheet.helper.show(this, "Pilih BBM", it) { item ->
                            vLblBBM.text = item.title
                            // The label shows the sheet title, but config stores the name of the
                            // value UnitParser returns for that title.
                            config.fuel = UnitParser.parseVolumeUnit(item.title).name
                            updateConfig()

                            Tracker.track(
                                "Pengaturan",
                                Tracker.toJson(
                                    mapOf(
                                        "event" to "Konsumsi BBM",
                                        "value" to config.fuel
                                    )
                                )
                            )
                        }
                    }
            }
            R.id.vLblMileage -> {
                viewModel.distanceUnits
                    .map { OptionSheet.Item(it, it == config.distance, it) }
                    .let {
                        OptionSheet.helper.show(this, "Pilih Satuan", it) { item ->
                            vLblMileage.text = item.title
                            // Same pattern as the fuel handler: the label gets the title, and
                            // config gets the parsed unit's name.
                            config.distance = UnitParser.parseDistanceUnit(item.title).name
                            updateConfig()

                            Tracker.track(
                                "Pengaturan",
                                Tracker.toJson(
                                    mapOf(
                                        "event" to "Jarak Tempuh",
                                        "value" to config.distance
                                    )
                                )
                            )
                        }
                    }
            }
            R.id.vLblSpeed -> {
                viewModel.speedUnits
                    .map { OptionSheet.Item(it, it == config.speed, it) }
                    .let {
                        OptionSheet.helper.show(this, "Pilih Satuan", it) { item ->
                            vLblSpeed.text = item.title
                            // Same pattern as the fuel handler: the label gets the title, and
                            // config gets the parsed unit's name.
                            config.speed = UnitParser.parseSpeedUnit(item.title).name
                            updateConfig()

                            Tracker.track(
                                "Pengaturan",
                                Tracker.toJson(
                                    mapOf(
                                        "event" to "Kecepatan",
                                        "value" to config.speed
                                    )
                                )
                            )
                        }
                    }
            }
            R.id.vLblMerk -> {
                viewModel.brands
                    .map {
                        // Each item carries the brand object as its data, so the handler can read
                        // it back. An item is checked by equality with selectedBrand.
                        OptionSheet.Item(
                            it.name,
                            it == viewModel.selectedBrand,
                            it
                        )
                    }
                    .let {
                        OptionSheet.helper.show(this, "Pilih Merk", it) { item ->
                            vLblMerk.text = item.title
                            viewModel.selectedBrand = item.data as BBMData
                            // Requires every brand to have at least one machine, since index 0 is
                            // read unconditionally.
                            viewModel.selectedMachine = item.data.machineDatas[0]
                            // indexOf finds the first equal element in the same list the items
                            // were built from.
                            config.brandPos =
                                viewModel.brands.indexOf(item.data)
                            // The new brand starts at its first machine
                            config.machinePos = 0
                            updateConfig()

                            Tracker.track(
                                "Pengaturan",
                                Tracker.toJson(
                                    mapOf(
                                        "event" to "Pilih Merek",
                                        "value" to item.title
                                    )
                                )
                            )
                        }
                    }
            }
            R.id.vLblMachine -> {
                // When selectedBrand is null, the safe calls make machines null, which routes to
                // the dialog below instead of an empty sheet.
                viewModel.selectedBrand?.machineDatas?.map {
                    OptionSheet.Item(
                        "${it.stroke} Stroke - ${it.hp} HP",
                        it == viewModel.selectedMachine,
                        it
                    )
                }.let { machines ->
                    if (machines == null) {
                        showConfirmDialog(
                            "Opps",
                            "Mohon Pilih merek terlebih dahulu",
                            cancelable = false
                        )
                    } else {
                        OptionSheet.helper.show(this, "Pilih Mesin", machines) { item ->
                            vLblMachine.text = item.title
                            viewModel.selectedMachine = item.data as MachineData
                            // Falls back to 0 when selectedBrand is null, keeping machinePos a
                            // non-negative index.
                            config.machinePos =
                                viewModel.selectedBrand?.machineDatas?.indexOf(
                                    item.data
                                ) ?: 0
                            updateConfig()

                            // The event records the display title, such as "2 Stroke - 15 HP",
                            // rather than the stored index.
                            Tracker.track(
                                "Pengaturan",
                                Tracker.toJson(
                                    mapOf(
                                        "event" to "Pilih Mesin",
                                        "value" to item.title
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
