/*
 * Runs the app's startup gate: a security check, then permission handling, a version check and
 * data sync, then a hand-off to the main or onboarding screen. setupScreen starts
 * SecurityCheckTask, and its onCheckFinished callback either shows a blocking dialog or probes for
 * Frida through checkFrida. startAppFlow runs only when no Frida host answers. It records open
 * events, then either goes to checkAppVersion or requests permissions, and the result callback
 * resumes the same path or shows the settings panel. checkAppVersion either shows an update dialog
 * or calls openNextScreen, which enqueues the view model's tasks and leaves once they all report
 * done.
 */
package com.sylalor.lautnusantara.v2.ui.splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.sylalor.lautnusantara.R
import com.sylalor.lautnusantara.dto.State
import com.sylalor.lautnusantara.security.result.CheckResult
import com.sylalor.lautnusantara.security.util.SecurityCheckListener
import com.sylalor.lautnusantara.security.util.SecurityCheckTask
import com.sylalor.lautnusantara.showConfirmDialog
import com.sylalor.lautnusantara.ui.base.BaseActivity
import com.sylalor.lautnusantara.util.AnalyticsHelper
import com.sylalor.lautnusantara.util.Tracker
import com.sylalor.lautnusantara.util.SessionStorage
import com.sylalor.lautnusantara.v2.ui.boarding.BoardingActivity
import com.sylalor.lautnusantara.v2.ui.main.MainActivity
import com.sylalor.lautnusantara.worker.WorkerTags
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_splash.*
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel
import java.net.Socket

class SplashActivity : BaseActivity(), SecurityCheckListener {

