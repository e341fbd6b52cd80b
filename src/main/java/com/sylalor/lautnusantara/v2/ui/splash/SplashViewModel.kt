/*
 * Runs a fixed list of data-sync tasks one after another for the splash screen and reports
 * progress through LiveData. enqueueTasks fills taskQueue and starts runNextTask, which publishes
 * the current tag, calls the matching repository sync and hands off to onTaskDone. onTaskDone
 * advances currentTaskIndex and either runs the next task or sets allDoneLiveData to true. App
 * version progress comes straight from CommonRepository.
 */
package com.sylalor.lautnusantara.v2.ui.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sylalor.lautnusantara.dto.AppVersionDto
import com.sylalor.lautnusantara.dto.ProgressDto
import com.sylalor.lautnusantara.sync.CommonRepository
import com.sylalor.lautnusantara.sync.FishSyncManager
import com.sylalor.lautnusantara.sync.MasterRepository
import com.sylalor.lautnusantara.worker.WorkerTags
import org.koin.core.KoinComponent
import org.koin.core.inject

class SplashViewModel(context: Application) : AndroidViewModel(context), KoinComponent {

    private val allDoneLiveData = MutableLiveData<Boolean> ()
    private val currentTaskLiveData = MutableLiveData<String>()
    /**
     * Position in taskQueue of the task being run; onTaskDone compares it with taskCount to detect
     * the end of the queue.
     */
    private var currentTaskIndex = 0
    private var taskQueue = ArrayList<String>()
    /**
     * Grows together with taskQueue, so it equals the number of queued tags.
     */
    private var taskCount = 0

    val masterRepository: MasterRepository by inject()

    val fishRepository: FishSyncManager by inject()

    val commonRepository: CommonRepository by inject()

    fun getAllDoneLiveData(): MutableLiveData<Boolean> {
        return allDoneLiveData
    }

    fun getTaskCount(): Int {
        return taskCount
    }

    fun getCurrentTaskLiveData(): MutableLiveData<String> {
        return currentTaskLiveData
    }

    fun getCurrentTaskIndex(): Int {
        return currentTaskIndex
    }

    fun enqueueTasks(): Boolean
    {
        var queued = false
        // Tags run in this order; since the array is never empty, the method starts the run and
        // returns true.
        for (tag in arrayOf(WorkerTags.fishWorkerTag,
            WorkerTags.violationWorkerTag,
            WorkerTags.mapInfoWorkerTag,
            WorkerTags.mapPelikanTag,
            WorkerTags.kelautanWorkerTag,
            WorkerTags.nasionalWorkerTag,
            WorkerTags.pelabuhanWorkerTag,
            WorkerTags.perairanWorkerTag))
        {
            taskQueue.add(tag)
            taskCount++
            queued = true
        }
        if (queued) runNextTask()
        return queued
    }

    // Publishes the current task, runs its sync and advances to the next one.
    fun runNextTask() {
        if (taskQueue.size > currentTaskIndex) {
            currentTaskLiveData.value = taskQueue[currentTaskIndex]
            // Only the fish and map info tags have dedicated syncs; every other tag is passed to
            // syncMasterData.
            when (taskQueue[currentTaskIndex]) {
                WorkerTags.fishWorkerTag -> {
                    fishRepository.syncFishData()
                }

                WorkerTags.mapInfoWorkerTag -> {
                    masterRepository.syncMapInfo()
                }

                else -> {
                    masterRepository.syncMasterData(taskQueue[currentTaskIndex])
                }
            }
            // runNextTask and onTaskDone call each other, so the queue runs as a nested chain of
            // calls, each task starting after the previous sync call returns.
            onTaskDone()
        }
    }

    fun onTaskDone() {
        currentTaskIndex++
        if (currentTaskIndex == taskCount) {
            allDoneLiveData.value = true
        }
        else {
            runNextTask()
        }
    }

    fun getAppVersionProgress(): MutableLiveData<ProgressDto<AppVersionDto>> {
        return commonRepository.fetchAppVersion()
    }
}
