/*
 * Binds a bookmark menu entry to a swipeable list row. The label goes into the name view, and the
 * text and background colours are looked up through the owning adapter's context whenever that
 * context is non-null. Left and right swipes are passed to the adapter's listener with the row
 * position. Only the left side offers a button, which carries the delete icon.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.privenex.branovex.R;

public final class BookmarkItemViewHolder extends BaseViewHolder {

    public final BookmarkAdapter owner;
    public final TextView nameView;

    public BookmarkItemViewHolder(BookmarkAdapter owner, View itemView) {
        super(itemView, R.ResourceIds.bookmark_main);
        
        this.owner = owner;

        this.nameView = itemView.findViewById(R.ResourceIds.common_select_list_name);
    }

    @Override
    public final void bindItem(Object item) {
        super.bindItem(item);

        MenuItemSpec info = (MenuItemSpec)item;

        this.nameView.setText(info.label);
        // Both colour lookups are skipped when the adapter has no context, so the row keeps
        // whatever colours it already had.
        if (this.owner.context != null) {
            this.nameView.setTextColor(this.owner.context.getColor(R.color.cm_list_text));
        }
        if (this.owner.context != null) {
            this.contentView.setBackgroundColor(this.owner.context.getColor(R.color.sdk_activity_bg));
        }
    }

    @Override
    public final boolean isSwipeable() {
        return true;
    }

    @Override
    public final void onLeftSwiped(int position) {
        this.owner.listener.onItemLeftSwiped(position);
    }

    @Override
    public final void onRightSwiped(int position) {
        this.owner.listener.onItemRightSwiped(position);
    }

    @Override
    public final void onSwipeReset(int position) {
    }

    @Override
    public final int getLeftButtonIcon() {
        return R.drawable.p7_ico_delete;
    }

    /**
     * The right side returns 0 for both icon and colour, so it supplies no resource id and no
     * colour, unlike the left side.
     */
    @Override
    public final int getRightButtonIcon() {
        return 0;
    }

    @Override
    public final int getLeftButtonColor() {
        if (this.owner.context != null) {
            return this.owner.context.getColor(R.color.swipe_left_button_bg);
        }
        return 0;
    }

    @Override
    public final int getRightButtonColor() {
        return 0;
    }

}
