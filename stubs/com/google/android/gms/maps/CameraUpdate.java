// Stand-in for Google Maps' CameraUpdate (play-services-maps): a change of the camera, applied by
// the stand-in GoogleMap to its current position and size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current, int widthDp, int heightDp);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    CameraPosition applyTo(CameraPosition current, int widthDp, int heightDp) {
        return change.apply(current, widthDp, heightDp);
    }
}
