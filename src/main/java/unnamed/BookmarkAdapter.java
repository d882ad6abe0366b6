/*
 * RecyclerView adapter that shows bookmark entries from a caller-supplied list. onCreateViewHolder
 * inflates the common_select_list layout, records the parent's context and runs
 * measureButtonsWidth on the new view. onBindViewHolder then hands each item to
 * BookmarkItemViewHolder.bindItem. The holders receive this adapter, which also carries the dialog
 * listener for them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

import java.util.ArrayList;

import pub.WordBookmarkDialogFragment;

public final class BookmarkAdapter extends BaseListAdapter
{

    public final ArrayList items;
    public final WordBookmarkDialogFragment listener;
    /**
     * Stays null until the first onCreateViewHolder call assigns the parent's context.
     */
    public Context context;

    public BookmarkAdapter(ArrayList items, WordBookmarkDialogFragment listener)
    {
        super();
        // Calling getClass() works as a null check, so a null list throws NullPointerException at
        // construction rather than later in getItemCount.
        items.getClass();
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount()
    {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        viewHolder.getClass();
        // The cast relies on every holder having been created by onCreateViewHolder, which only
        // builds BookmarkItemViewHolder instances.
        BookmarkItemViewHolder holder = (BookmarkItemViewHolder)viewHolder;
        Object item = items.get(position);
        item.getClass();
        holder.bindItem(item);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        parent.getClass();
        View view = LayoutInflater.from(context = parent.getContext())
                .inflate(R.layout.common_select_list, parent, false);

        measureButtonsWidth(view, 1);

        return new BookmarkItemViewHolder(this, view);
    }
}
