// Stand-in for React Native's ReadableArray (the host program, not available here): a JavaScript
// array passed to native code.
package com.facebook.react.bridge;

/**
 * Only two getters here; React Native's also reads numbers and booleans.
 */
public interface ReadableArray {

    int size();

    ReadableMap getMap(int index);

    String getString(int index);
}
