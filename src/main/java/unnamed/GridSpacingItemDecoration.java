/*
 * Insets the items of a three-column grid so that neighbouring columns are separated by exactly
 * spacing and the outer edges get none. Every row after the first also gets spacing above it.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount = 3;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // With spacing 30, column 0 gets 0 left and 20 right, column 1 gets 10 and 10, and column
        // 2 gets 20 and 0, so each inner gap adds up to 30.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        if (position >= spanCount)
            outRect.top = spacing;
    }
}
