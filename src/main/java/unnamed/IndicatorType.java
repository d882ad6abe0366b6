package unnamed;

import com.privenex.branovex.R;

/**
 * Object indicator drawable types for tables.
 */
public enum IndicatorType implements DrawableResSource {

    /** Normal table indicator. */
    DEFAULT_NORMAL(R.drawable.object_indicator_table),

    /** Transform table indicator. */
    TRANSFORM_NORMAL(R.drawable.object_indicator_table_transform);

    public final int drawableRes;

    IndicatorType(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    /**
     * Returns the drawable resource id, not a count.
     */
    @Override
    public final int getCount() {
        return this.drawableRes;
    }
}
