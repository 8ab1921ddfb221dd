/*
 * Inherits all WeChat callback handling from WXCallbackActivity, adding nothing of its own.
 */
package com.welranex.capp.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXShareEntryActivity extends WXCallbackActivity {
}
