package com.jalvidor.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Uses the divider drawable from the theme's list divider attribute.
     */
    private static final int[] ATTRS = { android.R.attr.listDivider };

    public final Drawable divider;

    public RecyclerViewDivider(@NonNull Context context) {
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    /**
     * Draws the given drawable as the divider (a plain colour, for example).
     */
    public RecyclerViewDivider(@NonNull Drawable divider) {
        this.divider = divider;
    }

    /** The divider's height: the drawable's own, or one pixel for one without (a colour). */
    public int getDividerHeight() {
        final int height = divider.getIntrinsicHeight();
        return height > 0 ? height : 1;
    }

    // Leaves room for the divider below each child
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, getDividerHeight());
    }

    // Draws the divider below each child
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Each divider spans the parent's width inside its padding and starts below the child's
        // bottom margin. For example, bottom 120, margin 8 and intrinsic height 2 give a divider
        // from 128 to 130 (a colour, with no height of its own, from 128 to 129).
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + getDividerHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
