package com.norvovo.mindi.trump.card.Utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views in pixels. The view's own LayoutParams are changed in place, so the parent's
 * gravity and rules stay as they were.
 */
public class LayoutAdjustment { // singleton class

    public final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    public final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    private static LayoutAdjustment layoutAdjustment;

    public static LayoutAdjustment getInstance() {
        if (layoutAdjustment == null)
            layoutAdjustment = new LayoutAdjustment();
        return layoutAdjustment;
    }

    public void setLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams params = getParams(view);
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Margins apply only when the view's params carry margins, which those of every common parent
     * do.
     */
    public void setLayoutParams(View view, int width, int height, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = getParams(view);
        params.width = width;
        params.height = height;
        if (params instanceof ViewGroup.MarginLayoutParams)
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    private ViewGroup.LayoutParams getParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params != null ? params : new ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    }
}
