/*
 * Base RecyclerView adapter that keeps a public swipe flag and the combined width of a row's
 * action buttons, as set by setButtonsWidth.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

public abstract class BaseListAdapter extends RecyclerView.Adapter {
    public boolean swipeEnabled;
    public int buttonsWidth;

    /**
     * Always counts right_button; left_button is added only when leftRightFlag exceeds 1, e.g.
     * widths 120 and 80 give 200.
     */
    public final void setButtonsWidth(View view, int leftRightFlag) {
        buttonsWidth = view.findViewById(R.id.right_button).getLayoutParams().width;
        if (leftRightFlag > 1) {
            buttonsWidth += view.findViewById(R.id.left_button).getLayoutParams().width;
        }
    }

}
