// Stand-in for AMap's CameraUpdate (AMap's native map renderer is not available here): where the
// camera is to go.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
