/*
 * Base adapter whose items must be BookmarkStateBase objects. Each item's viewType field becomes
 * the RecyclerView view type for its position.
 */
package unnamed;

import java.util.List;

public abstract class BaseRecyclerAdapter extends BaseListAdapter {

    public List items;

    public BaseRecyclerAdapter(List items) {
        // Only the first element is type-checked. An empty list makes get(0) throw
        // IndexOutOfBoundsException before the check runs.
        if (!(items.get(0) instanceof BookmarkStateBase)) {
            throw new IllegalArgumentException("Please Add Items Of Class extending RecyclerViewItem");
        }
        this.items = items;
    }

    @Override
    public final int getItemViewType(int position) {
        return ((BookmarkStateBase) items.get(position)).viewType;
    }
}
