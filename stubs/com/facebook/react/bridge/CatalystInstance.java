// Stand-in for React Native's CatalystInstance (the host program, not available here): the
// JavaScript side, reduced to the one call that native code makes on it.
package com.facebook.react.bridge;

public interface CatalystInstance {

    void callFunction(String module, String method, Object[] arguments);
}
