/*
 * Holds the title and content TextViews of a file-info row so that binding code skips repeated
 * findViewById lookups.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

public final class FileInfoViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView contentView;

    public FileInfoViewHolder(View view) {
        super(view);
        View titleItem = view.findViewById(R.id.file_info_title);
        this.titleView = (TextView) titleItem;
        View contentItem = view.findViewById(R.id.file_info_content);
        this.contentView = (TextView) contentItem;
        // Selecting both views is the state a marquee-ellipsized TextView needs before its text
        // scrolls, so long titles and contents can scroll without focus.
        this.titleView.setSelected(true);
        this.contentView.setSelected(true);
    }
}
