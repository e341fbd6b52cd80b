/*
 * Shows a fish-map screen whose data source, markers and bottom panel depend on the "index" and
 * "title" passed in its arguments. onViewCreated reads those arguments, builds a FishMapPresenter
 * and hosts a SupportMapFragment whose async map callback goes to that presenter. When the
 * presenter reports onMapReady, the fragment wires the buttons and map-type dialog, registers its
 * MapViewModel observers and sets a worker-tag search query, which makes markers, overlays or KML
 * layers flow into the presenter and BottomInfoPanel. Marker taps open either a piracy sheet or a
 * fish-catch sheet, and the navigation button switches between marker-adding mode and the normal
 * view.
 */
package com.sylalor.lautnusantara.v2.ui.main.page.map

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.app.ActivityCompat

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.sylalor.lautnusantara.AppUtils
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.bottomsheet.MarkerInfoSheet
import com.sylalor.lautnusantara.bottomsheet.ViolationInfoSheet
import com.sylalor.lautnusantara.constant.UnitParser
import com.sylalor.lautnusantara.data.BrandAndMachineData
import com.sylalor.lautnusantara.data.WilayahPPDI
import com.sylalor.lautnusantara.entity.MapOverlay
import com.sylalor.lautnusantara.entity.Master
import com.sylalor.lautnusantara.util.Common
import com.sylalor.lautnusantara.util.SessionStorage
import com.sylalor.lautnusantara.v2.ui.main.page.map.info.FishCatchInfo
import com.sylalor.lautnusantara.v2.ui.main.page.map.info.PiracyInfo
import com.sylalor.lautnusantara.worker.WorkerTags
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState

import kotlinx.android.synthetic.main.fragment_map.*

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

import kotlin.math.roundToInt

/**
 * Receives map callbacks (onMapReady, onMarkerClick) from FishMapPresenter and button clicks
 * through View.OnClickListener.
 */
class MapFragment : Fragment(), FishMapPresenter.FishMapListener, View.OnClickListener {

    val vm: MapViewModel by viewModel()
    val userSession: SessionStorage by inject()
    private lateinit var mapHandler: FishMapPresenter
    private lateinit var bottomInfoHandler: BottomInfoPanel
    /**
     * Stays null until onMapReady calls setupMapTypeDialog, so a tap on the map-type button before
     * that does nothing.
     */
    private var mapTypeDialog: MapTypeDialog? = null
    /**
     * Set only in onViewCreated from the arguments; it selects the category, the worker tag and,
     * at 3, the KML mode.
     */
    var index: Int = 0
        private set
    /**
     * In KML mode the title also picks the panel layout and which KML column is loaded.
     */
    var title: String = ""
        private set


    /**
     * Indexes 0 to 2 map to a region category, and any other index gives null. Marker observers
     * and onMarkerClick stop early on null, so index 3 never shows markers from those sources.
     */
    private val category: WilayahPPDI.Category? get() = when (index) {
        0 -> WilayahPPDI.Category.PELABUHAN
        1 -> WilayahPPDI.Category.NASIONAL
        2 -> WilayahPPDI.Category.PERAIRAN
        else -> null
    }

    companion object {
        fun newInstance() = MapFragment()
    }

    /**
     * The dialog opens prefilled with the location text, and its completion callback forwards the
     * result to submitFeedback.
     */
    private fun showFeedback(pointId: Long, location: String) {
        FeedbackDialog(requireContext(),
            onComplete = { feedback -> submitFeedback(pointId, feedback) })
            .showWithLocation(location)
    }

    private fun submitFeedback(pointId: Long, feedback: FeedbackDialog.Feedback) {
        // The good/bad choice becomes the rating 1.0 or 0.0, sent together with the message text.
        vm.sendFeedback(pointId, if (feedback.isGood) 1.0 else 0.0, feedback.message)
    }

    /**
     * Does nothing when there is no last known location.
     */
    private fun saveIfNearby(marker: Marker, pointId: Long) {
        val locationPermission = mapHandler.getLastLocation() ?: return
        val userLocation = LatLng(locationPermission.latitude, locationPermission.longitude)
        val distance = AppUtils.distanceBetween(marker.position, userLocation)
        // The limit is 15 * 1000 = 15000 in the unit AppUtils.distanceBetween returns. For
        // example, 12000 saves the rating and 16000 does not.
        if (distance <= 15 * 1000) vm.saveRating(pointId)
    }

    /**
     * The suggestions are the overlay names. Picking a suggestion or pressing the search key moves
     * the map to the overlay whose name matches the field's text.
     */
    private fun setupSearchAdapter(list: List<MapOverlay>) {
        val overlays = list.map { it.name }
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            overlays
        )

