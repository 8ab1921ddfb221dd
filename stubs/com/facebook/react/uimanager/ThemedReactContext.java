// Stand-in for React Native's ThemedReactContext (the host program, not available here): the
// context that views are made in, wrapping the host's activity.
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        // Drops the application context, so there is no JavaScript side here, unlike React
        // Native's.
        super(base);
    }
}
