/*
 * Feeds a RecyclerView with rows built from items, where each FileIconResolver supplies an icon
 * and a base name for a FolderViewHolder. onCreateViewHolder inflates the row layout and caches
 * the parent's context. onBindViewHolder later uses that context for the row colors, so the colors
 * are applied only once a holder has been created.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

import java.util.ArrayList;

public final class FileBrowserAdapter extends RecyclerView.Adapter {
    public Context context;
    public OnItemClickListener listener = null;

    /**
     * A raw list in which every element must be a FileIconResolver, or binding throws
     * ClassCastException.
     */
    public final ArrayList items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows are inserted or removed before
        // it.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        FileIconResolver info = (FileIconResolver) items.get(position);
        holder.folderIcon.setImageResource(info.iconResId);
        holder.folderName.setText(info.baseName);

        // The context stays null until the first onCreateViewHolder; before then the row keeps its
        // layout's default colors.
        if(context != null) {
            holder.folderName.setTextColor(context.getColor(R.color.fm_dialog_edit_text));
            holder.itemView.setBackgroundColor(context.getColor(R.color.sdk_activity_bg));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.internal_file_browser_item, parent, false);
        return new FolderViewHolder(this, view);
    }
}
