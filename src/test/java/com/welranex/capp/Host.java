/*
 * Shared fixtures for the tests. resumedContext gives a fresh activity and React context on each
 * call. RecordingPromise keeps the last outcome in public fields that tests read and can reset.
 */
package com.welranex.capp;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.Robolectric;

/**
 * The host's part in the tests: a resumed activity with a React context on it, and a promise that
 * records how it settled.
 */
public final class Host {

    public static ReactApplicationContext resumedContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(activity);
        // getCurrentActivity, which the tests use to read started activities, returns this
        // activity only once the host is resumed.
        reactContext.onHostResume(activity);
        return reactContext;
    }

    /**
     * Only the latest values are kept. resolve and reject never clear each other's fields, so a
     * test checks value and code separately.
     */
    public static class RecordingPromise implements Promise {
        public Object value;
        public String code;
        public String message;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            // The throwable is dropped; only the code and message are kept.
            reject(code, message);
        }
    }
}
