// Stand-in for AMap's CameraUpdate (AMap 3D map SDK, not served by any registry).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) { this.position = position; }
}
