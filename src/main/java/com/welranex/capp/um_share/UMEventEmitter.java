/*
 * A React Native module, UMEventEmitter, that starts UMeng shares from JavaScript and settles the
 * caller's promise when the share finishes. Both share methods store their promise in nowPromise
 * and hand the single shareListener to the share action. That listener resolves on success and
 * rejects with code "500" on error or cancel. Only the most recent call's promise is kept, so a
 * second share started before the first reports back replaces it.
 */
package com.welranex.capp.um_share;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UMEventEmitter extends ReactContextBaseJavaModule {

    private Promise nowPromise;

    public UMEventEmitter(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UMEventEmitter";
    }


    /**
     * platform is a numeric code: 2, 3, 4, 5 and 13 pick the mapped targets, and any other value,
     * 1 included, falls back to WEIXIN.
     */
    @ReactMethod
    public void shareText(String text,int platform,Promise promise) {
        nowPromise = promise;
        SHARE_MEDIA sharePlatform= SHARE_MEDIA.WEIXIN;
        switch (platform) {
            case 2:
                sharePlatform= SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                sharePlatform= SHARE_MEDIA.WEIXIN_FAVORITE;
                break;
            case 4:
                sharePlatform= SHARE_MEDIA.QQ;
                break;
            case 5:
                sharePlatform= SHARE_MEDIA.QZONE;
                break;
            case 13:
                sharePlatform= SHARE_MEDIA.SMS;//短信
                break;
            default:
                sharePlatform= SHARE_MEDIA.WEIXIN;
        }
        new ShareAction(getCurrentActivity()).setPlatform(sharePlatform)
                .withText(text)
                .setCallback(shareListener).share();
    }

    /**
     * Opens the share board limited to WEIXIN and WEIXIN_CIRCLE, with a web card built from the
     * link, title and description and an image loaded from imageURL.
     */
    @ReactMethod public void sharedURL(String url,String title,String descr,String imageURL,Promise promise) {
        nowPromise = promise;
        UMImage thumb =  new UMImage(getCurrentActivity(), imageURL);
        // 链接、标题、描述、缩略图
        UMWeb  webUrl = new UMWeb(url, title, descr, thumb);
        new ShareAction(getCurrentActivity()).withMedia(webUrl).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE
        ).setCallback(shareListener).open();
    }



    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            /**
             * 监听开始分享
             * @param platform 平台类型
             */
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            nowPromise.resolve("分享成功！");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            nowPromise.reject("500", "分享失败", t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            nowPromise.reject("500", "分享取消了");
        }
    };

}
