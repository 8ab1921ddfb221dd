/*
 * A RelativeLayout that keeps a list of media maps and default item sizes, alongside fields for a
 * horizontal scroll view, a linear layout and a grid view. The constructor stores the context and
 * reads the default display's metrics, and setMediaSource replaces the stored list.
 */
package com.welranex.capp.stackimage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HorizonalScrollImageView extends RelativeLayout {
    int itemWidth =150;
    int itemHeight =200;
    List<Map> mediaSource=new ArrayList<>();

    HorizontalScrollView horizontalScrollView;
    LinearLayout linearLayout;
    GridView gridView;
    Context context;

    public  HorizonalScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context=context;

        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        WindowManager wm=(WindowManager)getContext().getSystemService(getContext().WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes made through that
     * reference show here.
     */
    public void setMediaSource(List<Map> mediaSource){
        this.mediaSource=mediaSource;

    }
}
