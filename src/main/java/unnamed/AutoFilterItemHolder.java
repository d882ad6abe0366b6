/*
 * Holds the CheckedTextView of one auto-filter list row, so an adapter can bind the row without
 * looking the view up again.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

public final class AutoFilterItemHolder extends RecyclerView.ViewHolder {
    public final CheckedTextView checkedTextView;

    public AutoFilterItemHolder(View itemView) {
        super(itemView);

        View autofilterItem = itemView.findViewById(R.id.autofilter_item);
        // If the row has no autofilter_item view, getClass() throws a NullPointerException here,
        // before the cast.
        autofilterItem.getClass();
        checkedTextView = (CheckedTextView) autofilterItem;
    }
}
