/*
 * Covers the photo path from JavaScript to screen. PhotoViewManager.show turns a media list into
 * urls and starts PicViewerActivity. The viewer lays them out. StackImageViewGellary, fed through
 * RCTStackImageManager, shows urls as cards and opens the viewer on a click. Every start is read
 * back from the shadow of the resumed host activity.
 */
package com.welranex.capp.stackimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.welranex.capp.Host;
import com.welranex.capp.R;
import com.welranex.capp.photoview.PhotoViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PhotoAndStackImageTest {

    private ReactApplicationContext reactContext;
    private Activity activity;

    @Before
    public void setUp() {
        reactContext = Host.resumedContext();
        activity = reactContext.getCurrentActivity();
    }

    @Test
    public void photoViewShowsTheUrlsOfImageMedia() {
        // This list is expected to start the viewer with only a.jpg and c.jpg, in that order, with
        // b.mp4 left out.
        new PhotoViewManager(reactContext).show(media(0, "a.jpg", 1, "b.mp4", 2, "c.jpg"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new String[]{"a.jpg", "c.jpg"}, intent.getStringArrayExtra("urls"));

        new PhotoViewManager(reactContext).show(media(0, "nothing", 2, "c.jpg"));
        // The second list is expected to start nothing at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void viewerShowsOneFullWidthImagePerUrl() throws IOException {
        // Two real PNG files give Glide something to load; only the layout is checked, not the
        // pixels.
        String[] urls = {imageFile("one"), imageFile("two")};
        Intent intent = new Intent().putExtra("urls", urls);
        PicViewerActivity viewer = Robolectric.buildActivity(PicViewerActivity.class, intent).setup().get();
        ViewGroup content = viewer.findViewById(android.R.id.content);
        // The content view's first child is the scroller, and its only child is the row of images.
        LinearLayout row = (LinearLayout) ((HorizontalScrollView) content.getChildAt(0)).getChildAt(0);
        assertEquals(2, row.getChildCount());
        ImageView first = (ImageView) row.getChildAt(0);
        assertEquals(viewer.getResources().getDisplayMetrics().widthPixels, first.getLayoutParams().width);
    }

    @Test
    public void stackShowsTheLastUrlFirstAndOpensTheViewer() {
        StackImageViewGellary stack = stack();
        WritableArray urls = Arguments.createArray();
        urls.pushString("a.jpg");
        urls.pushString("b.jpg");
        urls.pushString("c.jpg");
        new RCTStackImageManager().setDataSource(stack, urls);
        assertEquals(250f, stack.getChildAt(0).getPivotX(), 0f);

        // A click on the top card opens the viewer with the urls reversed, the last one first.
        stack.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new String[]{"c.jpg", "b.jpg", "a.jpg"}, intent.getStringArrayExtra("urls"));

        WritableArray one = Arguments.createArray();
        one.pushString("d.jpg");
        // After a one-url list the first card is visible and the next two are GONE.
        new RCTStackImageManager().setDataSource(stack, one);
        assertEquals(View.VISIBLE, stack.getChildAt(0).getVisibility());
        assertEquals(View.GONE, stack.getChildAt(1).getVisibility());
        assertEquals(View.GONE, stack.getChildAt(2).getVisibility());
    }

    @Test
    public void anEmptyStackShowsNothingAndOpensNothing() {
        StackImageViewGellary stack = stack();
        new RCTStackImageManager().setDataSource(stack, Arguments.createArray());
        // Card 0 is a StackImageView whose first child is the ImageView; with no urls it shows
        // R.drawable.nothing.
        ImageView card = (ImageView) ((StackImageView) stack.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.nothing, shadowOf(card.getDrawable()).getCreatedFromResId());

        // With no urls a click must start no activity.
        stack.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private StackImageViewGellary stack() {
        // Built through the manager, as React Native would, with a themed context on the host
        // activity.
        return new RCTStackImageManager().createViewInstance(new ThemedReactContext(reactContext, activity));
    }

    /**
     * Takes alternating type and url arguments, so media(0, "a.jpg", 1, "b.mp4") gives two maps.
     * An odd count throws when it reads the last url.
     */
    private static WritableArray media(Object... typesAndUrls) {
        WritableArray array = Arguments.createArray();
        for (int i = 0; i < typesAndUrls.length; i += 2) {
            WritableMap item = Arguments.createMap();
            item.putInt("enclosureType", (Integer) typesAndUrls[i]);
            item.putString("url", (String) typesAndUrls[i + 1]);
            array.pushMap(item);
        }
        return array;
    }

    private static String imageFile(String name) throws IOException {
        File file = File.createTempFile(name, ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 4 by 4 bitmap compressed to PNG makes a valid image file, and its absolute
            // path serves as the url.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
