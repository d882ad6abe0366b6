package com.jalvidor.unified.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable as a divider below each item of a list, across the list's width less
 * its padding (the custom mailbox list passes a plain colour). A drawable with no height of its
 * own, such as a colour, is drawn one pixel high.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {

    public final Drawable divider;

    public ColorDividerDecoration(@NonNull final Drawable divider) {
        this.divider = divider;
    }

    /** The divider's height: the drawable's own, or one pixel. */
    public int getDividerHeight() {
        final int height = divider.getIntrinsicHeight();
        return height > 0 ? height : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, getDividerHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + getDividerHeight());
            divider.draw(c);
        }
    }
}
