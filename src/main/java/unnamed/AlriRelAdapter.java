/*
 * Adapts a list to a RecyclerView for an AlriRelDropdownDialog: each row is inflated from
 * pdf_widget_list_item and wrapped in a WidgetItemViewHolder that receives this adapter, then
 * bound by passing only its position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

import alrirel.AlriRelDropdownDialog;

import java.util.List;
import java.util.Objects;

public final class AlriRelAdapter extends RecyclerView.Adapter {

    @NonNull public final AlriRelDropdownDialog listener;
    @NonNull public final Context context;
    @NonNull public final List items;

    public AlriRelAdapter(@NonNull AlriRelDropdownDialog listener, @NonNull Context context, @NonNull List items) {
        super();
        this.listener = listener;
        this.context = context;
        this.items = items;
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so the id of a row changes whenever items shift.
        return position;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * The cast assumes every holder came from onCreateViewHolder below.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((WidgetItemViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.pdf_widget_list_item, parent, false);

        return new WidgetItemViewHolder(this, Objects.requireNonNull(itemView));
    }
}
