/*
 * Builds its whole layout in code: a horizontal scroller with one row, and in that row one
 * ImageView per url of the "urls" string-array extra. Each image is as wide as the display. Glide
 * loads each url into its view and shows the placeholder drawable until the load is done.
 */
package com.welranex.capp.stackimage;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.welranex.capp.R;

/**
 * Photo viewer: each url of the "urls" extra as a full-width image, side by side in a horizontal
 * scroller.
 */
public class PicViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HorizontalScrollView scroller = new HorizontalScrollView(this);
        LinearLayout row = new LinearLayout(this);
        scroller.addView(row);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The extra must be present, since a null array makes this loop throw; an empty array
        // leaves an empty scroller.
        for (String url : getIntent().getStringArrayExtra("urls")) {
            ImageView image = new ImageView(this);
            image.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            row.addView(image);
            // Glide.with(this) ties each load to this activity's lifecycle.
            Glide.with(this).load(url).placeholder(R.drawable.aunt_image_placeholder).into(image);
        }
        setContentView(scroller);
    }
}
