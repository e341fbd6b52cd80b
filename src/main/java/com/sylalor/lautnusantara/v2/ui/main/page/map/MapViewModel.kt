/*
 * Feeds the map screen with markers, overlays and layer data from MasterRepository as LiveData,
 * each debounced by 500 ms through AppUtils.debounce. The marker list follows the search query.
 * markersWithViolations and markersWithWinds re-emit the markers whenever violations or winds
 * arrive and cache those lists, so findViolation and findNearestWind see data only after those
 * streams emit. Rating and feedback writes run off the main thread, and each goes out only when
 * commonRepository.lookupTimestamp returns 0 for the query and point.
 */
package com.sylalor.lautnusantara.v2.ui.main.page.map

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.google.android.gms.maps.model.LatLng
import com.sylalor.lautnusantara.AppUtils
import com.sylalor.lautnusantara.constant.SourceCodes
import com.sylalor.lautnusantara.dto.ProgressDto
import com.sylalor.lautnusantara.entity.MapOverlay
import com.sylalor.lautnusantara.entity.Master
import com.sylalor.lautnusantara.entity.Pelikan
import com.sylalor.lautnusantara.entity.RateMaster
import com.sylalor.lautnusantara.entity.Violation
import com.sylalor.lautnusantara.entity.Wind
import com.sylalor.lautnusantara.sync.CommonRepository
import com.sylalor.lautnusantara.sync.MasterRepository
import org.jetbrains.anko.doAsync
import org.koin.core.KoinComponent
import org.koin.core.inject

class MapViewModel(application: Application) : AndroidViewModel(application),
    KoinComponent {

    companion object

    private val masterRepository: MasterRepository by inject()
    private val commonRepository: CommonRepository by inject()

    /**
     * This stays null until setSearchQuery is called, and while it is null the markers load index
     * 0.
     */
    private val searchQuery: MutableLiveData<String?> = MutableLiveData()
    private val selectedPointId: MutableLiveData<Long?> = MutableLiveData()

    /**
     * These caches are filled as a side effect of markersWithViolations and markersWithWinds. They
     * stay empty until those emit.
     */
    private var winds = listOf<Wind>()
    private var violations = listOf<Violation>()

    fun setSearchQuery(query: String) { searchQuery.value = query }
    fun saveRating(pointId: Long) {
        doAsync {
            // The search query is passed to the lookup as the source code, with null sent as "".
            val sourceCode = searchQuery.value
            val lastTime = commonRepository.lookupTimestamp(sourceCode ?: "", pointId)
            // A rate is inserted only when the lookup returns 0, and any other timestamp skips the
            // insert.
            if (lastTime == 0L){
                val rate = RateMaster(pointId)
                masterRepository.insertRate(rate)
            }
        }
    }
    fun setSelectedPointId(pointId: Long) { selectedPointId.value = pointId }

    private val markers: LiveData<List<Master>>
        get() = Transformations.switchMap(searchQuery) {
            if (it == null) {
                masterRepository.getMasters(0)
            } else {
                masterRepository.getMasters(SourceCodes.toIndex(it))
            }
        }
    val markersDebounced: MediatorLiveData<List<Master>>
        get() = AppUtils.debounce<List<Master>>(markers, 500L)
    val markersWithViolations: LiveData<List<Master>>
        get() = Transformations.switchMap(markersDebounced) { markers ->
            Transformations.map(violationsDebounced) {
                violations = it
                markers
            }
        }
    val markersWithWinds: LiveData<List<Master>>
        get() = Transformations.switchMap(markersDebounced) { markers ->
            Transformations.map(windsDebounced) {
                winds = it
                markers
            }
        }

    val overlays: MediatorLiveData<List<MapOverlay>>
        get() = AppUtils.debounce(masterRepository.getOverlays(), 500L)
    val pelikansDebounced: MediatorLiveData<List<Pelikan>>
        get() = AppUtils.debounce(masterRepository.getPelikans(), 500L)
    val violationsDebounced: MediatorLiveData<List<Violation>>
        get() = AppUtils.debounce(masterRepository.getViolations(), 500L)
    val windsDebounced: MediatorLiveData<List<Wind>>
        get() = AppUtils.debounce(masterRepository.getWinds(), 500L)

    fun findViolation(pointId: Long): Violation? {
        // If several violations share a point id, the last one in the list is returned. The result
        // is null when none match or before violations have emitted.
        return violations.findLast { it.pointId == pointId }
    }

    fun findNearestWind(latLng: LatLng): Wind? {
        var nearest: Wind? = null
        // Starting at Float.MAX_VALUE lets the first wind within range become the nearest one.
        var minDistance: Float = Float.MAX_VALUE
        winds.forEach {
            val latLng2 = LatLng(it.latitude, it.longitude)
            val dist = distanceMeters(latLng, latLng2)
            // only winds within about 108.76 km are considered
            if (dist < 100000f * 1.0876f) {
                // The comparison is strict, so on equal distances the earlier wind in the list is
                // kept.
                if (dist < minDistance) {
                    nearest = it
                    minDistance = dist
                }
            }
        }
        return nearest
    }

    private fun distanceMeters(latLng1: LatLng, latLng2: LatLng): Float {
        val result = FloatArray(1)
        // distanceBetween writes the distance in meters into result[0].
        Location.distanceBetween(
            latLng1.latitude,
            latLng1.longitude,
            latLng2.latitude,
            latLng2.longitude,
            result
        )
        return result[0]
    }

    /**
     * Feedback goes out once per point and day: the lookup runs off the main thread, and a point
     * that already has today's feedback sends nothing.
     */
    fun sendFeedback(pointId: Long, value: Double, feedback: String?) {
        // The query is read here on the calling thread, so the background block uses its value at
        // the time of the call.
        val query = searchQuery.value
        doAsync {
            // A null query or message is sent as "".
            if (commonRepository.lookupTimestamp(query ?: "", pointId) == 0L)
                commonRepository.sendFeedback(query ?: "", pointId, value, feedback ?: "")
        }
    }
}
