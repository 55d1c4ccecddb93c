// Stand-in for AMap's LatLng (AMap 3D map SDK, not served by any registry).
package com.amap.api.maps.model;

/** Latitude clamped to [-90, 90], longitude wrapped into [-180, 180), as AMap does. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
    }
}
