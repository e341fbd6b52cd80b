/*
 * Robolectric tests of the map page, opened through MapActivity.start against a backend server
 * started for each test, with the app's Room database (taken from Koin) filled by its sync. open
 * builds the activity from the intent the app would start, then finds MapFragment, its
 * SupportMapFragment and the GoogleMap. The tests compare markers with database rows, use search
 * and the navigation panel's sums, switch map layers, tap markers for their sheets, and post
 * feedback at most once per point and day. HTTP, Room and background work run off the main thread,
 * so waitUntil and settle mix real sleeps with looper idling, and database reads go through
 * onDbThread.
 */
package com.sylalor.lautnusantara.v2.ui.main.page.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.maps.android.SphericalUtil;
import com.sylalor.lautnusantara.R;
import com.sylalor.lautnusantara.backend.BackendServer;
import com.sylalor.lautnusantara.bottomsheet.MarkerInfoSheet;
import com.sylalor.lautnusantara.bottomsheet.ViolationInfoSheet;
import com.sylalor.lautnusantara.entity.Master;
import com.sylalor.lautnusantara.entity.Violation;
import com.sylalor.lautnusantara.module.AppDatabase;
import com.sylalor.lautnusantara.sync.MasterRepository;
import com.sylalor.lautnusantara.util.Common;
import com.sylalor.lautnusantara.util.Config;
import com.sylalor.lautnusantara.util.SessionStorage;
import com.sylalor.lautnusantara.worker.WorkerTags;

import com.sylalor.lautnusantara.v2.ui.splash.StartTesting;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlin.jvm.JvmClassMappingKt;

