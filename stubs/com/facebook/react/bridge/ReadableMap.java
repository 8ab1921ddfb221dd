// Stand-in for React Native's ReadableMap (the host program, not available here): a JavaScript
// object passed to native code.
package com.facebook.react.bridge;

/**
 * No hasKey or getBoolean here, unlike React Native's.
 */
public interface ReadableMap {

    int getInt(String name);

    double getDouble(String name);

    String getString(String name);

    ReadableMap getMap(String name);
}
