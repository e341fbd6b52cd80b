/*
 * Keeps local tables of winds, violations, Pelikan rows, typed masters and map overlays in step
 * with paged server data, and exposes them as LiveData from the DAO. syncMasterData picks a loader
 * by tag. Each loader sends one page through request, writes its rows and, on a page that is not
 * the last, calls itself with the next page number, so a sync is a chain of callbacks rather than
 * a loop. The shared running set makes each chain exclusive per tag: the tag is claimed before
 * page 1 and released by request when a page ends the chain or the call fails. The rest are direct
 * DAO reads, a background rate insert and a callback-based online-user count.
 */
package com.sylalor.lautnusantara.sync

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sylalor.lautnusantara.AppUtils
import com.sylalor.lautnusantara.constant.SourceCodes
import com.sylalor.lautnusantara.dto.ApiWrapper
import com.sylalor.lautnusantara.dto.GetPenggunaOnlineResponse
import com.sylalor.lautnusantara.dto.Pagination
import com.sylalor.lautnusantara.dto.ProgressDto
import com.sylalor.lautnusantara.dto.State
import com.sylalor.lautnusantara.entity.Master
import com.sylalor.lautnusantara.entity.Pelikan
import com.sylalor.lautnusantara.entity.RateMaster
import com.sylalor.lautnusantara.entity.Violation
import com.sylalor.lautnusantara.entity.Wind
import com.sylalor.lautnusantara.module.AppDatabase
import com.sylalor.lautnusantara.service.MapService
import com.sylalor.lautnusantara.service.MasterService
import com.sylalor.lautnusantara.worker.WorkerTags
import org.jetbrains.anko.doAsync
import org.koin.core.KoinComponent
import org.koin.core.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.ConnectException
import java.util.Collections

class MasterRepository: KoinComponent {

    val db: AppDatabase by inject<AppDatabase>()
    val masterService: MasterService by inject<MasterService>()
    val mapService : MapService by inject<MapService>()

    /** Tags whose sync runs: a tag is not synced again until its last page or a failed request ends it. */
    private val running = Collections.synchronizedSet(HashSet<String>())

    /** One request of [tag]'s sync; a failure, no data, a plain list or a last page ends the sync. */
    private fun <T> request(tag: String, call: Call<ApiWrapper<T>>, onData: (T?) -> Unit) =
        AppUtils.requestWithProgress(call) { data ->
            onData(data)
            // A null or non-paged result counts as the end. For data that isn't a Pagination the
            // as? cast gives null, and null != false is true, so only a Pagination whose finish is
            // false keeps the tag held for the next page.
            if ((data as? Pagination<*>)?.finish != false) running.remove(tag)
        }.also { state ->
            AppUtils.runOnMainThread {
                // The observer is added on the main thread because observeForever requires it. It
                // frees the tag on any state other than PROGRESS or SUCCESS, such as FAILED or
                // ERROR, so a failed page doesn't leave the type locked.
                state.observeForever { if (it.state != State.PROGRESS && it.state != State.SUCCESS) running.remove(tag) }
            }
        }

    fun getMasters(masterType: Int): LiveData<List<Master>>
            = appDao.getMasters(masterType)


    /**
     * The feedback for this point is sent: its pending rate row goes.
     */
    fun onFeedbackSent(pointId: Long) = appDao.deleteRateMasterByPointId(pointId)

    /**
     * The insert runs on a background thread, and the method returns before it completes.
     */
    fun insertRate(rateMaster: RateMaster) {
        doAsync {
            appDao.insertRateMaster(rateMaster)
        }
    }

    /**
     * page defaults to 1, and page 1 is where each branch clears its old rows, so an outside call
     * starts a full reload, unless the type's sync still runs.
     */
    fun syncMasterData(type: String, page:Int = 1){
        // Only page 1 claims the tag. add returns false while the tag is still held, so a second
        // outside call for the same type during a sync returns at once, while follow-up pages pass
        // this check because the chain already owns the tag.
        if (page == 1 && !running.add(type)) return
        // KELAUTANAN
        if(type == WorkerTags.kelautanWorkerTag){
            // The wind, violation and Pelikan loaders recurse on themselves, not on
            // syncMasterData, so only their first page comes through here.
            loadWinds(page)
        }
        // KASUS PELANGGARAN
        else if(type == WorkerTags.violationWorkerTag){
            loadViolations(page)
        }
        else if(type == WorkerTags.mapPelikanTag){
            loadPelikan(page)
        }
        // LAINNYA
        else {
            doAsync {
                // Each remaining tag selects a service call and a page URL; a tag that matches
                // none gives no call, and nothing is sent.
                val call = when (type) {
                    WorkerTags.nasionalWorkerTag -> masterService.getPfgLocations(MasterService.urlIna(page.toString()))
                    WorkerTags.perairanWorkerTag -> masterService.getPorts(MasterService.urlPfg(page.toString()))
                    WorkerTags.pelabuhanWorkerTag -> masterService.getInaLocations(MasterService.urlPort(page.toString()))
                    else -> null
                }
                call?.let {
                    request(type, call) { data ->
                        data?.let { p ->
                            if (page == 1)
                                // Old rows of this type are cleared only with the first page, so
                                // later pages add to what page 1 wrote; SourceCodes.toIndex turns
                                // the tag into the key deleteMastersByType takes.
                                appDao.deleteMastersByType(SourceCodes.toIndex(type))
                            appDao.insertMasters(p.mapToMaster(type))
                            if (!p.finish)
                                // Paging goes back through syncMasterData with p.next. For
                                // example, page 1 with finish false and next 2 requests page 2,
                                // which skips both the running check and the delete.
                                syncMasterData(type, p.next)
                        }
                    }
                }
            }
        }
    }