/** The map page (MapActivity -> MapFragment) on the Maps and location stand-ins and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapPageTest {
    private BackendServer server;
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<MapActivity> controller;
    private MapFragment fragment;
    private GoogleMap map;

    @Before
    public void setUp() {
        server = StartTesting.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Ends the page's lifecycle before the server stops; tests that never opened the page
        // leave it null.
        if (controller != null) controller.pause().stop().destroy();
        StartTesting.stop(server);
    }

    @Test
    public void mapPageShowsTheSyncedDatabasePointsAsMarkers() throws Exception {
        open(0, "Pelabuhan");
        // The non-empty check matters: before the sync both counts are 0, and 0 == 0 would pass
        // too early.
        waitUntil(() -> !fishMarkers().isEmpty() && fishMarkers().size() == pointIds(1).size());

        Set<Long> shown = new HashSet<>();
        // Every master marker sits at its row's latitude and longitude, and the set of IDs shown
        // equals the type 1 IDs in the database.
        for (Marker marker : fishMarkers()) {
            Master point = (Master) marker.getTag();
            shown.add(point.getPointId());
            assertEquals(new LatLng(point.getLatitude(), point.getLongitude()), marker.getPosition());
        }
        assertEquals(pointIds(1), shown);
        // The style, the territorial boundary (KML) and the hidden my-location button are set up.
        assertNotNull(map.getMapStyle());
        assertFalse(map.getPolylines().isEmpty());
        // The map's own my-location button is off; the page supplies its own vBtnMyLocation.
        assertFalse(map.getUiSettings().isMyLocationButtonEnabled());

        // Searching an overlay's name takes the camera there.
        waitUntil(() -> count("SELECT COUNT(*) FROM MapOverlay") > 0);
        // Lets work still in flight finish before the overlay row is read.
        settle();
        double[] overlay = onDbThread(() -> {
            try (Cursor cursor = db().getOpenHelper().getReadableDatabase().query("SELECT name, lat, lon FROM MapOverlay LIMIT 1")) {
                cursor.moveToFirst();
                // Kept in a field because a lambda cannot assign a local variable.
                searchName = cursor.getString(0);
                return new double[] {cursor.getDouble(1), cursor.getDouble(2)};
            }
        });
        AutoCompleteTextView search = fragment.requireView().findViewById(R.id.vSearch);
        search.setText(searchName);
        // The search action moves the camera to the overlay with that name, exactly to its stored
        // latitude and longitude.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(new LatLng(overlay[0], overlay[1]), map.getCameraPosition().target);
    }

    private String searchName;

    @Test
    public void simulatedLocationMovesTheUserAndFeedsTheNavigationPanel() throws Exception {
        // Saved before opening, so the panel shows its distance in KM.
        new SessionStorage(RuntimeEnvironment.getApplication()).saveConfig(new Config("KM", "LITER", "KNOT", 0, 0));
        open(0, "Pelabuhan");
        Location here = fix(-6.10, 106.80);
        simulate(here);
        assertEquals(here.getLatitude(), map.getMyLocation().getLatitude(), 1e-9);
        // The page's own button moves the camera to the latest fix.
        click(R.id.vBtnMyLocation);
        assertEquals(new LatLng(-6.10, 106.80), map.getCameraPosition().target);

        click(R.id.vBtnNav);
        View panel = fragment.requireView().findViewById(R.id.vNavigation);
        assertEquals(View.VISIBLE, panel.getVisibility());
        LatLng a = new LatLng(-6.10, 107.30), b = new LatLng(-5.60, 107.30), c = new LatLng(-5.60, 107.80);
        // With the panel open, each map tap adds a route point in tap order.
        map.performMapClick(a);
        map.performMapClick(b);
        map.performMapClick(c);
        idle();
        assertEquals(Arrays.asList(a, b, c), map.getPolylines().get(map.getPolylines().size() - 1).getPoints());
        // The distance text is the sum of the legs in metres over 1000, to two decimals, followed
        // by " KM".
        double ab = metres(a, b), route = ab + metres(b, c);
        assertEquals(String.format("%.2f KM", route / 1000.0), text(panel, R.id.vDistance));

        // A new fix, taken with the my-location button, is what the next refresh measures from.
        Location moved = fix(-5.60, 106.80);
        simulate(moved);
        // Tapping the button again takes the new fix, which becomes the origin of the bearing
        // below.
        click(R.id.vBtnMyLocation);
        ((EditText) panel.findViewById(R.id.vSpeed)).setText("12");
        // The bearing is SphericalUtil.computeHeading from the new fix to c, the last route point,
        // to two decimals.
        assertEquals(String.format("%.2f", SphericalUtil.computeHeading(new LatLng(-5.60, 106.80), c)), text(panel, R.id.vBearing));
        // The time is the route in nautical miles over the speed in knots, whatever the units shown.
        assertEquals(Common.Companion.formatDuration((long) (route / 1852.0 / 12 * 3600000)).trim(), text(panel, R.id.vTime));
        // A speed that is not yet a number (a lone decimal point) is taken as the default 10 knots.
        ((EditText) panel.findViewById(R.id.vSpeed)).setText(".");
        assertEquals(Common.Companion.formatDuration((long) (route / 1852.0 / 10 * 3600000)).trim(), text(panel, R.id.vTime));

        // Removing c leaves only the a to b leg in the distance.
        panel.findViewById(R.id.vBtnDeleteLastNav).performClick();
        assertEquals(String.format("%.2f KM", ab / 1000.0), text(panel, R.id.vDistance));
        panel.findViewById(R.id.vBtnExitNav).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void mapTypeRowsSwitchTheirLayersAndTheSpeciesLayerReturnsAfterZee() throws Exception {
        // Syncs this tag's master data before opening, so the species layer has data to draw.
        GlobalContext.get().getKoin().<MasterRepository>get(JvmClassMappingKt.getKotlinClass(MasterRepository.class), null, null)
                .syncMasterData(WorkerTags.Companion.getMapPelikanTag(), 1);
        open(3, "LN-Bigeye");
        waitUntil(() -> !map.getGroundOverlays().isEmpty());
        // The layer's placemark is drawn as a marker at (-2.5, 118.0).
        assertTrue("the layer's placemark is drawn", map.getMarkers().stream().anyMatch(m -> new LatLng(-2.5, 118.0).equals(m.getPosition())));
        // The species overlay and the count of lines are kept, to check later that ZEE adds lines
        // and that a new overlay replaces this one.
        GroundOverlay species = map.getGroundOverlays().get(0);
        int lines = map.getPolylines().size() + map.getPolygons().size();

        tapMapTypeRow(R.id.vSatelliteToggler);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        tapMapTypeRow(R.id.vKmlToggler);
        assertTrue("the ZEE boundary is drawn", map.getPolylines().size() + map.getPolygons().size() > lines);
        tapMapTypeRow(R.id.vKmlToggler);
        // After ZEE is switched off, a new species overlay object is drawn and the one kept
        // earlier is gone.
        waitUntil(() -> !map.getGroundOverlays().isEmpty() && !map.getGroundOverlays().contains(species));
    }

    /** Opens the map-type dialog and taps a row beside its switch. */
    private void tapMapTypeRow(int row) {
        // The dialog is opened again for every row tapped.
        click(R.id.vBtnTypeMap);
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        idle();
    }

    @Test
    public void tappingAMarkerOpensItsSheet() throws Exception {
        open(0, "Pelabuhan");
        waitUntil(() -> !fishMarkers().isEmpty());
        Marker marker = fishMarkers().get(0);
        Master point = (Master) marker.getTag();

        // The tap is handled, returning true, and opens a MarkerInfoSheet.
        assertTrue(map.performMarkerClick(marker));
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof MarkerInfoSheet);
        assertTrue(sheet.isShowing());
        // Latitude is shown to two decimals with a degree sign, for example -6.5 as "-6.50°".
        assertEquals(String.format("%.2f°", point.getLatitude()), text(sheet.findViewById(android.R.id.content), R.id.vLat));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.vBtnFeedback).getVisibility());
    }

    @Test
    public void piracyPointsOpenTheViolationSheetAndOtherViolationsNothing() throws Exception {
        open(0, "Pelabuhan");
        waitUntil(() -> !fishMarkers().isEmpty());
        // Offsets that all round to 0 mark a violation point, drawn with its coordinates swapped.
        Master piracy = new Master(91, 501, -4.0, 112.0, 0.2, 0.4, 0.3, 1, 2, 3, 1, "2026-12-17");
        Master illegal = new Master(92, 502, -3.0, 113.0, 0, 0, 0, 1, 2, 3, 1, "2026-12-17");
        // Room refuses the main thread, so the rows are inserted through onDbThread.
        onDbThread(() -> {
            db().getAppDao().insertViolations(Arrays.asList(
                    new Violation(501, -4.0, 112.0, "2026-12-01", "KM Sinar", "PSDKP", "Perampokan", "Selat Malaka", "2 ton", "Vietnam", "A", "B"),
                    new Violation(502, -3.0, 113.0, "2026-12-02", "KM Laut", "PSDKP", "Illegal fishing", "WPP 712", "1 ton", "Malaysia", "C", "D")));
            db().getAppDao().insertMasters(Arrays.asList(piracy, illegal));
            return null;
        });
        // The page picks up the new rows on its own; the test waits until both markers exist.
        waitUntil(() -> marker(91) != null && marker(92) != null);
        assertEquals(new LatLng(112.0, -4.0), marker(91).getPosition());

        int before = ShadowDialog.getShownDialogs().size();
        // The illegal-fishing point opens no sheet, so the number of shown dialogs does not
        // change.
        map.performMarkerClick(marker(92));
        idle();
        assertEquals(before, ShadowDialog.getShownDialogs().size());

        map.performMarkerClick(marker(91));
        idle();
        // The piracy point opens a ViolationInfoSheet filled from its Violation row.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ViolationInfoSheet);
        assertEquals("KM Sinar", text(sheet.findViewById(android.R.id.content), R.id.txt_nama_kapal));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.img_bendera).getVisibility());
    }

    @Test
    public void feedbackIsPostedOncePerPointAndDay() throws Exception {
        open(0, "Pelabuhan");
        waitUntil(() -> fishMarkers().size() > 1);
        long firstId = ((Master) fishMarkers().get(0).getTag()).getPointId();
        long secondId = ((Master) fishMarkers().get(1).getTag()).getPointId();

        // A good rating posts rate 1.0 with source "port" and the point's ID, and also stores one
        // local feedback row.
        sendFeedback(firstId, null);
        waitUntil(() -> server.getFeedback().size() == 1 && count("SELECT COUNT(*) FROM feedback") == 1);
        JsonObject posted = server.getFeedback().get(0);
        assertEquals("port", posted.get("source").getAsString());
        assertEquals(String.valueOf(firstId), posted.get("source_id").getAsString());
        assertEquals(1.0, posted.get("rate").getAsDouble(), 0);

        sendFeedback(firstId, null);
        // A fixed settle rather than a wait, since the test checks that the second rating for the
        // same point was not posted.
        settle();
        assertEquals(1, server.getFeedback().size());

        // A complaint posts rate 0.0 with its text as the description.
        sendFeedback(secondId, "Ikan sedikit");
        waitUntil(() -> server.getFeedback().size() == 2);
        assertEquals(0.0, server.getFeedback().get(1).get("rate").getAsDouble(), 0);
        assertEquals("Ikan sedikit", server.getFeedback().get(1).get("description").getAsString());
    }

    // ---- helpers ----

    /** Starts the page the way the app does, through MapActivity.start. */
    private void open(int index, String title) throws Exception {
        // A plain host activity calls MapActivity.start; the intent it started for a result is
        // replayed to build the page the way the app would.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapActivity.Companion.start(host, index, title, R.drawable.ic_ln_laut);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
        idle();
        // The page's fragment sits in fragment_container, and the map fragment inside it is vMap.
        fragment = (MapFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        SupportMapFragment mapFragment = (SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.vMap);
        GoogleMap[] ready = new GoogleMap[1];
        // The map is delivered only once the looper runs, so it is kept in an array and read after
        // idle.
        mapFragment.getMapAsync(m -> ready[0] = m);
        idle();
        map = ready[0];
        assertNotNull(map);
    }

    /** Taps the point's marker as shown now: new data replaces the markers. */
    private void sendFeedback(long pointId, String complaint) {
        // Looks the marker up by ID each time, because new data replaces the marker objects.
        map.performMarkerClick(marker(pointId));
        idle();
        // The sheet's feedback button opens a FeedbackDialog; a null complaint rates good, and
        // anything else rates bad with that text.
        ShadowDialog.getLatestDialog().findViewById(R.id.vBtnFeedback).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FeedbackDialog);
        if (complaint == null) {
            dialog.findViewById(R.id.vMantab).performClick();
        } else {
            dialog.findViewById(R.id.vGaMantab).performClick();
            ((EditText) dialog.findViewById(R.id.vFeedback)).setText(complaint);
            dialog.findViewById(R.id.vBtnFinish).performClick();
        }
        dialog.findViewById(R.id.vBtnOk).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Only markers tagged with a Master; placemarks and other markers are left out.
     */
    private List<Marker> fishMarkers() {
        List<Marker> result = new ArrayList<>();
        for (Marker marker : map.getMarkers()) if (marker.getTag() instanceof Master) result.add(marker);
        return result;
    }

    /**
     * Returns null when no master marker has that point ID.
     */
    private Marker marker(long pointId) {
        for (Marker marker : fishMarkers()) if (((Master) marker.getTag()).getPointId() == pointId) return marker;
        return null;
    }

    private void click(int id) {
        fragment.requireView().findViewById(id).performClick();
        idle();
    }

    private void simulate(Location location) {
        // Uses the application's LocationManager, then idles so the page receives the fix.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Metres between two points, measured as the app measures them (Location.distanceBetween). */
    private static double metres(LatLng from, LatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static AppDatabase db() {
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(AppDatabase.class), null, null);
    }

    /** Room refuses the main thread, which is the test's. */
    private static <T> T onDbThread(Callable<T> work) throws Exception {
        // Waits up to 10 s; past that, get throws a TimeoutException, which fails the test.
        return Executors.newSingleThreadExecutor().submit(work).get(10, TimeUnit.SECONDS);
    }

    /**
     * Returns the first column of the first row, or 0 when there is no row. Failures are rethrown
     * unchecked so the BooleanSupplier lambdas passed to waitUntil can call it.
     */
    private static long count(String sql) {
        try {
            return onDbThread(() -> {
                try (Cursor cursor = db().getOpenHelper().getReadableDatabase().query(sql)) {
                    return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects the pointId of every master row of the given type, read off the main thread.
     */
    private static Set<Long> pointIds(int type) {
        try {
            return onDbThread(() -> {
                Set<Long> ids = new HashSet<>();
                try (Cursor cursor = db().getOpenHelper().getReadableDatabase().query("SELECT pointId FROM master WHERE type=" + type)) {
                    while (cursor.moveToNext()) ids.add(cursor.getLong(0));
                }
                return ids;
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        // Runs main-looper tasks that fall due within the next 600 ms of looper time.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Lets background work (HTTP, Room, doAsync) finish and the main thread take its results. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    /**
     * Up to 200 rounds of idling and 50 ms sleeps, about 10 s real, before a final assert with no
     * message.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
