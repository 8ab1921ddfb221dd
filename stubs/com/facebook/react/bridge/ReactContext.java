// Stand-in for React Native's ReactContext (the host program, not available here). It keeps the
// activity the host resumes, runs UI-queue work on the main looper and hands JavaScript modules to
// the JavaScript side that the host attaches.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Proxy;

public class ReactContext extends ContextWrapper {

    private Activity currentActivity;
    private CatalystInstance catalystInstance;

    public ReactContext(Context base) {
        super(base);
    }

    /** Called by the host with the JavaScript side once it runs. */
    public void initializeWithInstance(CatalystInstance instance) {
        catalystInstance = instance;
    }

    public boolean hasActiveCatalystInstance() {
        return catalystInstance != null;
    }

    /** Called by the host when an activity comes to the front. */
    public void onHostResume(Activity activity) {
        // Only keeps the activity; React Native's also calls each registered
        // LifecycleEventListener, and this stub has no way to register one.
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void runOnUiQueueThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Each call on the returned module becomes a call of that JavaScript module's function. */
    public <T extends JavaScriptModule> T getJSModule(final Class<T> moduleInterface) {
        final CatalystInstance instance = catalystInstance;
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
                new Class<?>[]{moduleInterface}, (proxy, method, args) -> {
                    instance.callFunction(moduleInterface.getSimpleName(), method.getName(), args);
                    return null;
                }));
    }
}
