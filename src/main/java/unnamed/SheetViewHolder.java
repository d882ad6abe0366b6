/*
 * RecyclerView row holder that finds the row's TextView once, by R.id.sheet_function_main_item, so
 * binding need not search the view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

public final class SheetViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public SheetViewHolder(View itemView) {
        super(itemView);
        this.label = itemView.findViewById(R.id.sheet_function_main_item);
    }
}
