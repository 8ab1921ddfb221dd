// Stand-in for React Native's NativeModule (the host program, not available here).
package com.facebook.react.bridge;

/**
 * Only getName here; React Native's interface has more, such as initialize.
 */
public interface NativeModule {

    String getName();
}
