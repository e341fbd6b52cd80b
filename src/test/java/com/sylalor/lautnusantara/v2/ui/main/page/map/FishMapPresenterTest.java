/*
 * Robolectric tests of FishMapPresenter driven directly, with a plain Application in place of the
 * app's own. setUp adds a SupportMapFragment to an AppCompatActivity, registers the presenter for
 * the map, and registers a second callback that keeps the GoogleMap for assertions. The listener
 * counts ready calls and records forwarded marker taps. The tests cover map setup, markers built
 * from Master lists, following a location fix, the navigation route built from taps, and
 * FeedbackDialog's result callback.
 */
package com.sylalor.lautnusantara.v2.ui.main.page.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sylalor.lautnusantara.R;
import com.sylalor.lautnusantara.entity.Master;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** FishMapPresenter on the Maps and location stand-ins, as MapFragment hands it the map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FishMapPresenterTest {
    /**
     * Markers the presenter passed on to the listener; taps it handled itself never land here.
     */
    private final List<Marker> tapped = new ArrayList<>();
    private AppCompatActivity activity;
    private FishMapPresenter presenter;
    private GoogleMap map;
    /**
     * How many times the presenter reported the map ready; expected to be exactly 1.
     */
    private int readyCalls;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // Set before setup, and so before onCreate, because AppCompatActivity throws without an
        // AppCompat theme.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        // The listener returns true, so the taps it receives count as handled.
        presenter = new FishMapPresenter(activity, new FishMapPresenter.FishMapListener() {
            @Override
            public void onMapReady() {
                readyCalls++;
            }

            @Override
            public boolean onMarkerClick(Marker marker) {
                tapped.add(marker);
                return true;
            }
        });
        SupportMapFragment fragment = new SupportMapFragment();
        // commitNow attaches the fragment at once, so getMapAsync has a live fragment.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getMapAsync(presenter);
        fragment.getMapAsync(m -> map = m);
        // Delivers both map callbacks, the presenter's first, as registered.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void readyMapGetsStyleBoundaryPointsAndTheUsersFix() {
        assertEquals(1, readyCalls);
        assertTrue(presenter.isMapReady());
        assertNotNull(map.getMapStyle());
        assertTrue(map.isMyLocationEnabled());
        // The territorial layer is drawn only on request; afterwards at least one polyline is on
        // the map.
        presenter.drawTerritorialLayer();
        assertFalse(map.getPolylines().isEmpty());

        // Offsets that all round to 0 mark a violation: other icon, coordinates read the other way.
        Master fish = new Master(1, 3, -6.5, 106.5, 106, 30, 0, 6, 30, 0, 1, "2026-12-17");
        Master piracy = new Master(2, 4, -4.0, 112.0, 0.2, 0.49, 0.1, 4, 0, 0, 1, "2026-12-17");
        presenter.setMasters(Arrays.asList(fish, piracy));
        assertEquals(new LatLng(-6.5, 106.5), markerTagged(fish).getPosition());
        assertEquals(R.drawable.poihnterfish1, markerTagged(fish).getIcon().getResourceId());
        // The violation is drawn at (112.0, -4.0), its latitude and longitude swapped.
        assertEquals(new LatLng(112.0, -4.0), markerTagged(piracy).getPosition());
        assertEquals(R.drawable.ic_perampokan_ikan_hitam, markerTagged(piracy).getIcon().getResourceId());
        // setMasters replaces the whole set, so the piracy marker that was left out is removed.
        presenter.setMasters(Arrays.asList(fish));
        assertNull(markerTagged(piracy));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-7.25);
        fix.setLongitude(112.75);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Sent to the activity's LocationManager; the map's my-location layer takes it up once the
        // looper runs.
        shadowOf(manager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        assertEquals(-7.25, map.getMyLocation().getLatitude(), 1e-9);
        // Moves the camera to the latest fix at zoom 10 and records that fix as the last location.
        presenter.moveToCurrentLocation();
        ShadowLooper.idleMainLooper();
        assertEquals(-7.25, presenter.getLastLocation().getLatitude(), 1e-9);
        assertEquals(new LatLng(-7.25, 112.75), map.getCameraPosition().target);
        assertEquals(10f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void navigationModeTurnsTapsIntoARoute() {
        Master fish = new Master(1, 3, -6.5, 106.5, 106, 30, 0, 6, 30, 0, 1, "2026-12-17");
        presenter.setMasters(Arrays.asList(fish));
        int[] changes = {0};
        // Counts route changes; the Kotlin callback must return Unit.
        presenter.setCallback(() -> {
            changes[0]++;
            return kotlin.Unit.INSTANCE;
        });

        // Outside navigation a marker tap goes to the page; a map tap adds nothing.
        map.performMarkerClick(markerTagged(fish));
        map.performMapClick(new LatLng(-6.0, 106.0));
        assertEquals(1, tapped.size());
        assertTrue(presenter.getUserMarkerPositions().isEmpty());

        // In navigation mode a map tap adds its point, and a marker tap adds the marker's position
        // instead of going to the listener, so tapped stays at 1.
        presenter.setAddingMarkers(true);
        map.performMapClick(new LatLng(-6.0, 106.0));
        map.performMarkerClick(markerTagged(fish));
        assertEquals(1, tapped.size());
        List<LatLng> route = Arrays.asList(new LatLng(-6.0, 106.0), new LatLng(-6.5, 106.5));
        assertEquals(route, presenter.getUserMarkerPositions());
        // The route is redrawn as the newest polyline, and the callback ran once per added point,
        // 2 in all.
        assertEquals(route, map.getPolylines().get(map.getPolylines().size() - 1).getPoints());
        assertEquals(2, changes[0]);

        // Drops the last point and redraws the route through what is left.
        presenter.removeLastUserMarker();
        assertEquals(route.subList(0, 1), presenter.getUserMarkerPositions());
        assertEquals(route.subList(0, 1), map.getPolylines().get(map.getPolylines().size() - 1).getPoints());

        // Leaving navigation mode clears the route points and its line, but the master markers
        // stay.
        presenter.setAddingMarkers(false);
        assertTrue(presenter.getUserMarkerPositions().isEmpty());
        assertTrue(map.getPolylines().isEmpty());
        assertNotNull(markerTagged(fish));
    }

    @Test
    public void feedbackDialogReportsTheChoiceWhenClosed() {
        List<FeedbackDialog.Feedback> results = new ArrayList<>();
        // The callback runs only when the dialog is closed with OK, not when a choice is tapped.
        FeedbackDialog good = new FeedbackDialog(activity, f -> {
            results.add(f);
            return kotlin.Unit.INSTANCE;
        });
        good.showWithLocation("PPS Belawan");
        good.findViewById(R.id.vMantab).performClick();
        assertTrue(results.isEmpty());
        good.findViewById(R.id.vBtnOk).performClick();

        FeedbackDialog bad = new FeedbackDialog(activity, f -> {
            results.add(f);
            return kotlin.Unit.INSTANCE;
        });
        bad.showWithLocation("PPS Belawan");
        // A bad rating needs its text confirmed with the finish button before OK reports it.
        bad.findViewById(R.id.vGaMantab).performClick();
        ((EditText) bad.findViewById(R.id.vFeedback)).setText("Ikan sedikit");
        bad.findViewById(R.id.vBtnFinish).performClick();
        bad.findViewById(R.id.vBtnOk).performClick();

        // A good rating carries empty text; a bad one carries the typed complaint.
        assertEquals(Arrays.asList(new FeedbackDialog.Feedback(true, ""),
                new FeedbackDialog.Feedback(false, "Ikan sedikit")), results);
        assertFalse(bad.isShowing());
    }

    /**
     * Matches the tag by identity with the Master passed in; returns null when no marker has it.
     */
    private Marker markerTagged(Master master) {
        for (Marker marker : map.getMarkers()) if (marker.getTag() == master) return marker;
        return null;
    }
}
