/*
 * Holds fish-data state for the report screens. The activity, port, fish-type and sync-progress
 * streams are taken from FishSyncManager once, when the ViewModel is built. Selecting an activity
 * sets selectedActivityId, which switchMap turns into that activity's fish list.
 */
package com.sylalor.lautnusantara.v2.ui.report

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.sylalor.lautnusantara.sync.FishSyncManager
import com.sylalor.lautnusantara.util.NullLiveData
import org.koin.core.KoinComponent
import org.koin.core.inject

class FishReportViewModel(application: Application) : AndroidViewModel(application), KoinComponent {
    private val fishRepository by inject<FishSyncManager>()

    val activityEvents = MutableLiveData<FishingActivity.FishFilter>()
    private val selectedActivityId = MutableLiveData<Long?>()
    val activities = fishRepository.getFishDataActivities()
    /**
     * A null id maps to an empty LiveData. Each new id switches the source to that activity's
     * fishes.
     */
    val fishes = Transformations.switchMap(selectedActivityId) { id ->
        if (id == null) {
            NullLiveData.empty()
        } else {
            fishRepository.getFishesByActivity(id)
        }
    }
    var syncProgress = fishRepository.getSyncProgress()
        private set
    val areaNames = fishRepository.getPortNames()
    val fishNames = fishRepository.getFishTypeNames()

    /**
     * activityId is a position in the loaded list, so 2 picks the third item. The call does
     * nothing while activities has no value.
     */
    fun selectActivity(activityId: Int) {
        if (activities.value == null) return
        if (activities.value?.size!! > 0) {
            val item = this.activities.value!![activityId]
            // Setting only a changed id keeps switchMap from reloading the same fishes.
            if (item.id != selectedActivityId.value) selectedActivityId.value = item.id
        }
    }

    /**
     * Null arguments become empty strings before the filter event is posted.
     */
    fun createActivity(area: String? = "", fishTypeName: String? = "") {
        activityEvents.value = FishingActivity.FishFilter(portName = area.orEmpty(), fishName = fishTypeName.orEmpty())
    }

    fun syncFishData() { fishRepository.syncFishData() }
}
