/*
 * Shows a fixed array of strings as RecyclerView rows of FunctionItemViewHolder and reports the
 * tapped row's position through onFunctionSelected. Each bind sets the label text, a click
 * listener, a selector background and a text color taken from the stored context.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

public final class SheetListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public String[] items;
    public final SheetFunctionListener clickListener;

    @Override
    public int getItemCount() {
        // items must be non-null; an array swapped in later is shown only after the adapter is
        // notified.
        return items.length;
    }

    private final void handleItemClick(int pos, View view) {
        clickListener.onFunctionSelected(pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FunctionItemViewHolder) holder, position);
    }

    public final void bindItem(FunctionItemViewHolder holder, int position) {
        String text = items[position];
        holder.label.setText(text);

        // The position is captured at bind time, so the reported index is the one this row was
        // last bound with.
        holder.itemView.setOnClickListener((click) -> {
            handleItemClick(position, click);
        });
        // Holders are reused, so the listener and styling are reapplied on every bind rather than
        // once at creation.
        holder.label.setBackground(y.a_2.b(context, R.drawable.sheet_list_selector_bg));
        holder.label.setTextColor(context.getColor(R.color.cm_list_text));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.sheet_function_main_list_item;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(layoutId, parent, false);
        return new FunctionItemViewHolder(itemView);
    }

    public SheetListAdapter(Context context, String[] items, SheetFunctionListener clickListener) {
        super();
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }
}
