/*
 * Shows a map centred on one coordinate from the intent, with a marker on it and the device's
 * location layer turned on. mMapView is set in onCreate and every later lifecycle callback
 * forwards to it, so the map follows the activity through resume, pause, save and destroy.
 */
package com.welranex.capp.gd_map;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.welranex.capp.R;

/**
 * Route screen: a map with the camera and a marker on the coordinate that GDMapEventEmitter.show
 * puts in the "latlon" bundle, and the user's location shown beside it.
 */
public class NaviRouteActivity extends Activity {
  private MapView mMapView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_navi_route);
    mMapView = findViewById(R.id.map);
    // The MapView gets onCreate with the saved state before getMap is called below.
    mMapView.onCreate(savedInstanceState);

    // The intent has to carry a "latlon" bundle, or latlon is null and the next line throws. A
    // missing latitude or longitude key reads as 0.0.
    Bundle latlon = getIntent().getBundleExtra("latlon");
    LatLng target = new LatLng(latlon.getDouble("latitude"), latlon.getDouble("longitude"));
    AMap aMap = mMapView.getMap();
    aMap.moveCamera(CameraUpdateFactory.changeLatLng(target));
    aMap.addMarker(new MarkerOptions().position(target));
    aMap.setMyLocationEnabled(true);
  }

  @Override
  protected void onResume() {
    super.onResume();
    mMapView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mMapView.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mMapView.onDestroy();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The map writes its own state into the same bundle that onCreate later hands back to
    // mMapView.onCreate.
    mMapView.onSaveInstanceState(outState);
  }
}
