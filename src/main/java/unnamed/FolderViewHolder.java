/*
 * Holds the icon and name views of one folder row and attaches a click listener built from this
 * holder, so a click handler can reach the row's views and the owning adapter through the holder's
 * fields.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

/**
 * 폴더 선택 목록의 폴더 항목 ViewHolder
 */
public final class FolderViewHolder extends RecyclerView.ViewHolder {

    public final FolderAdapter adapter;

    public final AppCompatImageView folderIcon;
    public final AppCompatTextView folderName;

    public FolderViewHolder(FolderAdapter folderAdapter, View view) {
        super(view);

        adapter = folderAdapter;
        folderIcon = view.findViewById(R.id.folder_icon);
        folderName = view.findViewById(R.id.folder_name);
        view.setOnClickListener(new FolderClickListener(this));
    }
}
