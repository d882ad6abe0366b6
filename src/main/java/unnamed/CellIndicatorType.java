/*
 * Lists the cell indicator drawables for normal, auto-fill, range-edge and column or row resize
 * states, each carrying its drawable resource id.
 */
package unnamed;

import com.privenex.branovex.R;

public enum CellIndicatorType implements ResourceItem {
    DEFAULT_NORMAL(R.drawable.object_indicator_cell),
    AUTO_FILL_NORMAL(R.drawable.object_indicator_cell_auto_fill),
    RANGE_EDGE_NORMAL(R.drawable.object_indicator_cell_range_edge),
    RESIZE_COLUMN_NORMAL(R.drawable.object_indicator_cell_resize_column),
    RESIZE_ROW_NORMAL(R.drawable.object_indicator_cell_resize_row);

    public final int drawableRes;

    CellIndicatorType(int i) {
        this.drawableRes = i;
    }

    /**
     * Returns the constant's drawable resource id, not a count of anything.
     */
    @Override
    public final int getCount() {
        return this.drawableRes;
    }
}
