/*
 * Robolectric tests for the React Native share module and its WeChat entry points. Text shares are
 * checked by registering fake apps with share intent filters in Robolectric's package manager and
 * then reading the intent that the current activity started. URL shares are checked through the
 * chooser dialog they raise. Every call is judged by how it settles one recording promise. Each
 * test builds a fresh module over the context from Host, so the tests share no module state.
 */
package com.welranex.capp.um_share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.welranex.capp.Host;
import com.welranex.capp.wxapi.WXShareEntryActivity;
import com.welranex.capp.wxmini.WXMiniModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private ReactApplicationContext reactContext;
    private Activity activity;
    private UMEventEmitter module;
    /**
     * One promise serves the whole test and is read back after each call: value for a resolve,
     * code and message for a reject.
     */
    private final Host.RecordingPromise promise = new Host.RecordingPromise();

    @Before
    public void setUp() {
        // Started intents and dialogs are looked up on this context's current activity, so the
        // module is expected to launch through that activity.
        reactContext = Host.resumedContext();
        activity = reactContext.getCurrentActivity();
        module = new UMEventEmitter(reactContext);
    }

    @Test
    public void shareTextHandsTheTextToWeChat() {
        // A fake WeChat package that accepts plain-text ACTION_SEND gives the share somewhere to
        // go; platform code 2 is expected to pick it and to resolve with "sharing succeeded".
        installApp("com.tencent.mm", sendFilter());
        module.shareText("hello", 2, promise);
        assertEquals("分享成功！", promise.value);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareTextRejectsWhenNoAppTakesIt() {
        // No app is installed, so nothing can take the share: the test expects a reject with code
        // 500 and "sharing failed", and no started activity.
        module.shareText("hello", 1, promise);
        assertEquals("500", promise.code);
        assertEquals("分享失败", promise.message);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void platformCodesPickTheirApps() {
        installApp("com.tencent.mm", sendFilter());
        installApp("com.tencent.mobileqq", sendFilter());
        IntentFilter sms = new IntentFilter(Intent.ACTION_SENDTO);
        sms.addCategory(Intent.CATEGORY_DEFAULT);
        sms.addDataScheme("smsto");
        installApp("com.android.mms", sms);

        // The expected routing: code 5 goes to QQ, code 13 to an smsto: SENDTO carrying the text
        // in sms_body, and an unknown code such as 99 falls back to WeChat.
        module.shareText("t", 5, promise);
        assertEquals("com.tencent.mobileqq", shadowOf(activity).getNextStartedActivity().getPackage());
        module.shareText("t", 13, promise);
        Intent smsIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto", smsIntent.getData().getScheme());
        assertEquals("t", smsIntent.getStringExtra("sms_body"));
        module.shareText("t", 99, promise);
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void sharedUrlOffersWeChatAndRejectsWhenDismissed() {
        // No app is installed here, yet the chooser is still expected to list exactly WEIXIN and
        // WEIXIN_CIRCLE.
        module.sharedURL("https://example.com", "title", "descr", "https://example.com/a.png", promise);
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"WEIXIN", "WEIXIN_CIRCLE"}, shadowOf(panel).getItems());
        // Dialog.cancel delivers its cancel callback through the main looper, so the looper is
        // drained before the promise is read; without idle() the reject would not have happened
        // yet.
        panel.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("500", promise.code);
        assertEquals("分享取消了", promise.message);
    }

    @Test
    public void launchMiniProgramResolvesOk() {
        new WXMiniModule(reactContext).launchMiniProgram("7", "a", "x", promise);
        assertEquals("ok", promise.value);
    }

    @Test
    public void weChatCallbackScreenStarts() {
        // Only checks that the callback activity gets through create, start and resume without
        // finishing itself.
        assertFalse(Robolectric.buildActivity(WXShareEntryActivity.class).setup().get().isFinishing());
    }

    /**
     * The shape of a plain-text share target; addDataType throws only for a malformed MIME type,
     * so an AssertionError there means this literal is wrong.
     */
    private static IntentFilter sendFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        return filter;
    }

    /**
     * Registers packageName.ShareActivity with Robolectric's package manager and attaches the
     * filter, so intent resolution finds the package; a second call for the same package adds
     * another filter to the existing component.
     */
    private void installApp(String packageName, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, packageName + ".ShareActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}