    fun getBanners() = AppUtils.requestWithProgress(masterService.getBanners(MasterService.urlBanner(1.toString())))


    /**
     * No rows are deleted before page 1 here; each page is inserted as it arrives, and the next is
     * requested until finish is true.
     */
    private fun loadPelikan(page: Int) {
        val call = masterService.getPelikans(MasterService.urlPel(page.toString()))
        call.let {
            request(WorkerTags.mapPelikanTag, call) { data ->
                data?.let { p ->
                    appDao.insertPelikans(p.mapToPelikan())
                    if (!p.finish)
                        loadPelikan(p.next)
                }
            }
        }
    }
    fun getPelikans(): LiveData<List<Pelikan>>
            = appDao.getPelikans()

    /**
     * Returns the LiveData at once. The enqueued call sets it later, on the main thread, to
     * SESSION_EXPIRED, SUCCESS or FAILED from a response, or to ERROR from onFailure.
     */
    fun getOnlinePengguna(): MutableLiveData<ProgressDto<Int>>{
        val liveData = MutableLiveData<ProgressDto<Int>>()
            masterService.getOnLinePengguna().enqueue(object : Callback<GetPenggunaOnlineResponse>{
                override fun onResponse(call: Call<GetPenggunaOnlineResponse>?, response: Response<GetPenggunaOnlineResponse>?) {
                    // A 403 is reported as SESSION_EXPIRED without reading the body.
                    if(response?.code()==403){
                        AppUtils.runOnMainThread {
                            liveData.value = ProgressDto<Int>(State.SESSION_EXPIRED)
                        }
                    }
                    else{
                        val res = response?.body()
                        // The elvis binds tighter than &&, so a null response counts as
                        // unsuccessful. Success also needs a body whose status is true, and a
                        // missing count becomes 0.
                        if(response?.isSuccessful ?: (false) && res!=null && res.status) {
                            AppUtils.runOnMainThread {
                                liveData.value = ProgressDto<Int>(
                                    State.SUCCESS,
                                    "Success",
                                    res.onlineDataCount ?: (0)
                                )
                            }
                        }else{
                            AppUtils.runOnMainThread {
                                liveData.value = ProgressDto<Int>(
                                    State.FAILED,
                                    res?.message ?: ("Opps, terjadi masalah.")
                                )
                            }
                        }
                    }
                }

                // Transport failures: a ConnectException gets the connection message, and anything
                // else gets the generic one.
                override fun onFailure(call: Call<GetPenggunaOnlineResponse>?, t: Throwable?) {
                    AppUtils.runOnMainThread {
                        liveData.value = ProgressDto<Int>(State.ERROR,
                            if (t is ConnectException) "Aplikasi tidak dapat terhubung ke server, silahkan periksa pengaturan koneksi jaringan anda"
                            else "Sistem sedang mengalami kendala, silahkan coba lagi nanti"
                        )
                    }
                }

            })

        return liveData
    }


    /**
     * Pages like the master branch of syncMasterData, but recurses into itself under the violation
     * tag and clears all violations only on page 1.
     */
    private fun loadViolations(page: Int) {
        val call = masterService.getViolations(MasterService.urlViolation(page.toString()))
        call.let {
            request(WorkerTags.violationWorkerTag, call) { viol ->
                viol?.let { p ->
                    if (page == 1)
                        appDao.deleteAllViolations()
                    appDao.insertViolations(p.mapToViolation())
                    if (!p.finish)
                        loadViolations(p.next)
                }
            }
        }

    }

    fun getViolations(): LiveData<List<Violation>>
            = appDao.getViolations()


    private fun loadWinds(page: Int) {
        val call = masterService.getWinds(MasterService.urlWw(page.toString()))
        call.let {
            request(WorkerTags.kelautanWorkerTag, call) { data ->
                data?.let { p ->
                    if (page == 1)
                        // Winds are cleared with page 1 only, so if a later page fails, page 1's
                        // rows and any pages that arrived before the failure stay stored.
                        appDao.deleteAllWinds()
                    appDao.insertWinds(p.mapToWind())
                    if (!p.finish)
                        loadWinds(p.next)
                }
            }
        }

    }

    fun getWinds(): LiveData<List<Wind>>
            = appDao.getWinds()


    /**
     * Initialized during construction in declaration order, which resolves the injected db here;
     * the methods above that use it only run after construction.
     */
    private val appDao =
        db.appDao

    init {
        System.loadLibrary("native-lib")
    }

    fun getOverlays()
            = appDao.getMapOverlays()

    fun syncMapInfo(){
        // A single request guarded by the running set like page 1 of syncMasterData, with request
        // releasing the tag by its usual rules.
        if (!running.add(WorkerTags.mapInfoWorkerTag)) return
        val call = mapService.get()
        call.let {
            request(WorkerTags.mapInfoWorkerTag, call){ data ->
                data?.let { mapOv ->
                    appDao.run {
                        // Overlays are replaced as a whole: delete all, then insert the mapped
                        // entities in one vararg call. A null result skips both steps, so the old
                        // overlays stay.
                        deleteAllMapOverlays()
                        insertMapOverlays(*mapOv.map { it.mapToEntity() }.toTypedArray())
                    }
                }
            }
        }
    }
}
