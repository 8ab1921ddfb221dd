// Stand-in for Umeng's WXCallbackActivity (Umeng's share SDK is not served here): the screen that
// WeChat calls back into, a plain Activity here.
package com.umeng.weixin.callback;

import android.app.Activity;

/**
 * Handles no WeChat callbacks here, unlike Umeng's.
 */
public class WXCallbackActivity extends Activity {
}
