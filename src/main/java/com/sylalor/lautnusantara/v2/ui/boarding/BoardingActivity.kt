/*
 * Runs the login screen. It collects a name and phone number, requires location services and
 * fine-location permission, takes one high-accuracy location fix, and submits all four values
 * through BoardingViewModel. From the login button, control passes through isGpsEnabled,
 * isPhoneValid, requestLocationWithPermission and requestLocation, and the location callback
 * finally calls validateAndLogin. When GPS is off, showGpsDialog opens the location settings under
 * request code 1, and onActivityResult re-enters the same checks through
 * requestLocationIfGpsEnabled. Successive location attempts share locationCallback and retryCount.
 * On success the session gets the user and access key, and MainActivity replaces this screen.
 */
package com.sylalor.lautnusantara.v2.ui.boarding

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.view.View
import android.widget.ProgressBar
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.dto.State
import com.sylalor.lautnusantara.showConfirmDialog
import com.sylalor.lautnusantara.ui.base.BaseActivity
import com.sylalor.lautnusantara.util.Common
import com.sylalor.lautnusantara.util.AnalyticsHelper
import com.sylalor.lautnusantara.util.Tracker
import com.sylalor.lautnusantara.util.SessionStorage
import com.sylalor.lautnusantara.v2.ui.main.MainActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.regex.Pattern

class BoardingActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_boarding

    /**
     * These three are resolved lazily through Koin; userSession receives the updated user and the
     * access key after a successful login.
     */
    val boardingViewModel by viewModel<BoardingViewModel>()
    val userSession by inject<SessionStorage>()
    val gaUtils by inject<AnalyticsHelper>()

    /**
     * Points at the callback of the latest location request so that a successful fix can
     * unregister it; it is set back to null after that.
     */
    private var locationCallback: LocationCallback? = null
    /**
     * Counts failed location results since the last success; requestLocation refuses to start at 3
     * or more, and a usable fix resets it to 0.
     */
    private var retryCount = 0

    /**
     * Lets prefillFromSession hand stored strings to setText.
     */
    private fun String.toEditable() = Editable.Factory.getInstance().newEditable(this)

    /**
     * Clears the earlier errors on both fields, then checks that each field is non-empty, and only
     * then tracks the attempt and calls login; a null lat or lon is sent as an empty string.
     */
    private fun validateAndLogin(
        lat: String?,
        lon: String?
    ) {

        val layoutName = findViewById<TextInputLayout>(R.id.lName)
        layoutName.error = ""
        layoutName.isErrorEnabled = false

        val layoutPhone = findViewById<TextInputLayout>(R.id.lPhone)
        layoutPhone.error = ""
        layoutPhone.isErrorEnabled = false

        val etName = findViewById<TextInputEditText>(R.id.name)

        var isValid = true

        if (etName.text.isNullOrEmpty()) {
            layoutName.error = "Nama harus diisi"
            layoutName.isErrorEnabled = true
            isValid = false
        }

        val etPhone = findViewById<TextInputEditText>(R.id.phone)

        // Only non-null empty text marks the phone field; both paths that reach here have already
        // run isPhoneValid on the number's format.
        if (etPhone.text != null && etPhone.text.toString().isEmpty()) {
            layoutPhone.error = "Nomor Telepon harus diisi"
            layoutPhone.isErrorEnabled = true
            isValid = false
        }

        if (isValid) {
            Tracker.track(
                "DoLogin", Tracker.toJson(
                    mapOf(
                        "event" to "Login",
                        "value" to Tracker.toJson(
                            mapOf("name" to etName.text.toString(), "phone" to etPhone.text.toString())
                        )
                    )
                )
            )
            val name = etName.text.toString()
            val phone = etPhone.text.toString()
            // The result is observed with this activity as lifecycle owner. FAILED and ERROR hide
            // the spinner and show the message, and any other state is ignored.
            boardingViewModel.login(
                name,
                phone,
                lat ?: "",
                lon ?: ""

            ).observe(this) { state ->
                when (state?.state) {
                    State.PROGRESS -> showProgress()
                    State.SUCCESS -> {
                        // SUCCESS with null data does nothing, so the spinner stays visible.
                        state.data?.let { data ->
                            gaUtils.logEvent("login", "login", "User Logged in: $data")
                            gaUtils.logEvent("login", "login", "User Logged in: $gaUtils")
                            gaUtils.logUser(name, phone)
                            // The copy keeps every other field of the stored user and replaces
                            // only the name and phone.
                            val credential = userSession.getUser().copy(
                                name = name,
                                phoneNo = phone
                            )
                            userSession.saveUser(credential)

                            userSession.setAccessKey(data.accessKey)
                            MainActivity.start(this)
                            // Finishing removes the login screen, so Back from MainActivity does
                            // not return here.
                            finish()
                        }
                    }
                    State.FAILED, State.ERROR -> {
                        hideProgress()
                        showConfirmDialog("Opps", state.message.orEmpty())
                    }
                    else -> {

                    }
                }
            }
        } else {
            // Hides the spinner that requestLocation showed, so the form can be corrected.
            hideProgress()
        }

    }

    /**
     * Every caller has checked fine-location permission before calling, hence the lint
     * suppression. Each failing result calls this method before incrementing retryCount, so the
     * calls see 0, 1, 2 and then 3, and the dialog appears on the fourth failed result in a row.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocation(onLocation: (Location) -> Unit) {
        // Give up once three attempts have failed
        if (retryCount >= 3) {
            showConfirmDialog(
                "Uppss...",
                "Tidak dapat mengambil lokasi anda, silahkan coba lagi nanti"
            )
            return
        }

        showProgress()
        val locationRequest = LocationRequest().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            fastestInterval = 100
            interval = 100
            smallestDisplacement = 1f
        }

        // Each attempt builds a new client and a new callback, and the callback below replaces the
        // one stored in locationCallback.
        val locationClient = FusedLocationProviderClient(this)
        locationClient.lastLocation

        locationCallback = object : LocationCallback() {
            // A null result, a null location or an absent Geocoder each count as a failure and
            // start a new attempt.
            override fun onLocationResult(result: LocationResult?) {
                // One result ends this callback's updates; a failed attempt requests anew below.
                locationClient.removeLocationUpdates(this)
                result?.lastLocation?.let {
                    if (Geocoder.isPresent()) {
                        onLocation(it)
                        retryCount = 0
                        // A single fix is enough, stop further updates
                        if (locationCallback != null) {
                            locationClient.removeLocationUpdates(locationCallback)
                            locationCallback = null
                        } else {}
                    } else {
                        requestLocation(onLocation)
                        retryCount++
                    }
                } ?: run {
                    requestLocation(onLocation)
                    retryCount++
                }
            }
        }

        locationClient.requestLocationUpdates(locationRequest, locationCallback, null)

    }

    /**
     * When permission is missing, this only shows a message and does not ask the system for the
     * permission.
     */
    private fun requestLocationWithPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            requestLocation {
                validateAndLogin(lat = it.latitude.toString(), lon = it.longitude.toString())
            }
        } else {
            showConfirmDialog(
                "Oopss...",
                "You need to grant this application to access your current location"
            )
        }
    }

    /**
     * Runs after returning from the location settings and repeats the button's checks in the same
     * order; the only difference is that the keyboard is hidden once login starts.
     */
    private fun requestLocationIfGpsEnabled() {
        if (isGpsEnabled()) {
            // Back from the settings, the login goes through the same checks as the button.
            if (!isPhoneValid()) findViewById<TextInputEditText>(R.id.phone).error = "Nomor handphone invalid"
            else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) requestLocationWithPermission()
            else requestLocation {
                validateAndLogin(lat = it.latitude.toString(), lon = it.longitude.toString())
                Common.hideKeyboard(this)
            }
        } else {
            showGpsDialog()
        }
    }

    /**
     * Both the GPS and the network providers must be on. For example, GPS on with network location
     * off gives false, which leads to the GPS dialog.
     */
    private fun isGpsEnabled(): Boolean {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        ) {
            return true
        }
        return false
    }

    /**
     * The trimmed text must be at least 10 characters long. It must start with "62" (optionally
     * followed by whitespace) or with "0", then have two groups of 3–4 digits, each optionally
     * followed by a hyphen, and end with 3–4 digits. For example, "0812-3456-7890" matches, while
     * "+6281234567890" fails because of the plus sign.
     */
    private fun isPhoneValid(): Boolean {
        val phone = findViewById<TextInputEditText>(R.id.phone).text.toString().trim()
        if (phone.length < 10) {
            return false
        }
        return Pattern.compile("^(^62\\s?|^0)(\\d{3,4}-?){2}\\d{3,4}\$").matcher(phone).matches()
    }

    /**
     * A null emission leaves the fields unchanged; a null name or phone passes null to setText and
     * empties that field.
     */
    private fun prefillFromSession() {
        boardingViewModel.userState.observe(this) {
            if (it != null) {
                findViewById<TextInputEditText>(R.id.name).setText(it.name?.toEditable())
                findViewById<TextInputEditText>(R.id.phone).setText(it.phoneNo?.toEditable())
            }
        }
    }

    /**
     * The positive button only dismisses the dialog. "Settings" opens the system location settings
     * under request code 1, which onActivityResult matches. The safe calls allow for buttons that
     * were never set, such as the neutral one.
     */
    private fun showGpsDialog() {
        AlertDialog.Builder(
            this,
            0
        )
            .setMessage("Harap aktifkan GPS anda sebelum login pada aplikasi Laut Nusantara")
            .setPositiveButton(android.R.string.yes) { _, _ ->
            }
            .setNegativeButton("Settings") { _, _ ->
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    1
                )
            }.show().apply {
                getButton(AlertDialog.BUTTON_NEUTRAL)?.setTextColor(Color.WHITE)
                getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.WHITE)
                getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.WHITE)
            }
    }

    /**
     * The spinner and the form are both visible during progress; hideProgress hides only the
     * spinner.
     */
    private fun showProgress() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.viewForm).visibility = View.VISIBLE
    }

    fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        findViewById<LinearLayout>(R.id.viewForm).visibility = View.VISIBLE
    }

    /**
     * The button checks GPS first, then the phone format, then permission, so no location request
     * starts with GPS off or with a malformed number.
     */
    override fun setupScreen(savedInstanceState: Bundle?) {
        findViewById<AppCompatButton>(R.id.btnLogin).setOnClickListener {
            if (!isGpsEnabled()) {
                showGpsDialog()
            } else {
                if (!isPhoneValid()) {
                    findViewById<TextInputEditText>(R.id.phone).error = "Nomor handphone invalid"
                } else {
                    requestLocationWithPermission()
                }

            }
        }
        Tracker.track("Login", Tracker.toJson(mapOf("event" to "Login")))
        prefillFromSession()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored; requestLocationIfGpsEnabled rechecks the provider state
        // itself.
        when (requestCode) {
            1 -> requestLocationIfGpsEnabled()
        }
    }

    companion object {
        /**
         * With these flags, the boarding screen starts as the only activity of a fresh task,
         * replacing any existing stack.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, BoardingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }


}
