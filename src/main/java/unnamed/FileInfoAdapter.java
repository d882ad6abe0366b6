/*
 * Shows a list of title/value text pairs in a RecyclerView, one row per title, using the
 * file_info_item layout and FileInfoViewHolder. onCreateViewHolder captures the parent's Context,
 * and onBindViewHolder then uses that context to color the two text views.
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

public final class FileInfoAdapter extends RecyclerView.Adapter {

    public final ArrayList titles;
    public final ArrayList values;
    public Context context;

    /**
     * The getClass() calls throw NullPointerException on a null list. Both lists are kept by
     * reference, not copied. values must hold at least as many entries as titles, because the item
     * count comes from titles alone.
     */
    public FileInfoAdapter(ArrayList titleList, ArrayList contentList) {
        titleList.getClass();
        contentList.getClass();
        this.titles = titleList;
        this.values = contentList;
    }

    @Override
    public final int getItemCount() {
        return this.titles.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FileInfoViewHolder holder = (FileInfoViewHolder) viewHolder;
        // The same position indexes both lists, so titles.get(i) and values.get(i) must describe
        // the same row.
        holder.titleView.setText((CharSequence) this.titles.get(position));
        holder.valueView.setText((CharSequence) this.values.get(position));
        // context stays null until onCreateViewHolder has run; while it is null, the text keeps
        // the layout's own colors.
        Context context2 = this.context;
        int color;
        if (context2 != null) {
            color = context2.getColor(R.color.file_information_title_text);
            holder.titleView.setTextColor(color);
        }
        context2 = this.context;
        if (context2 != null) {
            color = context2.getColor(R.color.file_information_content_text);
            holder.valueView.setTextColor(color);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getClass();
        // Stored in a field so that onBindViewHolder, which gets no parent, can resolve the color
        // resources.
        this.context = parent.getContext();
        // attachToRoot is false because RecyclerView adds item views to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_info_item, parent, false);
        return new FileInfoViewHolder(Objects.requireNonNull(itemView));
    }
}
