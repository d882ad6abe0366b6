/*
 * Shows type labels as rows inside a ListPopupBase's popup. Each row is inflated from the save-as
 * type layout and filled by bindItem. A click hands that row's string to the popup's listener, if
 * one is set, and then dismisses the popup window. As a result, choosing a row and closing the
 * popup always happen together.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

import java.util.ArrayList;

public final class SaveAsTypeAdapter extends RecyclerView.Adapter {

    public final ListPopupBase particleTypeHolder;

    /**
     * A raw list whose elements are cast to String in bindItem and onItemClicked, so an element of
     * any other type throws ClassCastException.
     */
    public final ArrayList itemChanged;

    public SaveAsTypeAdapter(ListPopupBase listPopupBase, ArrayList list) {
        super();
        this.particleTypeHolder = listPopupBase;
        this.itemChanged = list;
    }

    @Override
    public final int getItemCount() {
        return this.itemChanged.size();
    }

    public final void onItemClicked(int position, View view) {
        OnListItemSelectListener onListItemSelectListener = this.particleTypeHolder.listener;
        if (onListItemSelectListener != null) {
            onListItemSelectListener.onValue((String) this.itemChanged.get(position));
        }
        // Dismissal runs even without a listener, so every click closes the popup.
        this.particleTypeHolder.popupWindow.dismiss();
    }

    public final void bindItem(TypeLabelViewHolder typeLabelViewHolder, int itemPosition) {
        String str = (String) this.itemChanged.get(itemPosition);
        typeLabelViewHolder.typeLabel.setText(str);
        // The lambda captures the position at bind time. A recycled holder gets a new listener on
        // its next bind, so clicks report the current row.
        typeLabelViewHolder.itemView.setOnClickListener(view -> onItemClicked(itemPosition, view));
        // Text color and selector background come from the popup's context and are set on every
        // bind. New and recycled rows therefore look the same.
        typeLabelViewHolder.typeLabel.setTextColor(this.particleTypeHolder.context.getColor(R.color.common_popover_text));
        typeLabelViewHolder.typeLabel.setBackground(y.a_2.b(this.particleTypeHolder.context, R.drawable.file_type_selector_color));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int itemPosition) {
        bindItem((TypeLabelViewHolder) holder, itemPosition);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        return new TypeLabelViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.save_as_type_item, viewGroup, false));
    }
}
