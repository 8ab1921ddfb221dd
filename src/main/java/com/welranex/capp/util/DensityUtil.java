/*
 * Reads the display density once at construction and divides by it: at density 2, px2dip(30) gives
 * 15.
 */
package com.welranex.capp.util;

import android.content.Context;

/**
 * Converts between pixels and density-independent pixels by the display density.
 */
public class DensityUtil {

    private final float density;

    public DensityUtil(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public float px2dip(float pxValue) {
        return pxValue / density;
    }
}
