/*
 * RecyclerView adapter that shows a list of TreeMap entries, each giving a title and a definition,
 * in rows inflated from the sheet function sub-list layout. Binding fills two text views and sets
 * the row background and text colors. It also wires a row click that passes that row's map to the
 * listener's fill method.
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
import java.util.TreeMap;

import resources.DrawableLoader;

public final class FunctionListAdapter extends RecyclerView.Adapter {

    public final TreeMapCallback listener;
    /**
     * Held by reference, not copied. Every element must be a non-null TreeMap with String values
     * under "title" and "definition".
     */
    public final ArrayList items;
    public final Context context;

    public FunctionListAdapter(Context context, ArrayList dataList, TreeMapCallback listener) {
        this.context = Objects.requireNonNull(context);
        this.items = Objects.requireNonNull(dataList);
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Static click target called by the lambda in bindFunctionItem; the listener must be non-null
     * before any row is clicked.
     */
    public static final void onItemClicked(FunctionListAdapter adapter, TreeMap item, View it) {
        adapter.listener.fill(item);
    }

    public final void bindFunctionItem(SheetFunctionViewHolder holder, int position) {
        Objects.requireNonNull(holder);
        Object data = this.items.get(position);
        // Throws NullPointerException at once when the position holds null, before the cast is
        // reached.
        Objects.requireNonNull(data, "null cannot be cast to non-null type java.util.TreeMap<kotlin.String, kotlin.String>");
        TreeMap item = (TreeMap)data;
        // A missing key yields null, and setText then shows empty text.
        String title = (String)item.get((Object)"title");
        String define = (String)item.get((Object)"definition");
        holder.subTitleText.setText((CharSequence)title);
        holder.descText.setText((CharSequence)define);
        // The lambda captures this bind's map, so a recycled holder gets a fresh listener each
        // time and a click reports the entry bound at that moment.
        holder.itemView.setOnClickListener((view) -> {
            onItemClicked(this, item, view);
        });

        // Background and colors are set again on every bind, from the adapter's context.
        holder.itemView.setBackground(DrawableLoader.getDrawable(context, R.drawable.sheet_list_selector_bg));
        holder.subTitleText.setTextColor(context.getColor(R.color.cm_list_text));
        holder.descText.setTextColor(context.getColor(R.color.sheet_function_define));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only SheetFunctionViewHolder.
        this.bindFunctionItem((SheetFunctionViewHolder)holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Objects.requireNonNull(parent);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false so that RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        return new SheetFunctionViewHolder(Objects.requireNonNull(inflater.inflate(R.layout.sheet_function_sub_list_item, parent, false)));
    }

}
