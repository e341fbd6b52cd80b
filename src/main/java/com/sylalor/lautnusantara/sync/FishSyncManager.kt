/*
 * Keeps the local fish tables in step with two remote services and hands the stored rows to
 * callers as LiveData read from the DAOs. fetchFishes and syncFishData each run one blocking
 * Retrofit call on a background thread, wipe the matching tables and insert the response, while
 * the method returns at once. syncFishData turns three dated lists into a tree of activity, port,
 * fish and type rows, and reports its state through syncProgress. An AtomicBoolean keeps two syncs
 * from overlapping, and a WorkerStamp records the time of the last good sync, or 0 after a
 * failure.
 */
package com.sylalor.lautnusantara.sync

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.sylalor.lautnusantara.AppUtils
import com.sylalor.lautnusantara.dto.FishDto
import com.sylalor.lautnusantara.dto.Progress
import com.sylalor.lautnusantara.dto.SyncProgressDto
import com.sylalor.lautnusantara.entity.FishData
import com.sylalor.lautnusantara.entity.FishDataActivity
import com.sylalor.lautnusantara.entity.FishPortData
import com.sylalor.lautnusantara.entity.FishTypeData
import com.sylalor.lautnusantara.entity.Fishes
import com.sylalor.lautnusantara.entity.FishesAndArea
import com.sylalor.lautnusantara.entity.FishesArea
import com.sylalor.lautnusantara.module.AppDatabase
import com.sylalor.lautnusantara.service.FishService
import com.sylalor.lautnusantara.service.MasterService
import com.sylalor.lautnusantara.worker.WorkerStamp
import com.sylalor.lautnusantara.worker.WorkerTags

import org.jetbrains.anko.doAsync
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.concurrent.atomic.AtomicBoolean

class FishSyncManager : KoinComponent {
    val db by inject<AppDatabase>()
    val fishService by inject<FishService>()
    val masterService by inject<MasterService>()
    val workerStamp by inject<WorkerStamp>()
    /**
     * Reading db here resolves the lazy Koin injection during construction, so AppDatabase must
     * already be registered when the manager is created.
     */
    private val repository = db.fishDao
    /**
     * Written only through updateProgress and handed out by getSyncProgress.
     */
    private val syncProgress = MutableLiveData<SyncProgressDto>()
    private val fishesDao = db.fishesDao
    /** True while a sync runs: a second one is not started before it ends. */
    private val syncing = AtomicBoolean()

    init {
        // Runs for each new instance; System.loadLibrary throws UnsatisfiedLinkError if the
        // library is missing, so construction then fails.
        System.loadLibrary("native-lib")
    }

    fun getFishesByActivity(activityId: Long): LiveData<List<FishDto>> {
        return repository.getFishDtos(activityId)
    }

    fun fetchFishes(): LiveData<List<FishesAndArea>> {
        // The request runs off the caller's thread, so the LiveData returned below shows whatever
        // rows are stored at the time. A failed response or a false status leaves the tables
        // untouched.
        doAsync {
            val req = masterService.getFishes().execute()
            if (req.isSuccessful) {
                val body = req.body()
                if (body != null && body.status) {
                    // Areas are deleted before the fishes their fishesId points to.
                    fishesDao.deleteAllFishesAreas()
                    fishesDao.deleteAllFishes()
                    body.data.forEach { row ->
                        val id = fishesDao.insertFishes(Fishes(name = row.name, latinName = row.latinName))
                        // Splits on commas with no trimming, so "A,B" gives two area rows with the
                        // same fishesId, and a null area gives none.
                        row.area?.split(",")?.map {
                            FishesArea(fishesId = id, area = it)
                        }?.toTypedArray()
                            ?.let { fishesDao.insertFishesAreas(*it) }
                    }
                }
            }
        }
        return fishesDao.get()
    }

    fun getPortNames(): LiveData<List<String>> {
        return repository.getPortNames()
    }

    fun getFishDataActivities(): LiveData<List<FishDataActivity>> {
        return repository.getFishDataActivities()
    }

    fun getFishTypeNames(): LiveData<List<String>> {
        return repository.getFishNames()
    }

    /**
     * The inferred return type is MutableLiveData, so callers get the writable object rather than
     * a read-only LiveData.
     */
    fun getSyncProgress() = syncProgress

