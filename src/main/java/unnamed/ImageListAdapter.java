/*
 * Feeds a RecyclerView with FenleTroItem rows. Each row view is inflated from the image-item
 * layout and bound by an ImageItemViewHolder. That holder receives this adapter, so it can reach
 * the public context, loading flag and toggle listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

import java.util.ArrayList;
import java.util.Objects;

public final class ImageListAdapter extends RecyclerView.Adapter {
    /**
     * Set from the parent each time a row is created, so it stays null until the first row exists.
     */
    public Context context;
    public boolean loading;
    public final ToggleListener toggleListener;
    /**
     * Starts empty, and getItemCount reports its size. Replacing or changing it needs a change
     * notification before the view shows the new rows.
     */
    public ArrayList<FenleTroItem> items;

    public ImageListAdapter(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
        this.items = new ArrayList<>();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageItemViewHolder) holder).bind(this.items.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows for any viewType use the same layout, and attachToRoot is false because
        // RecyclerView attaches the view itself.
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_all_images_item, parent, false);
        return new ImageItemViewHolder(this, Objects.requireNonNull(view));
    }
}
