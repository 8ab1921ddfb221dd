// Stand-in for Umeng's UMImage (Umeng's share SDK is not served here): an image given by its url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
