/*
 * Runs six data-sync jobs in a fixed order and tracks their progress in LiveData. queueTasks
 * appends each worker tag to the to-do list and starts runNextTask. runNextTask publishes the
 * current tag as the task message, calls the matching repository sync, then calls
 * completeCurrentTask. completeCurrentTask advances the index and either marks every task done or
 * runs the next one. Repositories are resolved lazily through Koin on first use, and
 * LiveData.setValue requires the chain to start on the main thread.
 */
package com.sylalor.lautnusantara.v2.ui.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sylalor.lautnusantara.sync.CommonRepository
import com.sylalor.lautnusantara.sync.FishSyncManager
import com.sylalor.lautnusantara.sync.MasterRepository
import com.sylalor.lautnusantara.worker.WorkerTags
import org.koin.core.KoinComponent
import org.koin.core.inject

class MainViewModel(application: Application) : AndroidViewModel(application), KoinComponent {
    /**
     * taskCount counts queued tags and currentTask is the index of the next tag to run; both only
     * increase.
     */
    private var taskCount = 0
    private var currentTask = 0
    private val allTasksDone = MutableLiveData<Boolean>()
    private val taskMessage = MutableLiveData<String>()

    private var toDo: ArrayList<String> = ArrayList()
    private val masterRepositoryLazy: Lazy<MasterRepository> = inject()
    val masterRepository: MasterRepository get() = masterRepositoryLazy.value
    private val fishRepositoryLazy: Lazy<FishSyncManager> = inject()
    val fishRepository: FishSyncManager get() = fishRepositoryLazy.value
    private val commonRepositoryLazy: Lazy<CommonRepository> = inject()

    fun completeCurrentTask() {
        // With six tags, finishing the sixth moves currentTask from 5 to 6, which equals
        // taskCount, so allTasksDone is set instead of running again.
        currentTask++
        // Kalau semua task sudah dijalankan
        if (currentTask == taskCount) allTasksDone.setValue(true) else runNextTask()
    }

    fun queueTasks(): Boolean {
        var didEnqueue = false
        for (tag in arrayOf(
            WorkerTags.fishWorkerTag,
            WorkerTags.nasionalWorkerTag,
            WorkerTags.pelabuhanWorkerTag,
            WorkerTags.perairanWorkerTag,
            WorkerTags.kelautanWorkerTag,
            WorkerTags.mapInfoWorkerTag
        )) {
            toDo.add(tag)
            taskCount++
            didEnqueue = true
        }
        if (didEnqueue) runNextTask()
        return didEnqueue

    }

    fun runNextTask() {
        if (toDo.size > currentTask ) {
            taskMessage.setValue(toDo[currentTask])
            // The fish and map-info tags have their own sync calls; any other tag is passed to
            // syncMasterData as is.
            when (toDo[currentTask]) {
                WorkerTags.fishWorkerTag -> {
                    fishRepository.syncFishData()
                }
                WorkerTags.mapInfoWorkerTag -> {
                    masterRepository.syncMapInfo()
                }
                else -> {
                    masterRepository.syncMasterData(toDo[currentTask])
                }
            }
            completeCurrentTask()
        }
    }

}
