// Stand-in for AMap's Marker (AMap's map SDK is not available here): a marker the map holds.
package com.amap.api.maps.model;

public class Marker {

    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
