/*
 * Gathers static helpers: an OkHttp client factory that pins the API host's certificate and sets
 * Authorization on each request, plus ETA, compass, duration and number formatting and keyboard
 * hiding. The three external functions need a loaded native library, or calls to them throw
 * UnsatisfiedLinkError.
 */
package com.sylalor.lautnusantara.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.service.CommonService
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class Common {

    companion object {

        private external fun getApiKey(): String

        private external fun isDebugRoute(): Boolean

        private external fun getMasterUrl(): String


        /**
         * Hours are distance over speed, then times 3,600,000 ms; e.g. 10 nm at 5 knots gives 2 h
         * = 7,200,000. A zero speed with positive distance gives Infinity, which toLong turns into
         * Long.MAX_VALUE.
         */
        fun etaMillis(speed_sog: Double, distance_nm: Double): Long {
            val timeHours = distance_nm / speed_sog
            return (timeHours * 3600000).toLong()
        }

        fun createHttpClient(sessionStorage: SessionStorage, context: Context): OkHttpClient {
            val certificatePinner = CertificatePinner.Builder()
            val id = if(isDebugRoute()){
                R.raw.cert_stgapi
            }else{
                R.raw.cert_prodapi
            }
            val stream = context.resources.openRawResource(id)
            // The whole raw file is read as UTF-8 text and used verbatim as the SHA-256 pin for
            // the host pattern returned by getMasterUrl.
            val stringFromCert = stream.readBytes().toString(Charsets.UTF_8)
            certificatePinner.add(getMasterUrl(), "sha256/$stringFromCert")

            return OkHttpClient.Builder()
                .certificatePinner(certificatePinner.build())
                .addInterceptor(AuthInterceptor(sessionStorage))
                .build()
        }

        /**
         * Every request gets an Authorization header that replaces any existing one: the logout
         * path sends the stored user's access key as a Bearer token, and all other paths send the
         * native API key.
         */
        private class AuthInterceptor(private val sessionStorage: SessionStorage): Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                val isLogout = request.url().encodedPath() == ("/" + CommonService.urlLogout())
                val token = sessionStorage.getUser()?.accessKey
                val newRequest = request.newBuilder()
                    .header("Authorization", if(isLogout) "Bearer $token" else Common.getApiKey())
                    .build()
                return chain.proceed(newRequest)
            }

        }

        fun formatTwoDecimals(value: Double): String {
            // Uses the default locale, so the decimal separator can be a comma; 3.14159 gives
            // "3.14" or "3,14".
            return String.format("%.2f", value)
        }

        fun compassDirection(degrees: Float): String {
            val arah = arrayOf(
                "Utara",
                "Timur Laut",
                "Timur",
                "Tenggara",
                "Selatan",
                "Barat Daya",
                "Barat",
                "Barat Laut",
                "Utara"
            )

            return try {
                // Each index covers 45 degrees: 100 / 45 = 2.22 rounds to 2. Index 8 repeats index
                // 0, so angles from 337.5 up to 382.5 wrap to the first entry; anything outside
                // that range, or NaN, throws and yields " - ".
                arah[(degrees / 45).roundToInt()]
            }catch(err: Exception){
                err.printStackTrace()
                " - "
            }
        }

        fun formatDuration(durationMillis: Long): String {
            return try {
                var millis = durationMillis
                millis /= 1000 // detik

                val days: Long = TimeUnit.SECONDS.toDays(millis)
                millis -= TimeUnit.DAYS.toSeconds(days)

                val hours: Long = TimeUnit.SECONDS.toHours(millis)
                millis -= TimeUnit.HOURS.toSeconds(hours)

                val minutes: Long = TimeUnit.SECONDS.toMinutes(millis)
                millis -= TimeUnit.MINUTES.toSeconds(minutes)

                val seconds: Long = TimeUnit.SECONDS.toSeconds(millis)

                // Seconds are truncated and empty parts keep their spaces, so 90,500 ms gives two
                // leading spaces before "1 Menit 30 Detik", and zero gives three spaces.
                val daysText = if (days == 0L) "" else "$days Hari"
                val hoursText = if (hours == 0L) "" else "$hours Jam"
                val minutesText = if (minutes == 0L) "" else "$minutes Menit"
                val secondsText = if (seconds == 0L) "" else "$seconds Detik"

                "$daysText $hoursText $minutesText $secondsText"
            } catch (e: Exception) {
                "Tidak dapat dikalkulasi"
            }
        }

        fun hideKeyboard(activity: Activity) {
            val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view: View? = activity.currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            view = view ?: View(activity)
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }


}
