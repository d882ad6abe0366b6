/*
 * Holds one mutable TextView reference, which is null until it is assigned.
 */
package unnamed;

import android.widget.TextView;

public final class TextHolder {
    public TextView textView;
}
