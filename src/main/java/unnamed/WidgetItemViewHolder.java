/*
 * Holds and binds one row of an AlriRelDropdownDialog list. The title comes from the adapter's
 * items, and the radio button is checked only for the dialog's current item index. Clicking a row
 * reports the dialog's session id and the row position to its select listener, then dismisses the
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

import alrirel.AlriRelDropdownDialog;

public final class WidgetItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final RadioButton radioButton;
    public final AlriRelAdapter adapter;

    public WidgetItemViewHolder(AlriRelAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        View textItemView = view.findViewById(R.ResourceIds.pdf_widget_item_text_view);
        this.titleView = (TextView) textItemView;
        View radioItemView = view.findViewById(R.ResourceIds.pdf_widget_item_radio_button);
        this.radioButton = (RadioButton) radioItemView;
    }

    public static final void onItemClick(AlriRelDropdownDialog dialog, int position, View view) {
        // The selection is reported before the dialog is dismissed.
        AlriRelDropdownDialog.access$getSelectListener(dialog).onItemSelected(AlriRelDropdownDialog.access$getSessionId(dialog), position);
        dialog.dismiss();
    }

    public final void bind(int position) {
        // Colors are applied only when the adapter has a context. Without one, the tint list stays
        // null, which removes any button tint.
        ColorStateList list = null;
        this.titleView.setText((CharSequence) this.adapter.items.get(position));
        Context context = this.adapter.context;
        if (context != null) {
            int color = context.getColor(R.color.cm_list_item_name);
            this.titleView.setTextColor(color);
        }
        // The radio button does not take the row's drawable state, so only setChecked decides
        // whether it looks checked.
        this.radioButton.setDuplicateParentStateEnabled(false);
        this.radioButton.setChecked(position == AlriRelDropdownDialog.access$getItemIndex(this.adapter.listener));
        RadioButton radioButton2 = this.radioButton;
        Context itemContext = this.adapter.context;
        if (itemContext != null) {
            list = itemContext.getColorStateList(R.color.export_range_radio_btn_selector);
        }
        radioButton2.setButtonTintList(list);
        AlriRelDropdownDialog dialog = this.adapter.listener;
        // The click lambda captures the position and dialog at bind time. Binding the holder again
        // replaces the listener.
        this.itemView.setOnClickListener(view -> onItemClick(dialog, position, view));
    }
}
