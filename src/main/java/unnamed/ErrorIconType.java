package unnamed;

import com.privenex.branovex.R;

/**
 * Single-constant enum that holds a drawable resource id and returns that id as its CountProvider
 * count.
 */
public enum ErrorIconType implements CountProvider {
    ERROR_NORMAL(R.drawable.p7_ed_error_more);

    public final int iconResId;

    ErrorIconType(int iconResId) {
        this.iconResId = iconResId;
    }

    @Override
    public final int getCount() {
        return this.iconResId;
    }
}
