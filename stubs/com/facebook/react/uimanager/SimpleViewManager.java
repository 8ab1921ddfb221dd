// Stand-in for React Native's SimpleViewManager (the host program, not available here).
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
