// Stand-in for AMap's RegeocodeResult (AMap's search SDK is not available here).
package com.amap.api.services.geocoder;

/**
 * Keeps no query, unlike AMap's, which returns it.
 */
public class RegeocodeResult {

    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
