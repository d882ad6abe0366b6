package lists;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A fragment of the files screen that shows its entries in a scrolling list: the screen's
 * pull-to-refresh head reads the list to know whether it can still scroll up
 * (FileManagerActivity.resetPullHeadMargin), as it does for a ContentListFragment.
 */
public interface ScrollableListFragment {

    RecyclerView getRecyclerView();
}
