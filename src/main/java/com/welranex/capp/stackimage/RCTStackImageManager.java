/*
 * Exposes the three-card image stack to React Native under the name RCTStackImage, creating each
 * view with no attributes and passing the mediaSource prop through as a list of URL strings.
 */
package com.welranex.capp.stackimage;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;

public class RCTStackImageManager extends SimpleViewManager<StackImageViewGellary> {
    @Override
    public String getName() {
        return "RCTStackImage";  // 这里是返回的要在js中使用的原生视图的名字
    }

    @Override
    protected StackImageViewGellary createViewInstance(ThemedReactContext reactContext) {
        return new StackImageViewGellary(reactContext, null);
    }


    @ReactProp(name = "mediaSource")
    public void setDataSource(StackImageViewGellary stackImageViewGellary, ReadableArray urls) {
        List<String> urlsList = new ArrayList<String>();
        // Walks the array from its end, so the list is reversed: [a, b, c] becomes [c, b, a], and
        // the first card gets the last URL.
        for (int i = urls.size() - 1; i >=0; i--) {
            urlsList.add(urls.getString(i));
        }
        stackImageViewGellary.set(urlsList);

    }
}
