/*
 * One card in the image stack: a white, 70dp-square image inset 15dp from the top-left, filled by
 * Glide through a single reusable target. setUrl either starts a load and tilts the card by a
 * small random angle, or, for the sentinel "nothing", clears any load and shows a fixed drawable.
 * onDraw turns on anti-aliasing and bitmap filtering so the tilted card draws smoothly.
 */
package com.welranex.capp.stackimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.welranex.capp.R;

import java.util.Random;

public class StackImageView extends RelativeLayout {

    PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private ImageView imageView=new ImageView(getContext());

    /**
     * One target for every load of this card, so a new load cancels the one before it. The
     * placeholder shows while a load runs.
     */
    private final SimpleTarget<GlideDrawable> target = new SimpleTarget<GlideDrawable>() {
        @Override
        public void onLoadStarted(Drawable placeholder) {
            imageView.setImageDrawable(placeholder);
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            imageView.setImageDrawable(resource);
        }
    };

    public StackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        float scale = context.getResources().getDisplayMetrics().density;

        // Converts 70dp to pixels, rounding to the nearest; at density 2.0 this is (int)(140.5) =
        // 140.
        int pxHeight=(int) (70 * scale + 0.5f);
        int pxWidth =(int) (70 * scale + 0.5f);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pxWidth, pxHeight);
        // Top and left margin of 15dp, e.g. (int)(30.5) = 30 px at density 2.0.
        int p=(int) (15 * scale + 0.5f);
        layoutParams.setMargins(p,p, 0, 0);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        super.onDraw(canvas);
    }

    /**
     * url must not be null, since it is compared with equals before anything else reads it.
     */
    public void setUrl(String url){
        imageView.setBackgroundColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setElevation(30);
        }
        if(!url.equals("nothing")){
            Context context = getContext();

            Glide.with(context).load(url).placeholder(R.drawable.aunt_image_placeholder).into(target);

            // The angle in degrees is drawn uniformly from [-3.3, 3.3); a nextFloat of 0.25 gives
            // 0.25 * 6.6 - 3.3 = -1.65.
            float min=-3.3f;
            float max=3.3f;
            Random rand=new Random();
            float finalX=rand.nextFloat()*(max-min)+min;
            setRotation(finalX);
            // Rotates about the point 250 px right of and below the view's top-left corner.
            setPivotY(250);
            setPivotX(250);


        }else {
            // Cancels any pending load on the shared target so it cannot later overwrite the fixed
            // image; any rotation from an earlier URL is left as it was.
            Glide.clear(target);
            imageView.setImageResource(R.drawable.nothing);
        }
    }
}
