// Stand-in for Google Maps' GoogleMap (play-services-maps): Play services cannot render a map here.
// It keeps the markers, polylines, polygons, ground overlays, camera, map type and style it is
// given, follows the device's location from Android's LocationManager while the my-location layer
// is on, and calls the app's listeners when performMarkerClick / performMapClick stand in for a tap.
// As with the real map, shapes are added and the camera moved on the main thread only.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;

    private final Context context;
    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private final List<GroundOverlay> groundOverlays = new CopyOnWriteArrayList<>();

    private volatile CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions style;
    private boolean myLocationEnabled;
    private Location myLocation;

    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraMoveListener cameraMoveListener;

    private final LocationListener myLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
        }
    };

    /** Made by the stand-in SupportMapFragment; view is the map's surface, whose size fits bounds. */
    GoogleMap(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        checkMainThread();
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        checkMainThread();
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        checkMainThread();
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        checkMainThread();
        GroundOverlay overlay = new GroundOverlay(options, groundOverlays);
        groundOverlays.add(overlay);
        return overlay;
    }

    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Not on the main thread");
    }

    /** Removes every marker, polyline, polygon and ground overlay; the my-location layer stays. */
    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        groundOverlays.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        checkMainThread();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        CameraPosition next = update.applyTo(camera,
                Math.round(width / metrics.density), Math.round(height / metrics.density));
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
    }

    /** There is nothing to animate here: the camera goes straight to the end position. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /** Keeps the style and reports, like the real map, whether its JSON could be parsed. */
    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        if (style == null) return true;
        try {
            new JSONArray(style.getJson());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Turns the my-location layer on or off. While on, the layer follows every location that
     * Android's LocationManager reports (the real map throws without a location permission; the
     * stand-in then just shows no location).
     */
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (myLocationEnabled) manager.removeUpdates(myLocationListener);
        myLocationEnabled = enabled;
        if (!enabled || !hasLocationPermission()) return;
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (myLocation == null || last.getTime() > myLocation.getTime())) myLocation = last;
            manager.requestLocationUpdates(provider, 1000L, 0f, myLocationListener, Looper.getMainLooper());
        }
    }

    /** The position of the my-location dot, or null while it is off or has no fix. */
    public Location getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    private boolean hasLocationPermission() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    /** Polygon, polyline and info-window callbacks are never raised: nothing is drawn to tap. */
    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    // ---- What the stand-in shows and how a tap reaches it (no real map has these) ----

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The polylines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    public List<GroundOverlay> getGroundOverlays() {
        return new ArrayList<>(groundOverlays);
    }

    /** The style last given to setMapStyle, or null. */
    public MapStyleOptions getMapStyle() {
        return style;
    }

    /**
     * A tap on a marker: the click listener runs, and when it does not consume the tap the camera
     * centres on the marker, as the real map does.
     */
    public boolean performMarkerClick(Marker marker) {
        if (!markers.contains(marker)) throw new IllegalArgumentException("marker is not on this map");
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return true;
        moveCamera(new CameraUpdate((current, w, h) ->
                new CameraPosition(marker.getPosition(), current.zoom, current.tilt, current.bearing)));
        return false;
    }

    /** A tap on the map at point, away from any marker. */
    public void performMapClick(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    /** Stops following the location; called when the map's view goes away. */
    void release() {
        if (myLocationEnabled) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(myLocationListener);
        }
    }
}
