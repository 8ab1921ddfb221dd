/*
 * Forwards push broadcasts to JavaScript. The constructor registers a receiver for one broadcast
 * action, guarded by PUSH_PERMISSION. Each broadcast's extras are flattened to a JSON string and
 * emitted as the "remoteNotificationReceived" device event. sendEvent serializes its map once
 * more, so JavaScript gets a "_data" string whose JSON holds another "_data" string with the
 * extras.
 */
package com.welranex.capp.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class PushModule extends ReactContextBaseJavaModule implements LifecycleEventListener{

    /**
     * Signature permission that a push broadcast's sender must hold, so another app's broadcast
     * with the same action does not reach JavaScript.
     */
    static final String PUSH_PERMISSION = "com.welranex.capp.permission.PUSH";

    private Callback callback;

    /**
     * Registration happens once per module instance, on the application context, so the receiver
     * lives as long as the application rather than any activity.
     */
    public PushModule(ReactApplicationContext reactContext) {
        super(reactContext);

        listenGcmReceiveNotification();
    }

    /**
     * Nothing in this class assigns callback, so this returns whatever a caller set elsewhere.
     */
    public Callback getCallback() {
        return callback;
    }

    @Override
    public String getName() {
        return "PushNotificationAndroid";
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }

    private void listenGcmReceiveNotification() {
        IntentFilter intentFilter =
                new IntentFilter("com.ehome.Push");

        getReactApplicationContext().getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Broadcasts arriving before the JavaScript runtime is up, or after it is torn
                // down, are dropped rather than queued.
                if (getReactApplicationContext().hasActiveCatalystInstance()) {

                    Bundle bundle = intent.getExtras();
                    String json  = convertJSON(bundle);
                    WritableMap params = Arguments.createMap();
                    params.putString("_data",json);
                    Log.i("推送拿到的params","params : "+params);
                    sendEvent("remoteNotificationReceived", params);
                }
            }

        }, intentFilter, PUSH_PERMISSION, null);

    }

    /**
     * Any JSONException aborts the whole conversion and yields null, not a partial object.
     */
    private String convertJSON(Bundle bundle){

        JSONObject json = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            try {
                // JSONObject.wrap exists from API 19 on; it turns nested bundles, arrays and
                // collections into JSON-compatible values, while older devices put the raw value.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } else {
                    json.put(key, bundle.get(key));
                }

            } catch(JSONException e) {
                return null;
            }
        }

        return json.toString();
    }

    /**
     * params must be a ReadableNativeMap or a HashMap; any other type fails the cast with
     * ClassCastException.
     */
    public void sendEvent(String eventName, Object params) {
        HashMap<String, Object> tempMap = params instanceof ReadableNativeMap
                ? ((ReadableNativeMap) params).toHashMap()
                : ((HashMap<String, Object>) params);
        // The map is serialized to text and stored under "_data" again, so the emitted payload is
        // always a single string field.
        JSONObject json = new JSONObject(tempMap);
        WritableMap realParams = Arguments.createMap();
        realParams.putString("_data",json.toString());

        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, realParams);
    }

}
