/*
 * Robolectric tests of the boarding screen, run against a backend server that StartTesting starts
 * before each test and stops after it. setUp grants fine location, enables the GPS and network
 * providers, and keeps a SessionStorage so tests can read back what a login stored. logIn fills
 * the form, taps log in and then feeds a GPS fix. The tests then check the next started activity,
 * the field errors, any dialog shown and the session. The last test uses a minimal SessionActivity
 * to cover a session the backend refuses.
 */
package com.sylalor.lautnusantara.v2.ui.boarding;

import static com.sylalor.lautnusantara.v2.ui.splash.StartTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.sylalor.lautnusantara.R;
import com.sylalor.lautnusantara.backend.BackendServer;
import com.sylalor.lautnusantara.ui.base.SessionActivity;
import com.sylalor.lautnusantara.util.SessionStorage;
import com.sylalor.lautnusantara.util.User;
import com.sylalor.lautnusantara.v2.ui.main.MainActivity;
import com.sylalor.lautnusantara.v2.ui.splash.StartTesting;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class BoardingTest {
    /**
     * Fresh for each test and stopped in tearDown, so no state carries over between tests.
     */
    private BackendServer server;
    private LocationManager locationManager;
    /**
     * Read after each login to check the user the screen stored and whether it counts as logged
     * in.
     */
    private SessionStorage session;

    @Before
    public void setUp() {
        server = StartTesting.startBackend();
        Context app = RuntimeEnvironment.getApplication();
        // Granted up front so the normal path runs; the settings test denies it again to reach the
        // permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(locationManager);
        // Both providers are on so logging in goes straight to the fix; the settings test turns
        // GPS off to get the location-settings prompt instead.
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        session = new SessionStorage(app);
    }

    @After
    public void tearDown() {
        StartTesting.stop(server);
    }

    /** Fills the form, taps log in and hands the screen a GPS fix. */
    private BoardingActivity logIn(String name, String phone) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are live before the form is filled.
        BoardingActivity activity = Robolectric.buildActivity(BoardingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        activity.findViewById(R.id.btnLogin).performClick();
        // Sent after the tap, when the screen has started asking for a location, and dated now.
        shadowOf(locationManager).simulateLocation(gpsFix(-6.1, System.currentTimeMillis()));
        return activity;
    }

    /**
     * Longitude stays at 106.8, so callers vary only latitude and time; for example, the retry
     * loop's i = 1 gives -6.09, one second ahead.
     */
    private static Location gpsFix(double latitude, long time) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(106.8);
        fix.setTime(time);
        return fix;
    }

    /**
     * Asks the backend how many users are online, sending the API key header and reading the
     * "online" field of the JSON reply; a count of 0 shows that no login reached it.
     */
    private int onlineUsers() throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
            new java.net.URL(server.getBaseUrl() + "api/master/online").openConnection();
        c.setRequestProperty("Authorization", "stand-in-api-key");
        String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
        return new com.google.gson.JsonParser().parse(body).getAsJsonObject().get("online").getAsInt();
    }

    @Test
    public void nameAndValidPhoneLogInStoreTheUserAndOpenMain() {
        BoardingActivity activity = logIn("Budi", "081234567890");
        // Login goes over HTTP off the main thread, so this polls until the screen has started its
        // next activity.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
            shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        User user = session.getUser();
        assertEquals("Budi", user.getName());
        assertEquals("081234567890", user.getPhoneNo());
        // A non-empty access key shows the token from the backend's reply was stored with the
        // user.
        assertFalse(user.getAccessKey().isEmpty());
        assertTrue(session.isLoggedIn());
        // Boarding finishes itself after handing over to the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyNameOrInvalidPhoneShowsTheFieldErrorAndSendsNothing() throws Exception {
        BoardingActivity noName = logIn("", "081234567890");
        // Runs the work the click posted, so the validation result is on screen before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The name error is set on the TextInputLayout around the field, while the phone error
        // below is set on the EditText itself.
        assertEquals("Nama harus diisi", ((TextInputLayout) noName.findViewById(R.id.lName)).getError().toString());

        // "12345" fails the phone check where the 12-digit number in the first test passes.
        BoardingActivity badPhone = logIn("Budi", "12345");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nomor handphone invalid", ((EditText) badPhone.findViewById(R.id.phone)).getError().toString());

        // Gives any request that had started time to finish and post back, so the checks that
        // nothing happened below mean something.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(noName).getNextStartedActivity());
        assertNull(shadowOf(badPhone).getNextStartedActivity());
        assertEquals(0, onlineUsers());
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void fixesWithoutAGeocoderAreRetriedThreeTimesAndLeaveNoUpdatesRunning() {
        // With Geocoder reporting itself absent, each fix is given up on and another is awaited.
        ShadowGeocoder.setIsPresent(false);
        BoardingActivity activity = logIn("Budi", "081234567890");
        // One fix from logIn plus three more, each a second later and 0.01° further north, so
        // every retry gets a new fix.
        for (int i = 1; i <= 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            shadowOf(locationManager).simulateLocation(gpsFix(-6.1 + i * 0.01, System.currentTimeMillis() + i * 1000));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tidak dapat mengambil lokasi anda, silahkan coba lagi nanti", message(ShadowDialog.getLatestDialog()));
        // No listeners left shows the screen removed its location updates after giving up.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backFromTheLocationSettingsChecksThePhoneAndThePermissionFirst() {
        // With the permission denied and GPS off, the tap first brings up a dialog about location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        BoardingActivity activity = Robolectric.buildActivity(BoardingActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.phone);
        ((EditText) activity.findViewById(R.id.name)).setText("Budi");
        phone.setText("12345");
        activity.findViewById(R.id.btnLogin).performClick();
        // The negative button of that dialog opens the location settings for a result, as the next
        // line reads back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is kept so the same settings result can be returned twice.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // Back from settings with GPS now on, the invalid phone is caught before anything about
        // permission.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("Nomor handphone invalid", phone.getError().toString());
        phone.setText("081234567890");
        // With a valid phone, the second return gets as far as the permission check and shows the
        // permission dialog.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You need to grant this application to access your current location", message(ShadowDialog.getLatestDialog()));
    }

    /**
     * Reads the text of the dialog's standard message view.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The smallest screen behind a session check. */
    public static class SessionScreen extends SessionActivity {
        @Override
        protected int getLayoutId() {
            return R.layout.activity_boarding;
        }
    }

    @Test
    public void expiredSessionPromptsAndLogsOutToBoarding() {
        // A logged-in user is stored before the screen is built, so the session check has a token
        // to send.
        session.saveUser(new User("Budi", "081234567890", true, "token-1", "", false));
        // From now on the stand-in refuses the app's key with 403, as for an expired session.
        System.setProperty("lautnusantara.api_key", "expired-key");
        SessionScreen screen = Robolectric.buildActivity(SessionScreen.class).setup().get();
        // The refusal arrives off the main thread, so this waits for the prompt.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Nothing is started until the prompt is confirmed.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the screen logs out, opens boarding and finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BoardingActivity.class.getName(),
            shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(session.isLoggedIn());
        assertTrue(screen.isFinishing());
    }
}