    fun syncFishData() {
        // Only the caller that flips the flag from false to true goes on. Others return without
        // publishing any progress.
        if (!syncing.compareAndSet(false, true)) return
        // This object is reused and changed in place for the FETCHING updates further down.
        val update = SyncProgressDto(Progress.LOADING, WorkerTags.fishWorkerTag)
        updateProgress(update)
        doAsync {
            try {
                val data = fishService.getFishData().execute()
                if (data.isSuccessful) {
                    val body = data.body()
                    if (body != null) {
                        // The three lists are paired by index with the three dates in listDate.
                        val listData = arrayOf(body.data_ikan, body.data_ikan_sebelum, body.data_ikan_sebelumnya)
                        val listDate = arrayOf(body.tanggal_aktivitas, body.tanggal_aktivitas_sebelum, body.tanggal_aktivitas_sebelumnya)
                        // Clear previously stored data before reloading it
                        repository.deleteAllFishTypes()
                        repository.deleteAllFishData()
                        repository.deleteAllFishPorts()
                        repository.deleteAllFishDataActivities()
                        // SUCCESS is published once the old rows are gone and before any new rows
                        // are written.
                        updateProgress(update.copy(status = Progress.SUCCESS))
                        listData.forEachIndexed { index, list ->
                            if (3 > index) {
                                // One activity row is written per date, even when that date's list
                                // is null.
                                val dbActivity = FishDataActivity(listDate[index])
                                val idActivity = repository.insertFishDataActivity(dbActivity)
                                // This date's port rows by the server's port id.
                                val ports = HashMap<Long, Long>()
                                list?.forEach { data ->
                                    var idPort = 0L
                                    // Rows with a positive port id and no parent create a port.
                                    // Other rows attach to this date's port stored under ParentId,
                                    // so a parent must come before its children in the list.
                                    if (data.id_pelabuhan > 0 && data.ParentId == 0L) {
                                        idPort = repository.insertFishPort(FishPortData(idActivity, data.id_pelabuhan, data.nama_pelabuhan))
                                        ports[data.id_pelabuhan] = idPort
                                    } else {
                                        val getPort = ports[data.ParentId]
                                        if (getPort != null) {
                                            idPort = getPort
                                        }
                                    }
                                    // Rows that are neither a new port nor a child of a port
                                    // already seen keep idPort 0 and are skipped. For example, a
                                    // child with ParentId 7 is stored only if the row with
                                    // id_pelabuhan 7 came first for this date.
                                    if (idPort != 0L) {
                                        val dbData = FishData(idPort, data.id_pelabuhan, data.nama_pelabuhan, data.id_jenis_ikan, data.nama_jenis_ikan, data.harga_produsen_avg, data.total_ikan, data.jumlah_produsen)
                                        val idFishData = repository.insertFishData(dbData)
                                        val types = arrayListOf<FishTypeData>()
                                        data.data_jenis_ikan?.forEach {
                                            types.add(FishTypeData(idFishData, it.id_pelabuhan, it.nama_pelabuhan, it.harga_produsen_avg, it.total_ikan, it.jumlah_produsen))
                                        }
                                        // Called even when the row has no data_jenis_ikan, in
                                        // which case the list is empty.
                                        repository.insertFishTypes(types)
                                        types.clear()
                                    }
                                    // Progress is sent once per row: current holds the date index
                                    // and total is that date's list size minus one. With five rows
                                    // under the second date, this gives current 1 and total 4.
                                    update.status = Progress.FETCHING
                                    update.current = index
                                    update.total = list.size - 1
                                    updateProgress(update)
                                }
                            }
                        }
                        // copy gives the final state its own object, separate from the one that is
                        // changed in place.
                        updateProgress(update.copy(status = Progress.COMPLETED))
                        workerStamp.saveStamp(WorkerTags.fishWorkerTag, System.currentTimeMillis())
                        // The flag is released before returning, and return@doAsync skips the
                        // failure handling below.
                        syncing.set(false)
                        return@doAsync
                    }
                }
            } catch (err: Exception) {
                err.printStackTrace()
            }
            // Reached on an unsuccessful response, a null body or any exception. A stamp of 0
            // records that this sync did not complete.
            workerStamp.saveStamp(WorkerTags.fishWorkerTag, 0L)
            updateProgress(SyncProgressDto(Progress.FAILED, WorkerTags.fishWorkerTag))
            // Clearing the flag lets the next syncFishData call start a new sync.
            syncing.set(false)
        }
    }

    // Publishes the progress on the main thread, skipping values equal to the current one. Posted
    // straight to the main looper (not from a pooled thread), so the updates arrive in order and
    // COMPLETED or FAILED stays the last value.
    private fun updateProgress(progress: SyncProgressDto) {
        AppUtils.runOnMainThread {
            // LiveData value must be set on the main thread, which is why this runs inside
            // runOnMainThread.
            if (syncProgress.value != progress) {
                syncProgress.value = progress
            }
        }
    }
}
