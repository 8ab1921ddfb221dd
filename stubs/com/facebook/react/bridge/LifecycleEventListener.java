// Stand-in for React Native's LifecycleEventListener (the host program, not available here).
package com.facebook.react.bridge;

public interface LifecycleEventListener {

    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
