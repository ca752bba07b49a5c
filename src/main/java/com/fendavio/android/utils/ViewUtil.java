package com.fendavio.android.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

public class ViewUtil {

    /**
     * Converts dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inflates the layout without a parent.
     */
    public static View fetchViewFromXML(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * True when the view is not wholly visible on screen (hidden, scrolled off or clipped).
     */
    public static boolean isViewCovered(View view) {
        Rect rect = new Rect();
        return !view.getGlobalVisibleRect(rect) || rect.width() < view.getWidth() || rect.height() < view.getHeight();
    }
}
