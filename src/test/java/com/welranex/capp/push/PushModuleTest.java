/*
 * Checks that a broadcast with action "com.ehome.Push" reaches JavaScript as a device event, and
 * that one sent from another package's context does not. A third case broadcasts with no
 * JavaScript attached. setUp creates every package module on the context, so the push module
 * exists before any broadcast. Each test then attaches its own JavaScript side that records calls.
 */
package com.welranex.capp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.welranex.capp.CappPackage;
import com.welranex.capp.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {

    private ReactApplicationContext reactContext;
    private final List<Object[]> calls = new ArrayList<>();

    @Before
    public void setUp() {
        reactContext = Host.resumedContext();
        // The returned list is not kept; creating the modules on this context is what counts.
        new CappPackage().createNativeModules(reactContext);
    }

    @Test
    public void aPushReachesJavaScriptAsAnEvent() throws Exception {
        // The recorder keeps the module, the method, the event name and the payload of each call.
        reactContext.initializeWithInstance((module, method, arguments) ->
                calls.add(new Object[]{module, method, arguments[0], arguments[1]}));
        push();
        assertEquals(1, calls.size());
        assertEquals("RCTDeviceEventEmitter", calls.get(0)[0]);
        assertEquals("emit", calls.get(0)[1]);
        assertEquals("remoteNotificationReceived", calls.get(0)[2]);
        // The extras are nested twice as JSON: the event's "_data" string holds an object whose
        // own "_data" string holds title and count.
        JSONObject params = new JSONObject(((ReadableMap) calls.get(0)[3]).getString("_data"));
        JSONObject extras = new JSONObject(params.getString("_data"));
        assertEquals("hello", extras.getString("title"));
        assertEquals(7, extras.getInt("count"));
    }

    @Test
    public void anotherAppsPushIsDropped() throws Exception {
        reactContext.initializeWithInstance((module, method, arguments) -> calls.add(arguments));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(reactContext.getPackageManager()).installPackage(other);
        // The broadcast is sent from the context of another installed package, and no event may
        // follow.
        reactContext.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("com.ehome.Push").putExtra("title", "forged"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void nothingIsSentWithoutJavaScript() {
        // The broadcast goes out before any JavaScript side is attached.
        push();
        assertTrue(calls.isEmpty());
    }

    private void push() {
        // Sent from the app's own context with a string and an int extra; idling delivers it on
        // the main looper.
        reactContext.sendBroadcast(new Intent("com.ehome.Push").putExtra("title", "hello").putExtra("count", 7));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
