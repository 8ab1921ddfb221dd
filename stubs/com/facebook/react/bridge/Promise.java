// Stand-in for React Native's Promise (the host program, not available here): the host hands one
// in for each promise-returning call from JavaScript.
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, String message, Throwable throwable);
}
