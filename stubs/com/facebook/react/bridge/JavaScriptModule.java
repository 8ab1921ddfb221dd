// Stand-in for React Native's JavaScriptModule (the host program, not available here): marks an
// interface whose calls go to JavaScript.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