        vSearch.setAdapter(adapter)
        vSearch.setOnItemClickListener { _, _, _, _ ->
            mapHandler.moveToOverlay(vSearch.text.toString())
        }
        // Returns true only for the search action, so other IME actions keep their default
        // handling.
        vSearch.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mapHandler.moveToOverlay(vSearch.text.toString())
                AppUtils.hideKeyboard(view)
                true
            } else {
                false
            }
        }
    }

    /**
     * Uses mapHandler.isAddingMarkers() as the mode flag, so each call switches between navigation
     * mode and the normal view.
     */
    private fun toggleNavigation() {

        //get user config
        val userConfig = userSession.getConfig()
        val distanceUnit = UnitParser.parseDistanceUnit(userConfig.distance)
        val volumeUnit = UnitParser.parseVolumeUnit(userConfig.fuel)
        // brandPos and machinePos must be within range of the brand and machine lists, or this
        // throws.
        val brand = BrandAndMachineData.get()[userConfig.brandPos]
        val machine = brand.machineDatas[userConfig.machinePos]
        // This is 0.0 / 1000 = 0.0, so both readouts restart at zero in the user's configured
        // units on every toggle.
        val resetValue = 0.0 / 1000
        //for reset all
        vDistance.text = Common.formatTwoDecimals(resetValue) + " " + distanceUnit.name
        vBBMConsume.text = Common.formatTwoDecimals(resetValue) + " " + volumeUnit.name


        // Leaving navigation restores the header, the buttons and the collapsed panel, and clears
        // bearing, heading and time.
        if (mapHandler.isAddingMarkers()) {
            mapHandler.setAddingMarkers(false)
            bottomInfoHandler.showDefaultInfo()
            vBtnNav.visibility = View.VISIBLE
            vNavigation.hide()
            vHeader.visibility = View.VISIBLE
            vBtnTypeMap.visibility = View.VISIBLE
            vSlidingLayout.panelState = PanelState.COLLAPSED
            vBearing.text = "0.00"
            vHeading.text = "0.00"
            vTime.text = ""
        } else {

            // Entering navigation hides the map chrome and the sliding panel, then shows the
            // configured engine's details.
            mapHandler.setAddingMarkers(true)
            vNavigation.show()
            vHeader.visibility = View.GONE
            vBtnNav.visibility = View.GONE
            vBtnTypeMap.visibility = View.GONE
            vSlidingLayout.panelState = PanelState.HIDDEN
            //for update users params
            vDistance.text = Common.formatTwoDecimals(resetValue) + " " + distanceUnit.name
            vBBMConsume.text = Common.formatTwoDecimals(resetValue) + " " + volumeUnit.name
            vMesin.text = "${brand.name} (${machine.stroke} STROKE) \n" +
                    "${machine.hp} HP, ${machine.rpm} RPM"
            vBBM.text = "${machine.fuelType.name}"

        }
    }


    /**
     * The presenter has to exist before checkLocationPermission and getMapAsync, because both use
     * it.
     */
    private fun setupMap() {
        mapHandler = FishMapPresenter(requireContext(), this)
        checkLocationPermission()

        // map
        val mapFragment = SupportMapFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.vMap, mapFragment)
        transaction.commit()
        // The presenter receives the map callback, and this fragment later gets onMapReady as its
        // listener.
        mapFragment.getMapAsync(mapHandler)
    }


    private fun checkLocationPermission() {
        // Stops here on KitKat and below. On newer versions it asks for the presenter's location
        // permissions only when they are missing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) return

        if (!mapHandler.hasLocationPermission()) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                FishMapPresenter.LOCATION_PERMISSIONS,
                102
            )
        }
    }

    /**
     * Turning the KML option on draws the ZEE layer. Turning it off attaches a pelikansDebounced
     * observer that shows the fish layer for the current index and title.
     */
    private fun setupMapTypeDialog() {
        mapTypeDialog = MapTypeDialog(
            context = requireContext(),
            onKmlChange = { visible ->
                if (visible) mapHandler.drawZeeLayer()
                else {
                    vm.pelikansDebounced.observe(viewLifecycleOwner) {
                        mapHandler.showFishLayer(index, it, title)
                    }
                }
            },
            onSatelliteChange = { isSateliteOn ->
                if (isSateliteOn) mapHandler.setMapTypeSatellite() else mapHandler.setMapTypeNormal()
            }
        )
    }

    /**
     * Called only from onMapReady, so every observer here starts after the map is ready.
     */
    private fun observeViewModel() {
        vm.pelikansDebounced.observe(viewLifecycleOwner) {
            // An empty list shows a toast asking the user to log in again.
            if (it.isNotEmpty()) {
                //no need to handle if pelikan is not empty
            } else Toast.makeText(
                requireContext(),
                "Terjadi kesalahan pada sistem, silahkan login kembali untuk mendapatkan data Sebaran Ikan",
                Toast.LENGTH_SHORT
            ).show()
        }

        //setup data here
        vm.markersWithViolations.observe(viewLifecycleOwner) {
            // Skipped for index 3, where category is null, and for null data. Otherwise the fish
            // markers and bottom panel items are replaced, and bearing and heading are reset.
            val category = category ?: return@observe
            if (it == null) return@observe
            mapHandler.clearFishMarkers()
            mapHandler.setMasters(it)
            bottomInfoHandler.setItems(it)
            vBearing.text = "0"
            vHeading.text = "0"
        }

        // One overlay list feeds both the map and the search suggestions.
        vm.overlays.observe(viewLifecycleOwner) {
            mapHandler.setOverlays(it)
            setupSearchAdapter(it)
        }

        // Does the same work as the violations observer, so whichever source emits last decides
        // the markers shown.
        vm.markersWithWinds.observe(viewLifecycleOwner) {
            val category = category ?: return@observe
            if (it == null) return@observe
            mapHandler.clearFishMarkers()
            mapHandler.setMasters(it)
            bottomInfoHandler.setItems(it)
            vBearing.text = "0"
            vHeading.text = "0"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_map, container, false)


    override fun onResume() {
        super.onResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Request code 102 matches checkLocationPermission, which runs again and asks once more if
        // access is still missing.
        if (requestCode == 102) {
            checkLocationPermission()
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments bundle must be set, or requireArguments() throws. A missing "index" reads as 0, which
        // is PELABUHAN.
        index = requireArguments().getInt("index")
        title = requireArguments().getString("title") ?: ""

        tvToolbarTitle?.text = title
        // "img" is read as a drawable resource id for the toolbar icon.
        imgToolbarTitle.setImageResource(requireArguments().getInt("img"))
        // Clears fish and user markers before finishing the host activity.
        backBtn.setOnClickListener {
            mapHandler.clearFishMarkers()
            mapHandler.clearUserMarkers()
            activity?.finish()
        }

        setupMap()
        // bottomInfoHandler is created before any panel callback can call refresh() on it.
        bottomInfoHandler = BottomInfoPanel(vBottomInfoContainer)

        // setup navigation
        vNavigation.setup(mapHandler, userSession)
        // The navigation view's exit calls toggleNavigation, which leaves navigation mode because
        // isAddingMarkers is still true.
        vNavigation.onExit = {
            toggleNavigation()
        }

        vSlidingLayout.addPanelSlideListener(object : PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {}

            override fun onPanelStateChanged(
                view: View?,
                previousState: PanelState?,
                newState: PanelState?
            ) {
                // Only the fully expanded state triggers refresh().
                if (newState != PanelState.EXPANDED) return
                bottomInfoHandler.refresh()
            }
        })
    }

    /**
     * Always returns true, so the tap is consumed. It also returns early, with no action, when
     * category is null or the marker tag is not a Master.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        val category = category ?: return true
        (marker.tag as? Master)?.let { master ->
            val rounded_xM = master.xM.roundToInt()
            val rounded_xD = master.xD.roundToInt()
            val rounded_xS = master.xS.roundToInt()
            // A marker whose xM, xD and xS all round to zero is treated as a violation. For
            // example, 0.4 rounds to 0, while 0.5 rounds to 1 and goes to the fish-catch branch.
            if (rounded_xM == 0 && rounded_xD == 0 && rounded_xS == 0) {

                //@do for violation
                val violation = vm.findViolation(master.regionId)
                // Any other violation type returns at once, so the point is not selected and no
                // rating save is tried.
                if (violation == null || violation.jenis_pelanggaran?.toLowerCase() != "perampokan") return true //block marker jika bukan perampokan

                ViolationInfoSheet(requireContext()).showMarkerInfo(
                    PiracyInfo(
                        date = violation.tgl ?: "",
                        shipName = violation.nama_kapal ?: "",
                        source = violation.sumber ?: "",
                        violationType = violation.jenis_pelanggaran ?: "",
                        location = violation.lokasi_kejadian ?: "",
                        cargoAmount = violation.jumlah_muatan ?: "",
                        flag = violation.bendera ?: "",
                        origin = violation.asal ?: "",
                        destination = violation.tujuan ?: ""
                    )
                )
            } else {
                //@do for catch fish
                val region = WilayahPPDI.find(category, master.regionId)
                // When no wind data is found, wave, speed and direction are shown as 0.0. A
                // missing region name shows " - ".
                val wind = vm.findNearestWind(LatLng(master.latitude, master.longitude))
                val lokasi = FishCatchInfo(
                    region?.nama ?: " - ",
                    master.lastUpdate ?: "",
                    master.latitude,
                    master.longitude,
                    wind?.wave ?: 0.0,
                    wind?.speed ?: 0.0,
                    wind?.direction ?: 0.0,
                    master.xD,
                    master.xM,
                    master.xS,
                    master.yD,
                    master.yM,
                    master.yS
                )
                // The sheet's callback opens the feedback dialog with the region name, or "-" when
                // there is none.
                MarkerInfoSheet(requireContext()).showMarkerInfo(lokasi) {
                    showFeedback(master.pointId, region?.nama ?: "-")
                }
            }

            // Both branches that show a sheet reach this line, which selects the point and tries
            // the proximity rating save.
            vm.setSelectedPointId(master.pointId)
            saveIfNearby(marker, master.pointId)
        }

        return true
    }


    override fun onMapReady() {
        mapHandler.setLocationButtonVisible(false)
        vBtnNav.setOnClickListener(this)
        vBtnMyLocation.setOnClickListener(this)
        vBtnTypeMap.setOnClickListener(this)
        setupMapTypeDialog()
        mapHandler.moveToCurrentLocation()
        observeViewModel()
        // The tag set here is replaced by the index-based tag set just below.
        vm.setSearchQuery(WorkerTags.pelabuhanWorkerTag)
        mapHandler.clearFishMarkers()
        mapHandler.clearUserMarkers()

        // Index 3 falls back to mapPelikanTag. It has no category, so its data is shown through
        // KML below rather than through markers.
        val tag = when (index) {
            0 -> WorkerTags.pelabuhanWorkerTag
            1 -> WorkerTags.nasionalWorkerTag
            2 -> WorkerTags.perairanWorkerTag
            else -> WorkerTags.mapPelikanTag
        }
        vm.setSearchQuery(tag)
        // Clears the map before the index-specific layers are drawn.
        mapHandler.clearMap()
        if (index == 3) {

            // Matching ignores case. The yellowfin, bluefin and albacore titles get the AYB
            // layout, and any other index-3 title gets the Pelikan layout.
            when {
                // These titles match regardless of case and choose the AYB panel layout. Every
                // other index-3 title gets the Pelikan one.
                title.equals("ln-yellowfin", true) ||
                        title.equals("ln-bluefin", true) ||
                        title.equals("ln-albacore", true) -> {
                    bottomInfoHandler.showAybInfo()
                }
                else -> bottomInfoHandler.showPelikanInfo()
            }

            vm.pelikansDebounced.observe(viewLifecycleOwner) {
                if (it.isNotEmpty()) {
                    // This match is exact and case-sensitive. A title with no KML column ends the
                    // callback without loading anything.
                    val kml = when (title) {
                        "LN-Cakalang" -> it[0].cakalang_kml
                        "LN-Albacore" -> it[0].albakore_kml
                        "LN-Yellowfin" -> it[0].yellowfin_kml
                        "LN-Bluefin" -> it[0].bluefin_kml
                        "LN-Bigeye" -> it[0].tuna_kml
                        "LN-Lemuru" -> it[0].lemuru_kml
                        else -> return@observe
                    }
                    // The dialog's kmlEnabled flag sets the layer's visibility. A null KML value
                    // is passed on as an empty string.
                    mapHandler.loadKml(kml ?: "", mapTypeDialog?.kmlEnabled!!)
                } else {
                    Toast.makeText(
                        requireContext(),
                        "Terjadi kesalahan pada sistem, silahkan login kembali untuk mendapatkan data Sebaran Ikan",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        } else bottomInfoHandler.showDefaultInfo()

        // The territorial layer is drawn for every index, after the mode-specific setup.
        mapHandler.drawTerritorialLayer()
    }

    /**
     * Sends each button click to its action by view id. Ids not listed here are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.vBtnNav -> toggleNavigation()
            R.id.vBtnDeleteLastNav -> mapHandler.removeLastUserMarker()
            R.id.vBtnMyLocation -> mapHandler.moveToCurrentLocation()
            R.id.vBtnTypeMap -> mapTypeDialog?.show()
        }
    }
}
