/*
 * Binds one bookmark row of a nested PDF bookmark list: the title, an optional move handle, a
 * plus/minus expand button, and a left indent that grows with the nesting level. All shared state
 * lives in the BookmarkListAdapter (context, item lists, handler, recycler view and pendingItems),
 * and the holder reads it on every bind and event. A long press posts a delayed handler message
 * whose what code is adapter.maxLevel. A tap on the expand button inside that delay removes the
 * message before toggling the branch. Expanding adds the row's state to adapter.pendingItems and
 * collapsing removes it, so along this path that list tracks the expanded bookmarks.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.nested.MultiLevelRecyclerView;
import com.privenex.office.evengine.EV;
import com.privenex.branovex.R;

import java.util.Iterator;

public final class BookmarkViewHolder extends BaseViewHolder {
    public final BookmarkListAdapter adapter;
    public final TextView titleView;
    public final ImageButton moveButton;
    public final ImageButton expandButton;
    public final LinearLayout expandLayout;

    public BookmarkViewHolder(BookmarkListAdapter adapter, View itemView) {
        super(itemView, R.ResourceIds.bookmark_main);
        this.adapter = adapter;

        View titleView = itemView.findViewById(R.ResourceIds.pdf_bookmark_title);
        // getClass() works as a null check here: it throws NullPointerException at construction if
        // the layout lacks this view. The same pattern repeats for each view below.
        titleView.getClass();
        this.titleView = (TextView) titleView;

        View moveButton = itemView.findViewById(R.ResourceIds.pdf_bookmark_move);
        moveButton.getClass();
        this.moveButton = (ImageButton) moveButton;

        View expandButton = itemView.findViewById(R.ResourceIds.pdf_bookmark_expand_button);
        expandButton.getClass();
        this.expandButton = (ImageButton) expandButton;

        View expandLayout = itemView.findViewById(R.ResourceIds.pdf_bookmark_expand_linear_layout);
        expandLayout.getClass();
        this.expandLayout = (LinearLayout) expandLayout;
    }

    @Override
    public final void bind(Object item) {
        // This null-checks item before the base class binds it. The item must be a
        // PdfBookmarkState, or the cast below throws ClassCastException.
        item.getClass();
        super.bind(item);
        PdfBookmarkState state = (PdfBookmarkState) item;

        this.titleView.setText(state.label);

        // The move handle takes no space (GONE) when the adapter is not in movable mode.
        int retrFlag = this.adapter.movable ? View.VISIBLE : View.GONE;
        this.moveButton.setVisibility(retrFlag);

        // Colors are applied only when the adapter has a context; without one, the recycled views
        // keep whatever colors they had.
        Context context = this.adapter.context;
        if (context != null) {
            int color = context.getColor(R.color.cm_list_text);
            this.titleView.setTextColor(color);
        }

        this.moveButton.setImageResource(R.drawable.p7_ed_ico_move);

        context = this.adapter.context;
        if (context != null) {
            int color = context.getColor(R.color.sdk_activity_bg);
            this.mainView.setBackgroundColor(color);
        }

        EV.PDF_BOOKMARK_LIST_ITEM bookmarkItem = state.bookmarkItem;
        // The button shows only when the engine entry reports HasKids == 1. Otherwise it is
        // INVISIBLE rather than GONE, so it still takes up its space in the row.
        if (bookmarkItem != null && bookmarkItem.HasKids == 1) {
            int resId = state.expanded ? R.drawable.p7_pn_ico_tree_minus : R.drawable.p7_pn_ico_tree_plus;
            this.expandButton.setImageResource(resId);
            this.expandButton.setVisibility(View.VISIBLE);
        } else {
            this.expandButton.setVisibility(View.INVISIBLE);
        }

        // A new listener replaces the earlier one on every bind.
        this.expandButton.setOnClickListener(view -> onExpandClicked(BookmarkViewHolder.this, view));

        // Indent by 40dp per nesting level
        BaseRecyclerAdapter baseRecyclerAdapter = this.adapter;
        int position = getBindingAdapterPosition();
        // The level comes from adapter.items at the binding position; for example, level 2 gives
        // an indent of 80 dp.
        float indentSize = ((BookmarkStateBase) baseRecyclerAdapter.items.get(position)).level * 40;
        Context currentActivity = this.adapter.context;

        DisplayMetrics displayMetrics = null;
        if (currentActivity != null) {
            Resources resources = currentActivity.getResources();
            if (resources != null) {
                displayMetrics = resources.getDisplayMetrics();
            }
        }

        // Converts dp to pixels with the device density; at density 2.0 the 80 dp example becomes
        // 160 px, which is truncated to int below.
        float applyPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indentSize, displayMetrics);
        ViewGroup.LayoutParams layoutParams = this.expandLayout.getLayoutParams();
        layoutParams.getClass();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // The margin is written in place on the existing params object, so the parent layout must
        // supply MarginLayoutParams or the cast fails.
        marginParams.leftMargin = (int) applyPixel;
    }

    @Override
    public final void onItemDeleted(int position) {
        BookmarkView bookmarkView = this.adapter.bookmarkSource;
        if (bookmarkView != null) {
            bookmarkView.addBookmark(((PdfBookmarkState) this.adapter.items2.get(position)).bookmarkItem);
        }

        this.adapter.items2.remove(position);
        this.adapter.notifyItemRemoved(position);

        bookmarkView = this.adapter.bookmarkSource;
        if (bookmarkView != null) {
            bookmarkView.removeBookmark(this.adapter.items2.size());
        }
    }

    @Override
    public final void onItemLongPressed(int position) {
        Message message = new Message();
        message.what = this.adapter.maxLevel;
        message.arg1 = getAbsoluteAdapterPosition();
        Handler handler = this.adapter.uiHandler;
        if (handler != null) {
            handler.sendMessageDelayed(message, 200L);
        }
    }

    @Override
    public final void onSwipeLeft(int position) {
        BookmarkView bookmarkView = this.adapter.bookmarkSource;
        if (bookmarkView != null) {
            bookmarkView.updateBookmark(position, ((PdfBookmarkState) this.adapter.items2.get(position)).bookmarkItem);
        }
    }

    @Override
    public final boolean isSwipeable() {
        return false;
    }

    @Override
    public final int getLayoutResId() {
        return R.drawable.p7_ico_edit_text;
    }

    @Override
    public final int getRightSwipeColor() {
        // Returns 0 when the adapter has no context; getLeftSwipeColor below does the same.
        Context context = this.adapter.context;
        return context != null ? context.getColor(R.color.swipe_right_button_bg) : 0;
    }

    @Override
    public final int getLeftSwipeColor() {
        Context context = this.adapter.context;
        return context != null ? context.getColor(R.color.swipe_left_button_bg) : 0;
    }

    /**
     * Cancels any pending long-press message first, then toggles the branch and reads the expanded
     * flag as it stands after the toggle. An expanded row rotates the button to -180 degrees with
     * the minus icon, and a collapsed row rotates it back to 0 with the plus icon.
     */
    public static final void onExpandClicked(BookmarkViewHolder holder, View view) {
        BookmarkListAdapter listAdapter = holder.adapter;
        Handler handler = listAdapter.uiHandler;
        if (handler != null) {
            if (handler.hasMessages(listAdapter.maxLevel)) {
                listAdapter = holder.adapter;
                handler = listAdapter.uiHandler;
                if (handler != null) {
                    handler.removeMessages(listAdapter.maxLevel);
                }
            }
        }

        MultiLevelRecyclerView recyclerView = holder.adapter.recyclerView;
        if (recyclerView != null) {
            recyclerView.toggleExpansion(holder.getBindingAdapterPosition());
        }

        ViewPropertyAnimator animator = holder.expandButton.animate();
        float r_value = ((PdfBookmarkState) holder.adapter.items2.get(holder.getBindingAdapterPosition())).expanded ? -180.0f : 0.0f;

        animator.rotation(r_value).start();

        // Collapsed: the entry matching this row is removed from pendingItems, compared with
        // isSameBookmark rather than by identity. The method returns at once, so the iterator is
        // never advanced over the modified collection.
        if (!((PdfBookmarkState) holder.adapter.items2.get(holder.getBindingAdapterPosition())).expanded) {
            holder.expandButton.setImageResource(R.drawable.p7_pn_ico_tree_plus);
            Iterator itr = holder.adapter.pendingItems.iterator();
            while (itr.hasNext()) {
                PdfBookmarkState item = (PdfBookmarkState) itr.next();
                listAdapter = holder.adapter;
                boolean javaIns = BookmarkListAdapter.isSameBookmark(item.bookmarkItem, ((PdfBookmarkState) listAdapter.items2.get(holder.getBindingAdapterPosition())).bookmarkItem);
                if (javaIns) {
                    holder.adapter.pendingItems.remove(item);
                    return;
                }
            }

        } else {
            holder.expandButton.setImageResource(R.drawable.p7_pn_ico_tree_minus);
            // Expanded: the state is added only when no entry in pendingItems already matches it,
            // so repeated toggles do not create duplicates.
            Iterator t_itr = holder.adapter.pendingItems.iterator();
            while (t_itr.hasNext()) {
                PdfBookmarkState state = (PdfBookmarkState) t_itr.next();
                BookmarkListAdapter listAdapter2 = holder.adapter;

                boolean javaIns = BookmarkListAdapter.isSameBookmark(state.bookmarkItem, ((PdfBookmarkState) listAdapter2.items2.get(holder.getBindingAdapterPosition())).bookmarkItem);
                if (javaIns) {
                    return;
                }
            }
            holder.adapter.pendingItems.add(holder.adapter.items2.get(holder.getBindingAdapterPosition()));
        }
    }

    @Override
    public final int getSwipeOffset() {
        return 0;
    }
}
