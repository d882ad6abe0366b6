package unnamed;

import android.view.View;

/**
 * Callback for a click on a view, given with an int index.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int i);
}
