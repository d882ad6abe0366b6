/*
 * Draws the theme's list divider drawable under each attached child of a RecyclerView, spanning
 * the list's width inside its horizontal padding.
 */
package app.recurrence;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import annotation2.NonNull2;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    public static final int[] DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};

    public final Drawable divider;

    public ListDividerDecoration(@NonNull2 final Context context) {
        final TypedArray array = context.obtainStyledAttributes(DIVIDER_ATTRS);
        // Index 0 matches the single attribute in DIVIDER_ATTRS. The TypedArray is recycled right
        // away because these arrays are pooled.
        divider = array.getDrawable(0);
        array.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        // Draw the divider right below each child
        for(int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Example: a child bottom at 100 px, a bottom margin of 4 and a divider height of 2
            // give bounds from 104 to 106. No space is reserved for the divider, because item
            // offsets keep their default of zero.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }
}
