/*
 * Checks what CappPackage registers: the names of all modules and then all view managers, in
 * order, and one constant of DuserModule. Each test builds a fresh resumed context through Host.
 */
package com.welranex.capp;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.welranex.capp.duser.DuserModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CappPackageTest {

    @Test
    public void packageCreatesEveryModuleAndViewManager() {
        ReactApplicationContext reactContext = Host.resumedContext();
        List<String> names = new ArrayList<>();
        for (NativeModule module : new CappPackage().createNativeModules(reactContext)) {
            names.add(module.getName());
        }
        for (ViewManager manager : new CappPackage().createViewManagers(reactContext)) {
            names.add(manager.getName());
        }
        // Module names come first, then view manager names. Reordering either list in CappPackage
        // breaks this.
        assertEquals(Arrays.asList("DuserModule", "GDMapEventEmitter", "PhotoView", "PushNotificationAndroid",
                "UMEventEmitter", "WXMiniModule", "RCTShapeView", "RCTStackImage"), names);
    }

    @Test
    public void duserModuleGivesItsCodeAsAConstant() {
        // get(0) depends on DuserModule being first in createNativeModules.
        DuserModule module = (DuserModule) new CappPackage().createNativeModules(Host.resumedContext()).get(0);
        assertEquals("D00355", module.getConstants().get("DUSERCODE"));
    }
}
