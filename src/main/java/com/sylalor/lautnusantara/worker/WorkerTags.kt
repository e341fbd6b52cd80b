package com.sylalor.lautnusantara.worker

/**
 * Tag strings for background jobs; keep each value distinct so one tag never matches another job.
 */
class WorkerTags {
    companion object {
        val fishWorkerTag = "FISH_DATA_WORKER"
        val nasionalWorkerTag = "NASIONAL_DATA_WORKER"
        val pelabuhanWorkerTag = "PELABUHAN_DATA_WORKER"
        val perairanWorkerTag = "PERAIRAN_DATA_WORKER"
        val kelautanWorkerTag = "KELAUTAN_DATA_WORKER"
        val mapInfoWorkerTag = "MAP_INFO_DATA_WORKER"
        val violationWorkerTag = "VIOLENT_DATA_WORKER"

        val mapPelikanTag = "MAP_PELIKAN"
        val locationWorkerTag = "LOCATION_WORKER"
    }
}
