/*
 * Opens AMap-based screens and reads the device location for React Native JavaScript. show starts
 * either the address picker or a navigation screen to a given coordinate. The picker's result
 * settles the promise kept in the static addressPromise. currentLocation sets up a single
 * high-accuracy location request on the UI queue thread, then resolves its own promise with
 * coordinates and address parts or rejects it. The location client and its options live in fields
 * that each currentLocation call replaces.
 */
package com.welranex.capp.gd_map;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public class GDMapEventEmitter extends ReactContextBaseJavaModule  {

  /**
   * Request code that marks the address picker when it is started for a result.
   */
  public static final int CHOOSEADDRESS_REQUEST_CODE = 4;
  /**
   * Static so LocationSelectedActivity, which holds no reference to this module, can resolve or
   * reject it; it holds only the latest show call's promise, so a second show replaces the first.
   */
  public static Promise addressPromise;

  /**
   * Set on the UI queue thread by each currentLocation call, with the listener attached before
   * startLocation.
   */
  public AMapLocationClient mLocationClient = null;
  public AMapLocationClientOption mLocationOption = null;

  ReactApplicationContext  myContext;
  public GDMapEventEmitter(ReactApplicationContext reactContext) {
    super(reactContext);
    myContext = reactContext;
  }

  @Override
  public String getName() {
    return "GDMapEventEmitter";
  }

  @ReactMethod
  public void show(ReadableMap option, Promise promise){
    // The promise is stored for both types. In this code only the address picker settles it:
    // LocationSelectedActivity.onItemClick resolves it and leaving with back rejects it.
    addressPromise = promise;
    // type 1：选择地址，其他：导航到 coordinate 指定的位置
    if (option.getInt("type") == 1){
      Intent mapIntent = new Intent(getCurrentActivity(), LocationSelectedActivity.class);
      getCurrentActivity().startActivityForResult(mapIntent, CHOOSEADDRESS_REQUEST_CODE);
    }else {
      // Navigation mode expects a coordinate map with numeric latitude and longitude entries.
      ReadableMap map = option.getMap("coordinate");
      double lat = map.getDouble("latitude");
      double lon = map.getDouble("longitude");
      Intent mapIntent = new Intent(getCurrentActivity(),NaviRouteActivity.class);
      Bundle bundle=new Bundle();
      bundle.putDouble("latitude", lat);
      bundle.putDouble("longitude",lon);
      // The coordinates travel in a nested Bundle under the "latlon" extra rather than as
      // top-level extras.
      mapIntent.putExtra("latlon", bundle);
      getCurrentActivity().startActivity(mapIntent);
    }


  }

  @ReactMethod
  public void currentLocation(Promise promise){
    // Captures this call's promise; with setOnceLocation(true) below, the request is for a single
    // fix.
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
      @Override
      public void onLocationChanged(final AMapLocation aMapLocation) {
        if (aMapLocation != null) {
          // A zero error code is success; every other code rejects with code "201".
          if (aMapLocation.getErrorCode() == 0) {
            double lon = aMapLocation.getLongitude();
            double lat = aMapLocation.getLatitude();
            String province = aMapLocation.getProvince();
            String city = aMapLocation.getCity();
            String district = aMapLocation.getDistrict();
            String address = aMapLocation.getAddress();
            WritableMap resultMap = Arguments.createMap();
            // Nulls become empty strings so JavaScript gets a string for each text field.
            resultMap.putString("address", address == null ? "":address);
            resultMap.putDouble("latitude", lat);
            resultMap.putDouble("longitude", lon);
            resultMap.putString("province",province == null ? "":province);
            resultMap.putString("city",city == null ? "":city);
            resultMap.putString("district",district == null ? "":district);
            promise.resolve(resultMap);
          } else {
            promise.reject("201","定位失败");
          }
        }
      }
    };
    // The client is built and started on the UI queue thread rather than on the thread that
    // invoked this method.
    myContext.runOnUiQueueThread(new Runnable() {
      @Override
      public void run() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getCurrentActivity());
        //设置定位回调监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        // 设置定位请求超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(20000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
      }
    });
  }


}
