/*
 * Exposes one fixed code string to React Native JavaScript as the constant DUSERCODE of the module
 * registered as DuserModule.
 */
package com.welranex.capp.duser;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.MapBuilder;

import java.util.Map;

import javax.annotation.Nullable;

public class DuserModule  extends ReactContextBaseJavaModule {

    private final String DUSERCODE = "D00355";

    public DuserModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds the module under this name, so renaming it breaks lookups on that side.
        return "DuserModule";
    }

    @ReactMethod
    public void getDuserCode() {
        return;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // The bridge hands this map to JavaScript as module constants, so the code is read there
        // as a property, not through a call.
        final Map<String, Object> constants = MapBuilder.newHashMap();
        constants.put("DUSERCODE", DUSERCODE);
        return constants;
    }
}
