/*
 * Runs SplashActivity under Robolectric against a local BackendServer, which setUp starts at app
 * version 11 and tearDown stops along with Koin, and checks where a start can lead: the boarding
 * or main screen after the permission answer, the update dialog for a newer version, the settings
 * panel after a denial, and the refusal of a test-keys build. startAndAnswer and nextScreen are
 * the steps the tests share: the first waits for the permission request and answers it, and the
 * second waits for the next launched activity and consumes it. Database rows are counted through
 * the Koin-provided AppDatabase and tracking events through the server's recorded tracks, and both
 * are polled because the syncs run on background threads.
 */
package com.sylalor.lautnusantara.v2.ui.splash;

import static com.sylalor.lautnusantara.v2.ui.splash.StartTesting.messageOf;
import static com.sylalor.lautnusantara.v2.ui.splash.StartTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.sqlite.db.SupportSQLiteDatabase;
import com.sylalor.lautnusantara.R;
import com.sylalor.lautnusantara.backend.BackendServer;
import com.sylalor.lautnusantara.module.AppDatabase;
import com.sylalor.lautnusantara.util.SessionStorage;
import com.sylalor.lautnusantara.util.User;
import com.sylalor.lautnusantara.v2.ui.boarding.BoardingActivity;
import com.sylalor.lautnusantara.v2.ui.main.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import java.util.ArrayList;
import kotlin.jvm.JvmClassMappingKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    /**
     * The three permissions answered in startAndAnswer; the results array built there has one
     * entry per name, so it must stay three long.
     */
    private static final String[] PERMISSIONS = {
        Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private BackendServer server;

    @Before
    public void setUp() {
        // A release build: Robolectric's own build tags are not release-keys, which the check refuses.
        ShadowBuild.setTags("release-keys");
        // Started before any activity is built, so the base URL property it sets is already there
        // when the splash starts.
        server = StartTesting.startBackend();
        // Version 11 is the baseline: the first test expects no update dialog at it, and
        // newerVersionAsksForTheUpdateAndGoesNoFurther raises it to 12 to get the dialog.
        server.setAppVersion(11, "1.1", "Versi 1.1");
    }

    @After
    public void tearDown() {
        StartTesting.stop(server);
    }

    /** Starts the splash, waits for the security check to ask for permissions and answers. */
    private SplashActivity startAndAnswer(boolean grant) {
        // setup() runs create, start, resume and visible; the permission request comes later, from
        // the security check, hence the wait below.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Granting on the application as well as in the result array means that permission checks
        // made after the answer also see the grant.
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        }
        // One equal result per entry of PERMISSIONS, under the code the activity's getRequestCode
        // gives.
        activity.onRequestPermissionsResult(activity.getRequestCode(), PERMISSIONS, new int[] {answer, answer, answer});
        return activity;
    }

    private String nextScreen(SplashActivity activity) {
        // peek leaves the intent queued while waiting; get then consumes it, so a later
        // getNextStartedActivity or assertNull sees only further launches.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutUserPassesTheChecksSyncsAndLandsOnBoarding() {
        SplashActivity activity = startAndAnswer(true);
        assertEquals(BoardingActivity.class.getName(), nextScreen(activity));
        assertNull("no update dialog at version 11", ShadowDialog.getLatestDialog());
        // nextScreen already consumed the boarding launch, so any further started activity here
        // would be a second launch.
        assertNull("one launch only", shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        // The first-run sync stores the master data, winds and violations of the stand-in.
        AppDatabase db = GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(AppDatabase.class), null, null);
        // Three distinct Master types plus at least one Wind and one Violation row mark the
        // first-run sync as done; it writes in the background, so this is polled.
        waitUntil(() -> rows(db, "SELECT COUNT(DISTINCT type) FROM Master") == 3
            && rows(db, "SELECT COUNT(*) FROM Wind") > 0 && rows(db, "SELECT COUNT(*) FROM Violation") > 0);

        // A second start, still logged out, is not a first open again.
        assertEquals(BoardingActivity.class.getName(), nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        // Two splash starts give two "Open App" tracks but still only one "First Open".
        waitUntil(() -> tracked("Open App") == 2);
        assertEquals(1, tracked("First Open"));
    }

    private static int rows(AppDatabase db, String query) {
        try (Cursor cursor = db.getOpenHelper().getReadableDatabase().query(query)) {
            // A COUNT query always returns exactly one row, so the result of moveToFirst is not
            // checked; try-with-resources closes the cursor on every poll.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /**
     * Each start opens the main screen while the splash's syncs still run, and the main screen syncs
     * again: the tables end with the stand-in's rows once, and only the first start is "First Open".
     */
    @Test
    public void twoStartsWithAKeptSessionStoreEachRowOnceAndTrackFirstOpenOnce() throws Exception {
        new SessionStorage(RuntimeEnvironment.getApplication())
            .saveUser(new User("Budi", "081234567890", true, "token-1", "", false));
        AppDatabase db = GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(AppDatabase.class), null, null);
        // A transaction held here holds the syncs' writes until the main screen has started its own,
        // as a slow network would.
        SupportSQLiteDatabase writes = db.getOpenHelper().getWritableDatabase();
        writes.beginTransaction();
        assertEquals(MainActivity.class.getName(), nextScreen(startAndAnswer(true)));
        // Robolectric only records the launch intent, so the MainActivity is built here by hand to
        // make its own sync run.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Ending without setTransactionSuccessful rolls back only this transaction's own changes,
        // of which there are none, and lets the held sync writes go ahead.
        writes.endTransaction();
        assertEquals(MainActivity.class.getName(), nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        Robolectric.buildActivity(MainActivity.class).setup();

        // Counts in tableRows' order: Master 53, Wind 30, Violation 8, MapOverlay 6,
        // FishDataActivity 3, FishData 72; rows written twice by the overlapping syncs would raise
        // them.
        String expected = "53 30 8 6 3 72";
        // Polls for up to 20 seconds without waitUntil, so that a timeout falls through to the
        // assertEquals below, which reports the actual counts.
        for (long end = System.currentTimeMillis() + 20_000; !expected.equals(tableRows(db)) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The extra half second and idle let any late sync write more rows, so the counts are
        // checked once settled, not just at the moment they first match.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Master, Wind, Violation, MapOverlay, fish days, fish rows", expected, tableRows(db));

        waitUntil(() -> tracked("Open App") == 2);
        assertEquals(1, tracked("First Open"));
    }

    private static String tableRows(AppDatabase db) {
        StringBuilder counts = new StringBuilder();
        for (String table : new String[] {"Master", "Wind", "Violation", "MapOverlay", "FishDataActivity", "FishData"}) {
            // Counts are joined by single spaces with none in front, to match the expected string.
            counts.append(counts.length() == 0 ? "" : " ").append(rows(db, "SELECT COUNT(*) FROM " + table));
        }
        return counts.toString();
    }

    private long tracked(String metric) {
        // Counts, on a copy of the recorded tracks, those whose "metric" field equals metric
        // exactly.
        return new ArrayList<>(server.getTracks()).stream().filter(t -> metric.equals(t.get("metric").getAsString())).count();
    }

    @Test
    public void newerVersionAsksForTheUpdateAndGoesNoFurther() {
        // Raised above the 11 at which the first test sees no dialog.
        server.setAppVersion(12, "1.2", "Versi 1.2 tersedia");
        SplashActivity activity = startAndAnswer(true);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Versi 1.2 tersedia", messageOf(dialog));
        // Nothing is launched while the dialog is open.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The positive button opens the version 12 APK under the server's base URL and then
        // finishes the splash.
        assertEquals(server.getBaseUrl() + "files/app-12.apk", download.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionShowsTheSettingsPanel() {
        SplashActivity activity = startAndAnswer(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vPerm).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.btnSetting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is pointed at this app by a package: URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void testKeysBuildIsRefusedBeforeAnythingElse() {
        // Overrides setUp's release-keys tags before the activity is built.
        ShadowBuild.setTags("test-keys");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.err_msg_rooted_device), messageOf(dialog));
        // No permission was requested: the build check runs first and stops the flow.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
