// Stand-in for Google Maps' Polygon (play-services-maps): a polygon kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polygon {
    private final Collection<? super Polygon> owner;
    private final List<LatLng> points;
    private float zIndex;
    private boolean visible;
    private boolean clickable;

    /** Made by the stand-in GoogleMap; remove() takes the polygon out of owner. */
    public Polygon(PolygonOptions options, Collection<? super Polygon> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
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

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
