// Stand-in for Google Maps' Polyline (play-services-maps): a polyline kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<? super Polyline> owner;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private float zIndex;
    private boolean visible;
    private boolean clickable;

    /** Made by the stand-in GoogleMap; remove() takes the polyline out of owner. */
    public Polyline(PolylineOptions options, Collection<? super Polyline> owner) {
        // The options' geodesic flag and pattern are dropped here, while a Google Maps polyline
        // keeps both and reports them through isGeodesic and getPattern.
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.zIndex = options.getZIndex();
        this.visible = options.isVisible();
        this.clickable = options.isClickable();
    }

    public void remove() {
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
