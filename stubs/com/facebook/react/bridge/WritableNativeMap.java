// Stand-in for React Native's WritableNativeMap (the host program, not available here).
package com.facebook.react.bridge;

/**
 * Puts each value into the inherited values map in Java, unlike React Native, whose
 * WritableNativeMap keeps its entries in native code.
 */
public class WritableNativeMap extends ReadableNativeMap implements WritableMap {

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }
}
