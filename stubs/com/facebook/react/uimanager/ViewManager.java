// Stand-in for React Native's ViewManager (the host program, not available here): makes the native
// view behind a JavaScript component; the host sets its @ReactProp props.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);
}
