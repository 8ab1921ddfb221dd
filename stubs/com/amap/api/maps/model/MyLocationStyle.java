// Stand-in for AMap's MyLocationStyle (AMap's map SDK is not available here): how the map shows
// the user's location.
package com.amap.api.maps.model;

public class MyLocationStyle {

    private int myLocationType;

    /**
     * Stored only; nothing here reads it.
     */
    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }
}
