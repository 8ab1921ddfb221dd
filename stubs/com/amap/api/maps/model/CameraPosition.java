// Stand-in for AMap's CameraPosition (AMap's map SDK is not available here): where the camera is.
package com.amap.api.maps.model;

public class CameraPosition {

    /**
     * Only a target here; the library's position also has zoom, tilt and bearing.
     */
    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
