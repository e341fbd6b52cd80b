/*
 * Runs a fixed list of thirteen device checks off the main thread and reports a device-state score
 * to a SecurityCheckListener. doInBackground builds the list, publishes it once with score 0,
 * then, unless in quick mode, asks the MeatGrinder singleton for each check's outcome and
 * publishes an updated score after each one. The progress and finish callbacks run on the main
 * thread and forward results to the listener. The score is 0 in quick mode, 40 when MeatGrinder is
 * not initialized, 20 when any check is verified, and 30 otherwise.
 */
package com.sylalor.lautnusantara.security.util;

import android.os.AsyncTask;

import com.sylalor.lautnusantara.security.result.CheckInfo;
import com.sylalor.lautnusantara.security.result.CheckResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Async Task implementation for executing security checks and calculating
 * device state score.
 *
 */
@SuppressWarnings("WeakerAccess")
public final class SecurityCheckTask extends AsyncTask<Void, CheckResult, CheckResult> {

    /**
     * Not final because cancellation sets it to null, so that no later callback reaches the
     * listener.
     */
    private SecurityCheckListener listener;
    private final boolean quickMode;

    public SecurityCheckTask(SecurityCheckListener listener, boolean quickMode) {
        this.listener = listener;
        this.quickMode = quickMode;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected CheckResult doInBackground(Void[] objects) {

        // Each check is keyed by its count value (10 to 130 in steps of 10), and the switch below
        // picks the detector by that same value, so a changed value must be changed in both
        // places.
        final List<CheckInfo> infoChecks = new ArrayList<>();
        // TEST_KEYS
        infoChecks.add(new CheckInfo(null, 10));
        // DEV_KEYS
        infoChecks.add(new CheckInfo(null, 20));
        // RELEASE_KEYS
        infoChecks.add(new CheckInfo(null, 30));
        // DANGEROUS_PROPS
        infoChecks.add(new CheckInfo(null, 40));
        // PERMISSIVE_SELINUX
        infoChecks.add(new CheckInfo(null, 50));
        // SU_EXISTS
        infoChecks.add(new CheckInfo(null, 60));
        // ACCESSED_SUPERUSER_APK
        infoChecks.add(new CheckInfo(null, 70));
        // SU_BINARY
        infoChecks.add(new CheckInfo(null, 80));
        // BUSYBOX_BINARY
        infoChecks.add(new CheckInfo(null, 90));
        // XPOSED
        infoChecks.add(new CheckInfo(null, 100));
        // RESETPROP
        infoChecks.add(new CheckInfo(null, 110));
        // WRONG_PATH_PERMISSION
        infoChecks.add(new CheckInfo(null, 120));
        // HOOKS
        infoChecks.add(new CheckInfo(null, 130));

        // Cancellation here returns before any progress is published.
        if (isCancelled()) { listener = null; return null; }

        CheckResult result = new CheckResult(infoChecks, 0);

        // The first progress report always carries score 0, before any detector has run.
        publishProgress(result);

        // In quick mode no detector runs, so the score-0 result above is also the final result.
        if (!quickMode) {
            if (MeatGrinder.Companion.getInstance().isInitialized()) {
                int score = 20;
                boolean hasProgressCheckSucceed = false;

                for (CheckInfo check : infoChecks) {
                    if (isCancelled()) { listener = null; return null; }

                    // delay for 150ms, so we can actually get the feeling that hard check being
                    // executed and observe the progress.
                    try {
                        // The pause comes before every check, so a full run of thirteen checks
                        // waits about 1950 ms in total; an interrupt ends only the current pause
                        // and the loop goes on.
                        Thread.sleep(150);
                    } catch (InterruptedException ignored) {}

                    // stays null for an unknown check, which is then left unverified
                    Boolean isCheckSucceed = null;

                    switch (check.getCheckCount()) {
                        case 10:
                            isCheckSucceed = MeatGrinder.Companion.getInstance().isDetectedTestKeys();
                            break;
                        case 20:
                            isCheckSucceed = MeatGrinder.Companion.getInstance().isDetectedDevKeys();
                            break;
                        case 30:
                            isCheckSucceed = MeatGrinder.Companion.getInstance().isNotFoundReleaseKeys();
                            break;
                        case 40:
                            isCheckSucceed = MeatGrinder.Companion.getInstance().isFoundDangerousProps();
                            break;
                        case 50:
                            isCheckSucceed = MeatGrinder.Companion.getInstance().isPermissiveSelinux();
                            break;
                        case 60:
                            isCheckSucceed = MeatGrinder.Companion.getInstance().isSuExists();
                            break;
                        case 70:
                            isCheckSucceed = MeatGrinder.Companion.getInstance().isAccessedSuperuserApk();
                            break;
                        case 80:
                            isCheckSucceed = MeatGrinder.Companion.getInstance().isFoundSuBinary();
                            break;
                        case 90:
                            isCheckSucceed = MeatGrinder.Companion.getInstance().isFoundBusyboxBinary();
                            break;
                        case 100:
                            isCheckSucceed = MeatGrinder.Companion.getInstance().isFoundXposed();
                            break;
                        case 110:
                            isCheckSucceed = MeatGrinder.Companion.getInstance().isFoundResetprop();
                            break;
                        case 120:
                            isCheckSucceed = MeatGrinder.Companion.getInstance().isFoundWrongPathPermission();
                            break;
                        case 130:
                            isCheckSucceed = MeatGrinder.Companion.getInstance().isFoundHooks();
                        default:
                    }

                    // A null outcome leaves the check's verified flag as it was.
                    if (isCheckSucceed != null) check.setVerified(isCheckSucceed);

                    // The flag is sticky: once one check is verified, every later progress report
                    // uses 20, even if later checks are not verified.
                    if (check.getVerified() != null && check.getVerified() && !hasProgressCheckSucceed) {
                        hasProgressCheckSucceed = true;
                    }

                    // Example: checks 10 and 20 are not detected and 30 is, so the reports read
                    // 30, 30, then 20 for every remaining check.
                    int scoreToSet = hasProgressCheckSucceed ? 20 : 30;
                    publishProgress(new CheckResult(infoChecks, scoreToSet));
                }

                if (!hasProgressCheckSucceed) score = 30;
                result = new CheckResult(infoChecks, score);
            } else {
                // Without an initialized MeatGrinder, no detector runs and no per-check progress
                // is published.
                result = new CheckResult(infoChecks, 40);
            }
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground starts, so onCheckStarted always comes
        // before any progress report.
        if (listener != null) listener.onCheckStarted();
    }

    @Override
    protected void onProgressUpdate(CheckResult... values) {
        super.onProgressUpdate(values);

        // A progress report already queued when cancellation happens is dropped here.
        if (isCancelled()) {
            listener = null;
            return;
        }

        if (values.length != 0 && listener != null) listener.onCheckProgress(values[0]);
    }

    @Override
    protected void onPostExecute(CheckResult result) {
        super.onPostExecute(result);
        // Receives the value returned by doInBackground, whose score is 0, 20, 30 or 40 depending
        // on the path taken.
        if (listener != null) listener.onCheckFinished(result);
    }

}
