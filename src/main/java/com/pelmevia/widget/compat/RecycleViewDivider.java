/*
 * Keeps the gap after each item and the line painted into it in step. getItemOffsets reserves the
 * space and onDraw fills that same space with the paint's colour, so both must use the same
 * orientation test and the same thickness. Changing only one of them leaves either an unpainted
 * gap or a line drawn over the next item.
 */
package com.pelmevia.widget.compat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given thickness and colour after each item: below it for HORIZONTAL (the
 * line's own orientation, between rows), to its right for VERTICAL (between columns).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private int mOrientation;
    private int mHeight;
    /**
     * Only its colour is set; drawRect fills using the paint's default fill style.
     */
    private Paint mPaint = new Paint();

    public RecycleViewDivider(Context context, int orientation, int height, int color) {
        mOrientation = orientation;
        mHeight = height;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation value other than HORIZONTAL, VERTICAL included, takes the right-edge
        // branch.
        if (mOrientation == LinearLayoutManager.HORIZONTAL)
            outRect.set(0, 0, 0, mHeight);
        else
            outRect.set(0, 0, mHeight, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the attached children are drawn; items scrolled off screen have no view and so get
        // no line.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                int top = child.getBottom();
                // Spans the parent's width inside its padding. For example, a width of 400 with 16
                // padding on each side draws from x 16 to 384, from the item's bottom down by the
                // thickness.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeight, mPaint);
            } else {
                int left = child.getRight();
                // Spans the parent's height inside its top and bottom padding, starting at the
                // item's right edge.
                c.drawRect(left, parent.getPaddingTop(), left + mHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
