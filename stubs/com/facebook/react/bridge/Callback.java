// Stand-in for React Native's Callback (the host program, not available here).
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
