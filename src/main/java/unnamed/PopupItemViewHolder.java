/*
 * Row holder for an inline popup list that finds the row's text label and makes a tap report the
 * row's adapter position to the popup's listener, when one is set, then dismiss the popup.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

public final class PopupItemViewHolder extends RecyclerView.ViewHolder {
    public final InlinePopupList popup;
    public final AppCompatTextView label;

    public PopupItemViewHolder(InlinePopupList popup, View itemView) {
        super(itemView);
        this.popup = popup;
        this.label = itemView.findViewById(R.id.text);

        itemView.setOnClickListener(v -> {
            var listener = popup.listener;
            // The position is read at click time, so it follows rows moved since binding; dismiss
            // runs even with no listener.
            if (listener != null) listener.onIndex(getAdapterPosition());
            popup.dismiss();
        });
    }
}
