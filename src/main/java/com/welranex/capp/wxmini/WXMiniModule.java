/*
 * Exposes a React Native bridge method that opens a WeChat mini program page, passing the caller's
 * three strings as query parameters in the page path. The promise resolves as soon as the request
 * is sent, not when WeChat responds.
 */
package com.welranex.capp.wxmini;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXMiniModule extends ReactContextBaseJavaModule {

    private final String REACT_CLASS = "WXMiniModule";

    public WXMiniModule(ReactApplicationContext context){
        super(context);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return REACT_CLASS;
    }

    @ReactMethod
    public void launchMiniProgram (final String cardId, final String name,final String extParam, final Promise promise)
    {
        // Logs all three raw arguments before any use.
        Log.d("WeixinMini", "cardId:"+cardId+",name:"+name + ",extParam:"+extParam);

        String appId = "YOUR_WECHAT_APP_ID";

        String originId = "YOUR_MINI_PROGRAM_ORIGINAL_ID";

        // Arguments go in as given, e.g. cardId "7" and name "a" yield cardId=7&name=a.
        String jumpUrl = String.format("pages/index/index?type=app&cardId=%s&name=%s&extParam=%s", cardId, name, extParam);
        // A new API instance is created on every call from the current activity and the app id.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getCurrentActivity(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originId; // 填小程序原始id
        req.path = jumpUrl;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        msgApi.sendReq(req);
        // Resolves with "ok" unconditionally, whatever sendReq returns.
        promise.resolve("ok");
    }


}
