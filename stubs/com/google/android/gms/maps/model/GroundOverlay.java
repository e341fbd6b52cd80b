// Stand-in for Google Maps' GroundOverlay (play-services-maps): an overlay kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class GroundOverlay {
    private final Collection<? super GroundOverlay> owner;
    private final LatLngBounds bounds;
    private boolean visible;

    /** Made by the stand-in GoogleMap; remove() takes the overlay out of owner. */
    public GroundOverlay(GroundOverlayOptions options, Collection<? super GroundOverlay> owner) {
        if (options.getImage() == null) throw new IllegalArgumentException("Options doesn't specify an image");
        if (options.getBounds() == null) throw new IllegalArgumentException("Options doesn't specify a position");
        this.owner = owner;
        this.bounds = options.getBounds();
        this.visible = options.isVisible();
    }

    public void remove() {
        owner.remove(this);
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
