// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps). Bounds are fitted on a Web
// Mercator world 256 dp wide at zoom 0, as Google Maps lays it out.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, w, h) -> new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((current, w, h) -> {
            double west = bounds.southwest.longitude, east = bounds.northeast.longitude;
            double dx = (east >= west ? east - west : east + 360 - west) / 360.0;
            double north = mercatorY(bounds.northeast.latitude), south = mercatorY(bounds.southwest.latitude);
            double dy = Math.abs(south - north);
            double zx = dx > 0 ? log2((w - 2.0 * padding) / (256.0 * dx)) : GoogleMap.MAX_ZOOM;
            double zy = dy > 0 ? log2((h - 2.0 * padding) / (256.0 * dy)) : GoogleMap.MAX_ZOOM;
            float zoom = (float) Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, Math.min(zx, zy)));
            double centerLat = latitudeOf((north + south) / 2);
            double centerLng = west + dx * 360.0 / 2;
            // This keeps the current tilt and bearing, whereas Google Maps' newLatLngBounds gives
            // a camera with bearing 0 and tilt 0.
            return new CameraPosition(new LatLng(centerLat, centerLng), zoom, current.tilt, current.bearing);
        });
    }

    /** Mercator y in [0, 1], 0 at the top. */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitudeOf(double mercatorY) {
        double n = Math.PI - 2 * Math.PI * mercatorY;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
