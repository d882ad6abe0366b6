/*
 * Holds one TextView reference, which is set and read directly through its public field.
 */
package unnamed;

import android.widget.TextView;

public final class TextViewHolder2 {
	public TextView textView;
}
