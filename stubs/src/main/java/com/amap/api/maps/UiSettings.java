// Stand-in for AMap's UiSettings (AMap 3D map SDK, not served by any registry).
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomControls = true;
    private boolean gestures = true;

    UiSettings() {}

    public boolean isZoomControlsEnabled() { return zoomControls; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }

    public void setAllGesturesEnabled(boolean enabled) { gestures = enabled; }

    public boolean isScrollGesturesEnabled() { return gestures; }
}