    /**
     * Request code attached to every permission request made here; onRequestPermissionsResult
     * handles only results carrying it and passes all others to super.
     */
    val requestCode = 101
    val permissions = arrayOf(
        Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    private var savedState: Bundle? = null
    val splashViewModel: SplashViewModel by viewModel()
    val userSession: SessionStorage by inject()
    val gaUtils: AnalyticsHelper by inject()

    override fun setupScreen(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        // The task reports back through this activity's SecurityCheckListener methods, and the
        // reference is kept until onCheckFinished clears it.
        securityTask = SecurityCheckTask(this, false)
        securityTask?.execute(null)
    }

    private fun getProgressMessage(tag: String): String {
        // Maps a worker tag from getCurrentTaskLiveData to a loading label; any unrecognised tag
        // shows " - ".
        return when (tag) {
            WorkerTags.fishWorkerTag -> "Memuat Data ikan..."
            WorkerTags.nasionalWorkerTag -> "Memuat Data nasional..."
            WorkerTags.pelabuhanWorkerTag -> "Memuat Data pelabuhan..."
            WorkerTags.perairanWorkerTag -> "Memuat Data perairan..."
            WorkerTags.kelautanWorkerTag -> "Memuat Data kelautan..."
            WorkerTags.violationWorkerTag -> "Memuat Data pelanggaran..."
            else -> " - "
        }
    }

    // A successful connection to the configured Frida host/port means Frida is running
    private fun checkFrida() {
        (Single
            .create(SingleOnSubscribe<Boolean> { e ->
                val fridaHost = getString(R.string.frida_host)
                // The connection attempt runs on the io scheduler, but blockingGet makes the
                // calling thread wait for its outcome. A non-numeric port string makes toInt
                // throw, and that exception, like a refused socket, reaches onError and becomes
                // false through ErrorFilter.
                val fridaPort = getString(R.string.frida_port).toInt()
                // The socket is only opened and closed to test reachability; nothing is sent over
                // it.
                Socket(fridaHost, fridaPort).close()
                e.onSuccess(true)
            })
            .subscribeOn(Schedulers.io())
            .onErrorReturn(ErrorFilter)
            .blockingGet() as Boolean)
            .let { fridaInstalled ->
                if (fridaInstalled) {
                    // Not cancelable, so the only way out is the confirm action, which closes the
                    // activity.
                    showConfirmDialog(
                        "Opps",
                        getString(R.string.err_msg_frida_app),
                        false,
                        { finish() },
                        cancelable = false
                    )
                } else {
                    startAppFlow()
                }
            }
    }

    private fun startAppFlow() {
        vPerm.visibility = View.GONE
        gaUtils.logScreen(this, "SplashScreen")
        // First Open is tracked only while isFirstOpen reports true, and markFirstOpen follows it
        // in the same branch.
        if (userSession.isFirstOpen()) {
            Tracker.track("First Open", Tracker.toJson(mapOf("event" to "First Open")))
            userSession.markFirstOpen()
        }
        Tracker.track("Open App", Tracker.toJson(mapOf("event" to "Open App")))
        Tracker.track("Splash Screen", Tracker.toJson(mapOf("event" to "Splash Screen")))
        // With every permission already granted the request is skipped; otherwise the flow resumes
        // in onRequestPermissionsResult.
        if (hasAllPermissions()) {
            checkAppVersion()
        } else {
            gaUtils.logEvent("SplashScreen", "Check Permission", "GRANTED")
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }

    private fun hasAllPermissions(): Boolean {
        var hasPermission = true
        // Below Android M permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions.forEach { permission ->
                if (ContextCompat.checkSelfPermission(
                        this@SplashActivity,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    hasPermission = false
                    // return@forEach only ends the current lambda call, so the loop keeps going,
                    // but hasPermission stays false once set.
                    return@forEach
                }
            }
        }
        return hasPermission
    }

    private fun showPermissionSettings() {
        vPerm.visibility = View.VISIBLE
        // Opens this app's system details page so the user can grant permissions by hand;
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep that screen out of the back stack and the
        // recents list.
        btnSetting.setOnClickListener {
            Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                addCategory(Intent.CATEGORY_DEFAULT)
                data = Uri.parse("package:$packageName")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                startActivity(this)
            }
        }
        // Re-requests the same set, and the answer returns to onRequestPermissionsResult, which
        // either moves on to checkAppVersion or shows this panel again.
        btnAccess.setOnClickListener {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }

    override fun onCheckFinished(result: CheckResult?) {
        // Clearing the field drops the finished task.
        securityTask = null
        // 20: rooted device, 30: look for a running Frida server, 40: the check itself failed
        result!!.score.let {
            when (it) {
                20 -> showConfirmDialog(
                    "Opps",
                    getString(R.string.err_msg_rooted_device),
                    false,
                    { finish() },
                    cancelable = false
                )
                30 -> checkFrida()
                40 -> showConfirmDialog(
                    "Opps",
                    "Error on checking security",
                    false,
                    { finish() },
                    cancelable = false
                )
            }
        }

    }

    /**
     * Required by SecurityCheckListener; nothing is shown for progress or start.
     */
    override fun onCheckProgress(result: CheckResult?) {

    }

    override fun onCheckStarted() {

    }

    private var securityTask: SecurityCheckTask? = null
    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == this.requestCode) {
            // An interrupted request returns empty arrays, which grants nothing.
            var allGranted = grantResults.isNotEmpty()
            // Example: three permissions with results granted, denied, granted set allGranted to
            // false, so the settings panel appears.
            for (index in permissions.indices) {
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false
                }
            }
            if (!allGranted) {
                showPermissionSettings()
            } else {
                checkAppVersion()
            }
            // Returning here keeps this activity's own request code from also reaching super.
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun checkAppVersion() {
        // The observer ignores every state except SUCCESS, FAILED and ERROR, so it waits for a
        // final result. A failed or errored version lookup still opens the next screen, so it
        // never blocks startup.
        splashViewModel.getAppVersionProgress().observe(this, { progress ->
            when (progress?.state) {
                State.SUCCESS -> {
                    var isContinue = true
                    // With null data isContinue stays true and the next screen opens.
                    progress.data?.also { latest ->
                        // Versions newer than 11 require an update before continuing
                        if (latest.versionCode > 11) {
                            isContinue = false
                            showConfirmDialog(
                                "Pembaharuan Tersedia",
                                latest.message.orEmpty(),
                                false,
                                {
                                    // Confirming opens downloadUrl in whichever app handles
                                    // ACTION_VIEW and then closes the splash screen.
                                    startActivity(Intent(Intent.ACTION_VIEW).apply {
                                        data = Uri.parse(latest.downloadUrl)
                                    })
                                    finish()
                                }
                            )
                        }
                    }
                    if (!isContinue) {
                        return@observe
                    }
                    openNextScreen()
                }
                State.FAILED, State.ERROR -> {
                    openNextScreen()
                }
                else -> {}
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun openNextScreen() {
        cardSync.visibility = View.VISIBLE
        vPerm.visibility = View.GONE

        splashViewModel.enqueueTasks()
        splashViewModel.getAllDoneLiveData().observe(this) {
            if (it != null && it) {
                // Observers are removed before navigating so a later true value cannot start the
                // next screen a second time.
                splashViewModel.getAllDoneLiveData().removeObservers(this)
                // Logged-in users go to MainActivity and all others to BoardingActivity; finish
                // then drops the splash from the back stack.
                if (userSession.isLoggedIn()) {
                    MainActivity.start(this@SplashActivity)
                } else {
                    BoardingActivity.start(this@SplashActivity)
                }
                finish()
            }
        }
        splashViewModel.getCurrentTaskLiveData().observe(this) {
            if (it != null) {
                progressTitle.text = getProgressMessage(it)
                // Shown as the current index over the task count, so an index of 2 and a count of
                // 6 give "2/6".
                progressCount.text =
                    "${splashViewModel.getCurrentTaskIndex()}/${splashViewModel.getTaskCount()}"
            }
        }
    }

    // Any connection failure is treated as "Frida not running"
    private object ErrorFilter : Function<Throwable, Boolean> {
        /**
         * Every Throwable maps to false, not only connection errors, so checkFrida then continues
         * into startAppFlow.
         */
        override fun apply(e: Throwable): Boolean = false
    }
}
