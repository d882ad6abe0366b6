/*
 * Holds one mutable TextView reference and has no behaviour of its own.
 */
package unnamed;

import android.widget.TextView;

public final class TextViewHolder
{
    public TextView textView;
}
