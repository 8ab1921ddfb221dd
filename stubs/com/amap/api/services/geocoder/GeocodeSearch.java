// Stand-in for AMap's GeocodeSearch (AMap's geo servers are not available here): a reverse geocode
// answers with the nearest place of places.csv, on the main looper with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(Places.nearest(query.getPoint())));
        final OnGeocodeSearchListener target = listener;
        // The listener always gets 1000, AMap's success code; no error code ever comes from this
        // stub.
        new Handler(Looper.getMainLooper()).post(() -> target.onRegeocodeSearched(result, 1000));
    }
}
