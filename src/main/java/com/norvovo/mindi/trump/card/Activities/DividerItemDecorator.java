package com.norvovo.mindi.trump.card.Activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the drawable as a vertical line between the columns of a grid: each line stands at the
 * right edge of an item, except after the last column. orientation follows DividerItemDecoration's
 * constants; the callers pass 0 (HORIZONTAL, lines between columns), the only one drawn here.
 * spanCount must equal the grid's column count, and every item takes one column.
 */
public class DividerItemDecorator extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private final int spanCount;

    public DividerItemDecorator(Context context, int orientation, int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Must be set before the decorator is added. The line is as wide as the drawable's intrinsic
     * width.
     */
    public void setDrawable(Drawable drawable) {
        divider = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLastColumn(parent, view)) {
            outRect.setEmpty();
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLastColumn(parent, child)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            divider.setBounds(left, child.getTop(), left + divider.getIntrinsicWidth(), child.getBottom());
            divider.draw(c);
        }
    }

    private boolean isLastColumn(RecyclerView parent, View child) {
        return parent.getChildAdapterPosition(child) % spanCount == spanCount - 1;
    }
}
