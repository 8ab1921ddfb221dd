// Stand-in for React Native's ReadableNativeMap (the host program, not available here): the
// native map behind a JavaScript object, kept here in a HashMap.
package com.facebook.react.bridge;

import java.util.HashMap;

public class ReadableNativeMap implements ReadableMap {

    protected final HashMap<String, Object> values = new HashMap<>();

    @Override
    public int getInt(String name) {
        // For a missing key, getInt and getDouble throw NullPointerException here, where React
        // Native throws NoSuchKeyException.
        return ((Number) values.get(name)).intValue();
    }

    @Override
    public double getDouble(String name) {
        return ((Number) values.get(name)).doubleValue();
    }

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) values.get(name);
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(values);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
