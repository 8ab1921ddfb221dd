// Stand-in for AMap's RegeocodeAddress (AMap's geo servers are not available here): the address of
// the place nearest to a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

public class RegeocodeAddress {

    private final PoiItem place;

    public RegeocodeAddress(PoiItem place) {
        this.place = place;
    }

    public String getProvince() {
        return place.getProvinceName();
    }

    public String getCity() {
        return place.getCityName();
    }

    public String getDistrict() {
        return place.getAdName();
    }

    public String getFormatAddress() {
        // Pieced together from the place's fields here; AMap's servers send it whole.
        return place.getProvinceName() + place.getCityName() + place.getAdName() + place.getSnippet();
    }
}
