/*
 * Holds a named row's layout and text view with two flags: selected is mutable and starts false,
 * while enabled is fixed by the constructor.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LabeledRow {
    public final String name;
    public final LinearLayout layout;
    public final TextView textView;
    public boolean selected;
    public final boolean enabled;

    public LabeledRow(String str, LinearLayout linearLayout, TextView textView, boolean enabled) {
        this.name = str;
        this.layout = linearLayout;
        this.textView = textView;
        this.selected = false;
        this.enabled = enabled;
    }
}
