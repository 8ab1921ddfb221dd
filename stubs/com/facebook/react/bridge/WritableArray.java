// Stand-in for React Native's WritableArray (the host program, not available here).
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {

    void pushString(String value);

    void pushMap(ReadableMap value);
}
