/*
 * Registers the library with React Native. createNativeModules gives every module the application
 * context, while createViewManagers builds its managers without it. CappPackageTest pins both
 * lists' names and their order, so adding or reordering entries here needs that test changed too.
 */
package com.welranex.capp;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.welranex.capp.duser.DuserModule;
import com.welranex.capp.gd_map.GDMapEventEmitter;
import com.welranex.capp.photoview.PhotoViewManager;
import com.welranex.capp.push.PushModule;
import com.welranex.capp.shape.RCTShapeViewManager;
import com.welranex.capp.stackimage.RCTStackImageManager;
import com.welranex.capp.um_share.UMEventEmitter;
import com.welranex.capp.wxmini.WXMiniModule;

import java.util.Arrays;
import java.util.List;

/**
 * The package React Native loads: every native module and view manager of this library.
 */
public class CappPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The order here is the order CappPackageTest expects. PhotoViewManager is listed among
        // the native modules, not the view managers.
        return Arrays.<NativeModule>asList(
                new DuserModule(reactContext),
                new GDMapEventEmitter(reactContext),
                new PhotoViewManager(reactContext),
                new PushModule(reactContext),
                new UMEventEmitter(reactContext),
                new WXMiniModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No context is passed here; the tests hand each manager a ThemedReactContext only when it
        // creates a view instance.
        return Arrays.<ViewManager>asList(
                new RCTShapeViewManager(),
                new RCTStackImageManager());
    }
}
