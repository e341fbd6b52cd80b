package com.sylalor.lautnusantara.worker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.sylalor.lautnusantara.dto.ApiWrapper
import com.sylalor.lautnusantara.dto.ReqLocationUpdate
import com.sylalor.lautnusantara.entity.PendingLocation
import com.sylalor.lautnusantara.module.AppDatabase
import com.sylalor.lautnusantara.service.CommonService
import org.jetbrains.anko.doAsync
import org.koin.core.KoinComponent
import org.koin.core.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.TimeUnit

/**
 * Background job that stores the device's last known location, then uploads every location still
 * pending. Koin supplies the database and the service.
 */
class LocationWorker(
    private val appContext: Context,
    workerParams: WorkerParameters,
): Worker(appContext, workerParams), KoinComponent {

    val db: AppDatabase by inject()
    val pendingLocationDao = db.appDao

    val commonService: CommonService by inject()

    private lateinit var mFusedLocationProviderClient: FusedLocationProviderClient

    /**
     * onDone runs when the server accepts the location (a success with status true); on another
     * answer or a network failure it never runs, so nothing is deleted.
     */
    private fun requestLocationUpdate(lat: Double, lon: Double, onDone: () -> Unit) {
        commonService.location(
            update = ReqLocationUpdate(lat, lon)
        ).enqueue(object: Callback<ApiWrapper<Int>> {
            override fun onResponse(
                call: Call<ApiWrapper<Int>>,
                response: Response<ApiWrapper<Int>>
            ) {
                if (!response.isSuccessful || response.body()?.status != true) return
                onDone()
            }
            override fun onFailure(call: Call<ApiWrapper<Int>>, t: Throwable) {
                // The location stays pending and is sent again on a later run.
            }
        })
    }

    private fun syncLastLocation() {
        try {
            // Either fine or coarse permission is enough; with neither, this run stores and sends
            // nothing.
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }

            mFusedLocationProviderClient.lastLocation.addOnCompleteListener(object: OnCompleteListener<Location> {
                override fun onComplete(task: Task<Location>) {
                    if (task.isSuccessful) {
                        val location: Location? = task.result
                        // With no known location nothing is stored, but pending locations are
                        // still sent below.
                        location?.let { currentLocation ->
                            currentLocation.doAsync {
                                pendingLocationDao.insertPendingLocation(
                                    PendingLocation(currentLocation.latitude, currentLocation.longitude)
                                )
                            }
                        }
                    }

                    // Sends every stored location and removes each one the server accepted.
                    this@LocationWorker.doAsync {
                        // This block runs separately from the insert above, so a just-stored
                        // location may only be sent on a later run.
                        pendingLocationDao.getPendingLocations().forEach { pendingLocation ->
                            requestLocationUpdate(pendingLocation.lat, pendingLocation.lon) {
                                // The response callback can run on the main thread, so the delete
                                // is moved off it.
                                doAsync {
                                    pendingLocationDao.deletePendingLocation(pendingLocation)
                                }
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun doWork(): Result {
        // Set on every run before the sync, because syncLastLocation reads this lateinit field.
        mFusedLocationProviderClient = FusedLocationProviderClient(appContext)
        syncLastLocation()
        // Success is returned at once; the lookup and uploads finish in their own callbacks.
        return ListenableWorker.Result.success()
    }

    companion object {
        /**
         * Runs this worker now and then every 15 minutes (WorkManager's shortest period); a later
         * call keeps the work already queued.
         */
        fun enqueue(context: Context) {
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WorkerTags.locationWorkerTag, ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(LocationWorker::class.java, 15, TimeUnit.MINUTES).build()
            )
        }
    }
}
