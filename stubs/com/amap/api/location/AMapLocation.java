// Stand-in for AMap's AMapLocation (AMap's location SDK is not available here): a fix with the
// address parts of its nearest place, or an error code where no fix came.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.geocoder.RegeocodeAddress;

public class AMapLocation extends Location {

    private final int errorCode;
    private String province;
    private String city;
    private String district;
    private String address;

    public AMapLocation(Location fix, RegeocodeAddress place) {
        super(fix);
        errorCode = 0;
        // Address parts come from the given listed place rather than from AMap's positioning
        // servers.
        province = place.getProvince();
        city = place.getCity();
        district = place.getDistrict();
        address = place.getFormatAddress();
    }

    public AMapLocation(int errorCode) {
        super("");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
