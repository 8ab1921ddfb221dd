// Stand-in for AMap's AMapLocationClient (AMap's location service is not available here). It takes
// fixes from Android's LocationManager and fills their address parts from the nearest place of the
// geocoder stand-in; when no fix comes within the option's timeout it reports an error code.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.geocoder.RegeocodeAddress;

public class AMapLocationClient {

    /** Error code reported when no fix came in time. */
    private static final int ERROR_NO_FIX = 4;

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopLocation();
            listener.onLocationChanged(new AMapLocation(ERROR_NO_FIX));
        }
    };

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            handler.removeCallbacks(timeout);
            if (option.isOnceLocation()) {
                stopLocation();
            }
            LatLonPoint point = new LatLonPoint(fix.getLatitude(), fix.getLongitude());
            listener.onLocationChanged(new AMapLocation(fix, new RegeocodeAddress(Places.nearest(point))));
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Listens to every enabled non-passive Android provider at most once a second. The option's
     * HTTP timeout, which in the library bounds network requests, here ends the search with
     * ERROR_NO_FIX when no fix arrives in time.
     */
    public void startLocation() {
        for (String provider : locationManager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                locationManager.requestLocationUpdates(provider, 1000L, 0f, fixListener, Looper.getMainLooper());
            }
        }
        handler.postDelayed(timeout, option.getHttpTimeOut());
    }

    public void stopLocation() {
        handler.removeCallbacks(timeout);
        locationManager.removeUpdates(fixListener);
    }
}
