/*
 * Keeps a single-element filter array holding a MaxLengthInputFilter2 built with this holder;
 * maxLength starts at 60.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;

public final class TextFilterHolder {
    public final InputFilter[] filters = new InputFilter[1];
    public int maxLength = 60;
    public final Context context;

    public TextFilterHolder(Context context) {
        this.context = context;
        filters[0] = new MaxLengthInputFilter2(this);
    }
}
