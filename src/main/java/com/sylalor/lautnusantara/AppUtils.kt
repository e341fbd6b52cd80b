/*
 * Shared helpers for the app: unit and geometry conversions, keyboard and dialog shortcuts, a
 * LiveData debouncer, and a Retrofit wrapper that turns an ApiWrapper call into a stream of
 * ProgressDto states. Network results and debounced values all reach their LiveData through the
 * main looper, so observers always see them on the main thread. AppUtils exposes the same helpers
 * as plain functions.
 */
package com.sylalor.lautnusantara

import android.content.Context
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import com.sylalor.lautnusantara.dto.ApiWrapper
import com.sylalor.lautnusantara.dto.ProgressDto
import com.sylalor.lautnusantara.dto.State
import org.jetbrains.anko.doAsync
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.ConnectException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Scales by densityDpi over the 160 dpi baseline; for example, 10dp at densityDpi 480 gives 10 * 3
 * = 30 px.
 */
fun Float.dpToPx(context: Context): Float {
    val res = context.resources
    return this * (res.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

/**
 * Location.distanceBetween writes the distance in metres into results[0].
 */
fun LatLng.distanceBetween(to: LatLng): Float {
    val results = FloatArray(1)
    Location.distanceBetween(latitude, longitude, to.latitude, to.longitude, results)
    return results[0]
}

fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Formatted as year-month-day in the device's default locale.
 */
fun currentDate(): String {
    return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
}

// Emits the latest value of the source once it has stopped changing for the given delay.
fun <T> debounce(source: LiveData<T>,
                 delay: Long): MediatorLiveData<T> {
    // Each change of the source cancels the pending post and schedules a new one, so a burst of
    // changes spaced closer than delay ms yields only one emission.
    val result = MediatorLiveData<T>()
    val handler = Handler(Looper.getMainLooper())
    val runnable = object : Runnable {
        override fun run() {
            // Reads the source at fire time, so the value emitted is the latest one and not the
            // one that scheduled this run.
            result.value = source.value
        }
    }
    // MediatorLiveData only listens to its sources while it has an active observer, so nothing is
    // scheduled while result is unobserved.
    result.addSource(source) {
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, delay)
    }

    return result
}

fun <T> Call<ApiWrapper<T>>.requestWithProgress(
        onSuccess: ((T?) -> Unit)? = null): MutableLiveData<ProgressDto<T>> {

    // The URL is used only as the log tag when the call fails.
    val url = request().url().toString()

    return executeApiCall(url, this, onSuccess)
}

// Runs the call and reports progress, success or failure through the returned LiveData.
fun <T> executeApiCall(url: String, source: Call<ApiWrapper<T>>,
                       onSuccess: ((T?) -> Unit)?): MutableLiveData<ProgressDto<T>> {
    val state = MutableLiveData<ProgressDto<T>>()

    // Posted before enqueue, so PROGRESS always reaches the main queue ahead of the result posts
    // made by the callbacks.
    runOnMainThread {
        state.setValue(ProgressDto(State.PROGRESS))
    }

    source.enqueue(object : Callback<ApiWrapper<T>> {

        override fun onResponse(call: Call<ApiWrapper<T>>, response: Response<ApiWrapper<T>>) {
            when {
                // Checked first, so a 403 gives SESSION_EXPIRED whatever the body holds.
                response.code() == 403 -> runOnMainThread {
                    state.setValue(ProgressDto(State.SESSION_EXPIRED))
                }
                // Success needs both a 2xx code and a body whose status is true; a 2xx with status
                // false or no body falls through to FAILED.
                response.isSuccessful && response.body()?.status == true -> {
                    // onSuccess runs on a background thread, with no set order relative to the
                    // SUCCESS state posted below.
                    doAsync {
                        onSuccess?.invoke(response.body()?.data)
                    }

                    runOnMainThread {
                        state.setValue(ProgressDto(State.SUCCESS, "Success", response.body()?.data))
                    }
                }
                else -> runOnMainThread {
                    // Retrofit leaves body() null for non-2xx responses, so in that case the fixed
                    // fallback message is always used.
                    val errMsg = response.body()?.message ?: "Opps, terjadi masalah."
                    state.setValue(ProgressDto(State.FAILED, errMsg))
                }
            }
        }

        // Reached when the request could not be carried out or its response could not be
        // converted; a ConnectException gets the connection-settings message and any other error
        // gets the generic one.
        override fun onFailure(call: Call<ApiWrapper<T>>, t: Throwable) {
            Log.d(url, "error : ${t.message}")
            runOnMainThread {
                val errMsg = when (t) {
                    is ConnectException -> "Aplikasi tidak dapat terhubung ke server, silahkan periksa pengaturan koneksi jaringan anda"
                    else -> "Sistem sedang mengalami kendala, silahkan coba lagi nanti"
                }
                state.setValue(ProgressDto(State.ERROR, errMsg))
            }
        }
    })

    return state
}

fun runOnMainThread(block: () -> Unit) {
    // A new Handler is made on every call, and the block is always queued, even when the caller is
    // already on the main thread.
    Handler(Looper.getMainLooper()).post {
        block()
    }
}

fun AppCompatActivity.showConfirmDialog(title: String = "Opps",
                          message: String = "Terjadi masalah",
                          showNegative: Boolean = false,
                          onPositive: (() -> Unit)? = null,
                          onNagative: (() -> Unit)? = null,
                          cancelable: Boolean = true) {

    // From Lollipop onward the Material dialog theme is used; older versions use the activity's
    // default.
    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog)
    else
        AlertDialog.Builder(this)


    builder.setTitle(title)
    builder.setMessage(message)
    builder.setCancelable(cancelable)

    // Both buttons dismiss the dialog before running their callback.
    builder.setPositiveButton(android.R.string.yes,
            { dialog, which ->
                dialog.dismiss()
                onPositive?.invoke()
            })

    // The negative button is added only on request; without it the positive button is the only
    // button.
    if (showNegative) {
        builder.setNegativeButton(android.R.string.no,
                { dialog, which ->
                    dialog.dismiss()
                    onNagative?.invoke()
                })
    }

    builder.show()
}

/** The helpers above, called in their static form (AppUtils.x(receiver, ...)). */
object AppUtils {
    fun currentDate() = com.sylalor.lautnusantara.currentDate()
    fun distanceBetween(from: LatLng, to: LatLng) = from.distanceBetween(to)
    fun hideKeyboard(view: View) = view.hideKeyboard()
    fun runOnMainThread(block: () -> Unit) = com.sylalor.lautnusantara.runOnMainThread(block)
    fun <T> debounce(source: LiveData<T>, delay: Long) = com.sylalor.lautnusantara.debounce(source, delay)
    fun <T> requestWithProgress(call: Call<ApiWrapper<T>>, onSuccess: ((T?) -> Unit)? = null) =
            call.requestWithProgress(onSuccess)
    /**
     * onNagative and cancelable are not passed through, so this form never has a negative callback
     * and the dialog stays cancelable.
     */
    fun showConfirmDialog(activity: AppCompatActivity, title: String, message: String,
                          showNegative: Boolean, onPositive: (() -> Unit)? = null) =
            activity.showConfirmDialog(title, message, showNegative, onPositive)
}
