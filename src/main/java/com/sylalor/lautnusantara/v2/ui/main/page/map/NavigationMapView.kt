/*
 * Overlay view for a planned route over user-placed map markers. It shows leg distance, ETA at the
 * typed speed, fuel use, engine details, and heading and bearing from the last known location to
 * the final marker. setup must run before show, a button tap or any edit of the speed field,
 * because mapHandler and userSession are lateinit and reading them earlier throws. show registers
 * refresh as the presenter callback so marker changes redraw the figures. hide swaps in a no-op
 * callback, and speed edits also trigger refresh.
 */
package com.sylalor.lautnusantara.v2.ui.main.page.map

import android.content.Context
import android.location.Location
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.sylalor.lautnusantara.AppUtils
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.ViewIds
import com.sylalor.lautnusantara.constant.UnitParser
import com.sylalor.lautnusantara.constant.UnitParser.DistanceUnit
import com.sylalor.lautnusantara.constant.UnitParser.SpeedUnit
import com.sylalor.lautnusantara.constant.UnitParser.VolumeUnit
import com.sylalor.lautnusantara.data.BrandAndMachineData
import com.sylalor.lautnusantara.util.Common
import com.sylalor.lautnusantara.util.DistanceConverter
import com.sylalor.lautnusantara.util.SessionStorage
import com.sylalor.lautnusantara.util.SpeedConverter
import com.sylalor.lautnusantara.util.VolumeConverter
import kotlinx.android.synthetic.main.view_navigation_map.view.*
import kotlin.jvm.JvmOverloads

class NavigationMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var mapHandler: FishMapPresenter
    private lateinit var userSession: SessionStorage

    var onExit: () -> Unit = {}

    private val speedWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            s ?: return
            refresh()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_navigation_map, this, true)

        findViewById<AppCompatImageView>(ViewIds.vBtnExitNav).setOnClickListener {
            onExit()
        }

        findViewById<AppCompatButton>(ViewIds.vBtnDeleteLastNav).setOnClickListener {
            mapHandler.removeLastUserMarker()
        }

        // Removing before adding keeps the watcher registered at most once.
        vSpeed.removeTextChangedListener(speedWatcher)
        vSpeed.addTextChangedListener(speedWatcher)
    }

    // Fuel used over the given duration at the engine's liters-per-hour rate, in the user's volume unit
    private fun calculateFuelCost(
        durationMillis: Long,
        lph: Double,
    ): String {

        // Dividing milliseconds by 3,600,000 gives hours. For example, 1,800,000 ms at 4 lph gives
        // 0.5 h × 4 = 2.0 liters before the unit conversion.
        val volumeLiter = lph * (durationMillis.toDouble() / (1000.0 * 60 * 60))
        val volumeUnit = UnitParser.parseVolumeUnit(userSession.getConfig().fuel)
        val converted = VolumeConverter.convert(
            value = volumeLiter,
            fromUnit = VolumeUnit.LITER,
            toUnit = volumeUnit
        )
        return "${Common.formatTwoDecimals(converted)} ${volumeUnit.name}"
    }

    fun setup(mapHandler: FishMapPresenter, userSession: SessionStorage) {
        this.mapHandler = mapHandler
        this.userSession = userSession
    }

    fun show() {
        this.visibility = View.VISIBLE
        mapHandler.setCallback {
            refresh()
        }
    }

    fun hide() {
        this.visibility = View.GONE
        mapHandler.setCallback {  }
    }

    private fun refresh() {
        val boatInfo = BrandAndMachineData.get()
        // brandPos and machinePos index straight into the lists, so an out-of-range saved position
        // throws.
        val brandNdMesin = boatInfo[userSession.getConfig().brandPos]
        val mesin = brandNdMesin.machineDatas[userSession.getConfig().machinePos]

        val distanceUnit = UnitParser.parseDistanceUnit(userSession.getConfig().distance)
        val speedUnit = UnitParser.parseSpeedUnit(userSession.getConfig().speed)
        var distance = 0.0
        val markers = mapHandler.getUserMarkerPositions()
        var lastMarker: LatLng? = null
        // Sums consecutive legs, so markers A, B, C give AB + BC, and fewer than two markers give
        // 0. After the loop, lastMarker holds the final marker, which is used below as the target.
        markers.forEach { marker ->
            lastMarker?.let { prevMarker ->
                distance += AppUtils.distanceBetween(prevMarker, marker)
            }
            lastMarker = marker
        }
        val distanceConverted = DistanceConverter.convert(
            value = distance,
            fromUnit = DistanceUnit.M,
            toUnit = distanceUnit
        )
        vDistance.text  = "${Common.formatTwoDecimals(distanceConverted)} ${distanceUnit.name}"
        // etaMillis takes nautical miles and knots, whatever the units shown.
        val distanceNm = DistanceConverter.convert(value = distance, fromUnit = DistanceUnit.M, toUnit = DistanceUnit.NM)

        // An empty or unparsable speed falls back to 10.0 in the user's speed unit before it is
        // converted to knots.
        val speed = vSpeed.text.toString().toDoubleOrNull() ?: 10.0
        val speedConverted = SpeedConverter.convert(
            value = speed,
            fromUnit = speedUnit,
            toUnit = SpeedUnit.KNOT
        )

        val etaCurrent = Common.etaMillis(
            speed_sog = speedConverted,
            distance_nm = distanceNm
        )
        // Fuel use is based on this fixed 10-knot ETA, so it does not change with the typed speed.
        val etaFull = Common.etaMillis(
            speed_sog = 10.0,
            distance_nm = distanceNm
        )

        vTime.text = Common.formatDuration(etaCurrent).trim()
        vBBMConsume.text = calculateFuelCost(etaFull, mesin.lph)
        vMesin.text = "${brandNdMesin.name} (${mesin.stroke} STROKE) \n${mesin.hp} HP, ${mesin.rpm} RPM"
        vBBM.text = mesin.fuelType.name

        val targetLocation = Location("laut").apply {
            // With no markers, the target becomes 0,0.
            latitude = lastMarker?.latitude ?: 0.0
            longitude = lastMarker?.longitude ?: 0.0
        }
        // Location.bearingTo gives degrees east of true north, in the range −180 to 180. It is 0
        // when there is no last location.
        val heading: Float = mapHandler.getLastLocation()?.bearingTo(targetLocation) ?: 0f
        // SphericalUtil.computeHeading gives the same kind of angle on a sphere. Without a last
        // location, the origin becomes 0,0.
        val bearing: Double = SphericalUtil.computeHeading(
            LatLng(mapHandler.getLastLocation()?.latitude ?: 0.0, mapHandler.getLastLocation()?.longitude ?: 0.0),
            LatLng(targetLocation.latitude, targetLocation.longitude)
        )

        vHeading.text = "${Common.formatTwoDecimals(heading.toDouble())}"
        vBearing.text = "${Common.formatTwoDecimals(bearing)}"
    }
}
