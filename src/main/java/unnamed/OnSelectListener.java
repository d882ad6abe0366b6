/*
 * Callback interface that reports a selection with its view and an integer.
 */
package unnamed;

import android.view.View;

public interface OnSelectListener {
    void onSelect(View view, int i);
}
