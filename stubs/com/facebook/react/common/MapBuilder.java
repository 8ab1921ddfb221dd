// Stand-in for React Native's MapBuilder (the host program, not available here).
package com.facebook.react.common;

import java.util.HashMap;

/**
 * Only newHashMap here; React Native's also has of and builder.
 */
public class MapBuilder {

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }
}
