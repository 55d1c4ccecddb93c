// Stand-in for AMap's AMap (AMap 3D map SDK, not served by any registry).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** The map's state: its markers, camera and UI settings. */
public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera;

    AMap() {}

    public UiSettings getUiSettings() { return uiSettings; }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        return m;
    }

    public List<Marker> getMapScreenMarkers() { return new ArrayList<>(markers); }

    public void moveCamera(CameraUpdate update) { camera = update.position; }

    /** Null until the camera is first moved. */
    public CameraPosition getCameraPosition() { return camera; }
}
