/*
 * Prints, under Robolectric, what CappPackage hands to React Native. It builds and resumes a plain
 * activity and wraps it in a React context whose JavaScript side only prints the calls it
 * receives. It then lists each native module's name with its constants and each view manager's
 * name.
 */
package com.welranex.capp;

import android.app.Activity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

/**
 * Does React Native's part, and no more, under Robolectric: resumes an activity, attaches a
 * JavaScript side that prints what it receives, asks CappPackage for its modules and view
 * managers, and prints their names and DuserModule's constants.
 * Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(activity);
        // Resuming the host is what makes getCurrentActivity return this activity.
        reactContext.onHostResume(activity);
        // Every call that native code sends to JavaScript lands in this lambda, which prints the
        // module, method and arguments instead of running script.
        reactContext.initializeWithInstance((module, method, arguments) ->
                System.out.println("JavaScript received " + module + "." + method + Arrays.toString(arguments)));

        CappPackage cappPackage = new CappPackage();
        for (NativeModule module : cappPackage.createNativeModules(reactContext)) {
            System.out.println("module " + module.getName());
            // The cast requires every module to extend ReactContextBaseJavaModule, or it throws
            // ClassCastException. getConstants may give null, so the map is printed only when
            // present.
            Map<String, Object> constants = ((ReactContextBaseJavaModule) module).getConstants();
            if (constants != null) {
                System.out.println("  constants " + constants);
            }
        }
        for (ViewManager manager : cappPackage.createViewManagers(reactContext)) {
            System.out.println("view manager " + manager.getName());
        }
    }
}
