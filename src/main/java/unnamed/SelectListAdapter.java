/*
 * Shows a list of strings and marks the row whose index equals selectedPosition with a check mark
 * at its end. Rows come from the common select list layout with its button area removed. Each
 * ItemViewHolder receives this adapter, so it can reach its fields.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

import app.hyperlink.HyperlinkDialog;

import java.util.List;

public final class SelectListAdapter extends RecyclerView.Adapter {

    /**
     * Defaults to 0, so the first row is marked until another index is set. Rows redraw the mark
     * only after a notify call.
     */
    public int selectedPosition;

    public HyperlinkDialog hyperlinkDialog;

    public final Context context;

    public final List items;

    public SelectListAdapter(FragmentActivity fragmentActivity, List list) {
        this.context = fragmentActivity;
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        // A null list counts as empty and yields 0 rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        List list = this.items;
        // With a null list the holder is given null. This branch is reached only if rows were
        // counted from a non-null list.
        itemViewHolder.bindData(list != null ? (String) list.get(i) : null);
        // Both branches set the end drawable, so a recycled row never keeps a stale check mark.
        // For example, with selectedPosition 2 only the row at index 2 shows it.
        if (i == this.selectedPosition) {
            itemViewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.p7_ico_done_gray, 0);
        } else {
            itemViewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewInflate = LayoutInflater.from(this.context).inflate(R.layout.common_select_list, viewGroup, false);
        // 8 is View.GONE, so the button area takes no space in the row, not merely hidden.
        viewInflate.findViewById(R.id.button_layout).setVisibility(8);
        return new ItemViewHolder(this, viewInflate);
    }
}
