/*
 * Plain holder with a single mutable TextView field and no behaviour of its own.
 */
package unnamed;

import android.widget.TextView;

public final class DialogListHolder {
    public TextView textView;
}
