/*
 * Drives a Google Map screen for fish data: it styles the map, draws fish markers from Master
 * records, and lets the user tap out a chain of markers joined by a red line. It also shows
 * overlay name labels by zoom tier and draws KML layers, including a fish distribution layer
 * downloaded from a URL. The map arrives through onMapReady, which stores it, registers this
 * presenter for clicks and camera moves, and sets isMapReady. Most other methods use the lateinit
 * map, so they need onMapReady to have run first. Taps either place user markers or go to
 * FishMapListener, depending on the adding flag.
 */
package com.sylalor.lautnusantara.v2.ui.main.page.map

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.maps.android.data.kml.KmlLayer
import com.google.maps.android.ui.IconGenerator
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.entity.MapOverlay
import com.sylalor.lautnusantara.entity.Master
import com.sylalor.lautnusantara.entity.Pelikan
import com.sylalor.lautnusantara.util.UrlChecker
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URL
import kotlin.math.roundToInt
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread
import org.koin.core.KoinComponent
import org.xmlpull.v1.XmlPullParserException

class FishMapPresenter(
    private val context: Context,
    private val listener: FishMapListener,
) : OnMapReadyCallback,
    GoogleMap.OnMapClickListener,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnCameraMoveListener,
    KoinComponent {
    /**
     * Set only in onMapReady; any method that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var map: GoogleMap
    /**
     * Invoked after every user marker that is added or removed, so the owner can react to the
     * changed positions.
     */
    private var callback: () -> Unit = {}

    /**
     * When true, map and marker taps place user markers instead of reaching the listener, and
     * createMarkerData raises new markers to z-index 10.
     */
    private var addingMarkers: Boolean = false
    /**
     * The line through userMarkers in placement order; redrawPolyline replaces it on each change.
     */
    private var boundaryPolyline: Polyline? = null

    /**
     * Holds the downloaded fish distribution KML; it is parsed off the main thread and attached to
     * the map on it.
     */
    private var sebaranLayer: KmlLayer? = null
    /**
     * Parsed once in onMapReady but only shown when drawZeeLayer runs; it stays null until then.
     */
    private var zeeLayer: KmlLayer? = null
    /**
     * Re-parsed from the raw resource on every drawTerritorialLayer call.
     */
    private var territorialLayer: KmlLayer? = null

    private val locationClient = FusedLocationProviderClient(context)
    /**
     * Written only through setLastLocation, which moveToCurrentLocation calls after a successful
     * fix.
     */
    private var lastLocation: Location? = null

    /**
     * Source data for refreshFishMarkers; each Master becomes one fish marker.
     */
    private val masters = mutableListOf<Master>()
    private val userMarkers = mutableListOf<Marker>()
    private val fishMarkers = mutableListOf<Marker>()

    /**
     * Labels for overlays of type 1, shown while zoom is at least 11.
     */
    private val lowZoomMarkers = mutableListOf<Marker>()
    /**
     * Labels for overlays of type 2, shown while zoom is at least 13.
     */
    private val midZoomMarkers = mutableListOf<Marker>()
    /**
     * Labels for overlays of type 3, which use the same zoom-13 threshold as type 2, so both tiers
     * appear together.
     */
    private val highZoomMarkers = mutableListOf<Marker>()

    private val drawnShapes = mutableListOf<Polyline>()
    private val overlays = mutableListOf<MapOverlay>()

    var isMapReady = false
        private set

    /**
     * Replaces the list, then rebuilds the markers; onMapReady also calls refreshFishMarkers, so
     * markers are built again once the map exists.
     */
    fun setMasters(items: List<Master>) {
        masters.clear()
        masters.addAll(items)

        refreshFishMarkers()
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    /**
     * Switching off discards the drawn line, every user marker and drawnShapes; switching on keeps
     * whatever is already on the map.
     */
    fun setAddingMarkers(adding: Boolean) {
        if (!adding) {
            boundaryPolyline?.remove()
            clearUserMarkers()
            drawnShapes.clear()
        }
        addingMarkers = adding
    }

    fun clearUserMarkers() {
        userMarkers.forEach { it.remove() }
        userMarkers.clear()
    }

    /**
     * Positions come in placement order, the same order the polyline follows.
     */
    fun getUserMarkerPositions(): List<LatLng> {
        return userMarkers.map { it.position }
    }

    fun getLastLocation(): Location? {
        return lastLocation
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(maps: GoogleMap?) {
        // A null map is ignored, so isMapReady stays false and no listeners are registered.
        maps ?: return

        val mapStyleJson = R.raw.style

        with(maps) {
            uiSettings.isZoomControlsEnabled = true
            uiSettings.isCompassEnabled = false
            uiSettings.isMapToolbarEnabled = false
            uiSettings.isZoomControlsEnabled = false

            // This needs location permission at runtime; the annotation only silences the lint
            // check.
            isMyLocationEnabled = true

            setMapStyle(MapStyleOptions.loadRawResourceStyle(context, mapStyleJson))

            // Only parsed here; drawZeeLayer adds it to the map later.
            zeeLayer = KmlLayer(maps, R.raw.bataszee, context)

            setOnMarkerClickListener(this@FishMapPresenter)
            setOnMapClickListener(this@FishMapPresenter)
            setOnCameraMoveListener(this@FishMapPresenter)

            // The map is stored before the listener is told, so the listener can call presenter
            // methods that use it. isMapReady is still false during that call.
            map = this
            listener.onMapReady()

            isMapReady = true

            refreshFishMarkers()
        }
    }

    override fun onMapClick(position: LatLng) {
        if (addingMarkers) {
            addMarkerAt(position)
        }
    }

    /**
     * Returning true consumes the tap and skips the map's default marker behaviour. In adding
     * mode, tapping an existing marker places a new one at the same spot, which lets the user
     * close a shape on an earlier point.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return if (addingMarkers) {
            val position = marker.position
            addMarkerAt(position)
            true
        } else {
            listener.onMarkerClick(marker)
        }
    }

    /**
     * The new marker has no tag and uses the ic_marker drawable.
     */
    private fun addMarkerAt(position: LatLng) {
        addMarkers(
            createMarkerData(
                position,
                R.drawable.ic_marker
            )
        )
    }

    /**
     * The line is redrawn and the callback fires once per item, even when addMarker returns null.
     */
    private fun addMarkers(vararg data: MarkerData) {
        data.forEach {
            with(map.addMarker(it.option)) {
                if (this != null) {
                    tag = it.tag
                    userMarkers.add(this)
                }
            }

            redrawPolyline()
            callback()
        }
    }

    /**
     * The tag carries the source Master, so the listener can read it when the marker is clicked.
     */
    private fun addFishMarkers(data: List<MarkerData>) {
        data.forEach {
            val marker = map.addMarker(it.option)
            marker?.tag = it.tag

            if (marker != null) {
                fishMarkers.add(marker)
            }
        }
    }

    fun clearFishMarkers() {
        fishMarkers.forEach(Marker::remove)
        fishMarkers.clear()
    }

    /**
     * Removes every marker, line and layer drawn on the map.
     */
    fun clearMap() {
        map.clear()
    }

    /**
     * A null icon keeps the default pin. The z-index depends on addingMarkers at call time, so
     * fish markers built while adding is on are raised too.
     */
    fun createMarkerData(
        position: LatLng,
        @DrawableRes icon: Int?,
        tag: Any? = null
    ): MarkerData {
        val options = MarkerOptions().apply {
            if (addingMarkers) {
                this.zIndex(10f)
            }

            this.position(position)
            icon?.let { this.icon(BitmapDescriptorFactory.fromResource(it)) }
        }

        return MarkerData(options, position, tag)
    }

    fun setOverlays(items: List<MapOverlay>) {
        overlays.clear()
        overlays.addAll(items)
        updateOverlayMarkers(items)
    }

    /**
     * For each tier, labels are removed once zoom drops below its threshold and built once when
     * zoom reaches it and the tier is empty. The outer loop repeats these checks per overlay, but
     * after the first pass a tier is either filled or emptied, so later passes change nothing. For
     * example, at zoom 12 type 1 labels show and types 2 and 3 are removed, while at zoom 9 all
     * are removed. An empty list skips the loop, so existing labels stay even when zoom drops.
     */
    fun updateOverlayMarkers(items: List<MapOverlay>) {
        val cameraPosition = map.cameraPosition

        for (overlay in items) {
            if (cameraPosition.zoom < 11f && !lowZoomMarkers.isEmpty()) {
                lowZoomMarkers.forEach { it.remove() }
                lowZoomMarkers.clear()
            } else {
                if (cameraPosition.zoom >= 11f && lowZoomMarkers.isEmpty()) {
                    // With no background, the generated bitmap is the overlay name alone, and the
                    // anchor positions that text over the coordinate.
                    val iconGenerator = IconGenerator(context).apply {
                        setBackground(null)
                    }

                    lowZoomMarkers.clear()

                    items.forEach {
                        if (it.type == 1) {
                            val options = MarkerOptions().apply {
                                icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(it.name)))
                                position(LatLng(it.lat, it.lon))
                                anchor(iconGenerator.anchorU, iconGenerator.anchorV)
                            }

                            lowZoomMarkers.add(map.addMarker(options))
                        }
                    }
                }
            }

            if (cameraPosition.zoom < 13 && !midZoomMarkers.isEmpty()) {
                midZoomMarkers.forEach { it.remove() }
                midZoomMarkers.clear()
            } else {
                if (cameraPosition.zoom >= 13 && midZoomMarkers.isEmpty()) {
                    val iconGenerator = IconGenerator(context).apply {
                        setBackground(null)
                    }

                    midZoomMarkers.clear()

                    items.forEach {
                        if (it.type == 2) {
                            val options = MarkerOptions().apply {
                                icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(it.name)))
                                position(LatLng(it.lat, it.lon))
                                anchor(iconGenerator.anchorU, iconGenerator.anchorV)
                            }

                            midZoomMarkers.add(map.addMarker(options))
                        }
                    }
                }
            }

            if (cameraPosition.zoom < 13 && !highZoomMarkers.isEmpty()) {
                highZoomMarkers.forEach { it.remove() }
                highZoomMarkers.clear()
            } else {
                if (cameraPosition.zoom >= 13 && highZoomMarkers.isEmpty()) {
                    val iconGenerator = IconGenerator(context).apply {
                        setBackground(null)
                    }

                    highZoomMarkers.clear()

                    items.forEach {
                        if (it.type == 3) {
                            val options = MarkerOptions().apply {
                                icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(it.name)))
                                position(LatLng(it.lat, it.lon))
                                anchor(iconGenerator.anchorU, iconGenerator.anchorV)
                            }

                            highZoomMarkers.add(map.addMarker(options))
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches the first overlay whose name is exactly equal; an unknown name leaves the camera
     * unchanged.
     */
    fun moveToOverlay(overlayName: String) {
        val overlay = overlays.firstOrNull { it.name == overlayName } ?: return

        val target = LatLng(overlay.lat, overlay.lon)
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(target, 10f)

        map.animateCamera(cameraUpdate)
    }

    @SuppressLint("MissingPermission")
    fun moveToCurrentLocation() {
        // Without both permissions it returns silently. The try only covers registering the
        // listener, not the code inside onComplete, which runs later.
        try {
            if (!hasLocationPermission()) {
                return
            }

            locationClient.lastLocation.addOnCompleteListener(object : OnCompleteListener<Location?> {
                override fun onComplete(task: Task<Location?>) {
                    // The result can arrive after the map state changed, so it is dropped unless
                    // the map is ready.
                    if (!isMapReady) {
                        return
                    }

                    if (task.isSuccessful) {
                        val location = task.result

                        // A successful task can still return no fix; in that case nothing moves
                        // and lastLocation keeps its old value.
                        if (location != null) {
                            setLastLocation(location)

                            val latLng = LatLng(location.latitude, location.longitude)
                            val zoom = CameraUpdateFactory.newLatLngZoom(latLng, 10f)
                            map.moveCamera(zoom)
                        }
                    } else {
                        // On failure the user is offered the location settings, and the camera
                        // falls back to framing the fish markers.
                        showLocationSettingsDialog()
                        zoomToFishMarkers()
                    }
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setLocationButtonVisible(isVisible: Boolean) {
        map.uiSettings?.isMyLocationButtonEnabled = isVisible
    }

    fun setLastLocation(location: Location?) {
        lastLocation = location
    }

    /**
     * Both fine and coarse must be granted, so a grant of coarse alone returns false.
     */
    fun hasLocationPermission(): Boolean {
        val fineLocation = ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION)
        val coarseLocation = ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION)

        return fineLocation == PERMISSION_GRANTED && coarseLocation == PERMISSION_GRANTED
    }

    private fun showLocationSettingsDialog() {
        // The Material alert theme is used from API 21; older devices get the builder's default
        // theme.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
        } else {
            AlertDialog.Builder(context)
        }

        builder.apply {
            setTitle("Lokasi anda tidak diaktifkan")
            setMessage("Untuk mengetahui lokasi anda silahkan aktifkan lokasi pada pengaturan berikut")

            // Opens the system location settings screen.
            setPositiveButton(android.R.string.yes, object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                    ContextCompat.startActivity(
                        context,
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        null
                    )
                }
            })

            setNegativeButton(android.R.string.no) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
        }

        builder.show()
    }

    /**
     * As adding does, removal redraws the line and invokes the callback.
     */
    fun removeLastUserMarker() {
        // An empty list returns before the redraw, so the callback does not fire.
        if (userMarkers.isEmpty()) {
            return
        }

        val lastMarker = userMarkers.last()
        lastMarker.remove()
        userMarkers.removeAt(userMarkers.lastIndex)

        redrawPolyline()
        callback()
    }

    /**
     * The map is cleared, then the territorial layer (and ZEE when asked) is redrawn on the
     * caller's thread. Download and parsing then run on a background thread. An unreachable URL
     * only shows a toast, and IO errors are printed.
     */
    fun loadKml(url: String, showZee: Boolean) {
        map.clear()
        drawTerritorialLayer()

        if (showZee) {
            drawZeeLayer()
        }

        doAsync {
            try {
                when {
                    UrlChecker.isUrlReachable(url) -> {
                        // The whole body is buffered in memory before parsing.
                        val stream = URL(url).openStream()
                        val temporaryStream = ByteArrayOutputStream()

                        val buffer = ByteArray(16384)

                        var data: Int

                        // read returns -1 at end of stream, and data is the count of each chunk. A
                        // 40000-byte body arrives as 16384, 16384 and 7232 bytes.
                        while (stream.read(buffer, 0, buffer.size).also { data = it } != -1) {
                            temporaryStream.write(buffer, 0, data)
                        }
                        temporaryStream.flush()

                        try {
                            sebaranLayer = KmlLayer(
                                map,
                                ByteArrayInputStream(temporaryStream.toByteArray()),
                                context
                            )

                            // The map takes the parsed layer on the main thread only.
                            context.runOnUiThread {
                                sebaranLayer?.addLayerToMap()
                                moveToLayerStart(sebaranLayer!!)
                            }
                        } catch (e: XmlPullParserException) {
                            e.printStackTrace()
                        }
                    }
                    else -> context.runOnUiThread {
                        Toast.makeText(
                            context,
                            "Data sebaran ikan tidak ditemukan, silahkan login kembali untuk mendapatkan data Sebaran Ikan",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Walks to the first container, then its first nested container, then its first ground
     * overlay. next() throws NoSuchElementException when any level is empty, and the catch below
     * absorbs that.
     */
    private fun moveToLayerStart(layer: KmlLayer) {
        try {
            val container = layer.containers.iterator().next()
            val innerContainer = container.containers.iterator().next()
            val groundOverlay = innerContainer.groundOverlays.iterator().next()

            // Camera calls go through the UI thread, where loadKml already calls this. The padding
            // is 32 px.
            context.runOnUiThread {
                // moveCamera jumps to the box at once, and the following animateCamera targets the
                // same box.
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(groundOverlay.latLngBox, 32))
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(groundOverlay.latLngBox, 32))
            }
        } catch (e: Exception) {
            // layer without a nested ground overlay: camera stays where it is
        }
    }

    /**
     * Each call parses a fresh layer and replaces the reference. Earlier layers leave the map only
     * through map.clear, which loadKml and showFishLayer call first.
     */
    fun drawTerritorialLayer() {
        try {
            territorialLayer = KmlLayer(
                map,
                R.raw.bataslautteritorial,
                context
            )

            territorialLayer?.addLayerToMap()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing before onMapReady, while zeeLayer is still null.
     */
    fun drawZeeLayer() {
        try {
            zeeLayer?.addLayerToMap()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        }
    }

    fun setMapTypeNormal() {
        map.mapType = GoogleMap.MAP_TYPE_NORMAL
    }

    fun setMapTypeSatellite() {
        map.mapType = GoogleMap.MAP_TYPE_SATELLITE
    }

    /**
     * Runs repeatedly while the camera moves, so labels appear and disappear as zoom crosses 11
     * and 13.
     */
    override fun onCameraMove() {
        updateOverlayMarkers(overlays)
    }

    /**
     * The old line is removed before the new one is added, so only one exists at a time. Three
     * markers give two segments; one marker gives a single point that draws nothing.
     */
    private fun redrawPolyline() {
        boundaryPolyline?.remove()
        boundaryPolyline = map.addPolyline(createPolylineOptions().apply {
            addAll(
                userMarkers.map { it.position }
            )
        })
    }

    /**
     * Width is in pixels, and z-index 10 matches raised user markers so the line draws above fish
     * markers.
     */
    private fun createPolylineOptions(): PolylineOptions = PolylineOptions().apply {
        width(8f)
        color(Color.RED)
        zIndex(10f)
    }

    /**
     * Bounds cover every fish marker position. With no markers, build throws IllegalStateException
     * and the camera stays put.
     */
    fun zoomToFishMarkers() {
        val builder = LatLngBounds.Builder()

        for (m in fishMarkers) {
            builder.include(m.position)
        }

        try {
            val bounds = builder.build()

            map.moveCamera(
                CameraUpdateFactory.newLatLngBounds(bounds, 32)
            )
        } catch (e: Exception) {
            // no fish markers to build bounds from
        }
    }

    /**
     * Layer 3 picks one KML URL field from the first Pelikan by internal name (the Bigeye entry
     * reads tuna_kml), and an unknown name loads nothing. Any other layer number rebuilds fish
     * markers instead. The territorial layer is drawn at the end in both cases.
     */
    fun showFishLayer(
        layerNumber: Int,
        layers: List<Pelikan>,
        layerInternalName: String
    ) {
        try {
            map.clear()

            if (layerNumber == 3) {
                if (layers.isNotEmpty()) {
                    // A null URL field is passed on as an empty string.
                    when (layerInternalName) {
                        "LN-Bluefin" -> loadKml(layers[0].bluefin_kml ?: "", false)
                        "LN-Cakalang" -> loadKml(layers[0].cakalang_kml ?: "", false)
                        "LN-Albacore" -> loadKml(layers[0].albakore_kml ?: "", false)
                        "LN-Yellowfin" -> loadKml(layers[0].yellowfin_kml ?: "", false)
                        "LN-Bigeye" -> loadKml(layers[0].tuna_kml ?: "", false)
                        "LN-Lemuru" -> loadKml(layers[0].lemuru_kml ?: "", false)
                        else -> {}
                    }
                } else {
                    Toast.makeText(
                        this@FishMapPresenter.context,
                        "Terjadi kesalahan pada sistem, silahkan login kembali untuk mendapatkan data Sebaran Ikan",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                refreshFishMarkers()
            }

            drawTerritorialLayer()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        }
    }

    /**
     * Existing fish markers are removed first, so repeated calls do not stack duplicates.
     */
    private fun refreshFishMarkers() {
        clearFishMarkers()

        val markers = mutableListOf<MarkerData>()

        for (element in this.masters) {
            var isViolation = false

            val position: LatLng
            val iconRes: Int

            // A record counts as a violation when xS, xD and xM all round to 0. For example, 0.4,
            // -0.3 and 0.0 qualify, while 0.5 rounds to 1 and does not. roundToInt throws on NaN.
            // The non-short-circuit and evaluates all three.
            if ((element.xS.roundToInt() == 0) and (element.xD.roundToInt() == 0) and (element.xM.roundToInt() == 0)) {
                isViolation = true
            }

            // with all offsets zero the coordinates are read the other way round
            if (isViolation) {
                // Violations also use the dark ic_perampokan_ikan_hitam icon.
                position = LatLng(element.longitude, element.latitude)
                iconRes = R.drawable.ic_perampokan_ikan_hitam

            } else {
                position = LatLng(element.latitude, element.longitude)
                iconRes = R.drawable.poihnterfish1
            }

            // Passing the Master as the tag ties each marker back to its record.
            markers.add(
                createMarkerData(position, iconRes, element)
            )
        }

        addFishMarkers(markers)
    }

    fun isAddingMarkers() = addingMarkers

    /**
     * Carries marker options, position and click tag from createMarkerData to addMarkers or
     * addFishMarkers.
     */
    data class MarkerData(
        val option: MarkerOptions?,
        val location: LatLng?,
        val tag: Any?
    )

    companion object {
        /**
         * The same pair that hasLocationPermission checks, ready for a permission request.
         */
        val LOCATION_PERMISSIONS = arrayOf(
            ACCESS_FINE_LOCATION,
            ACCESS_COARSE_LOCATION
        )
    }

    /**
     * Receives map readiness and marker taps made while adding is off; the return value of
     * onMarkerClick becomes the map's consumed flag.
     */
    interface FishMapListener {
        fun onMapReady()
        fun onMarkerClick(marker: Marker): Boolean
    }
}
