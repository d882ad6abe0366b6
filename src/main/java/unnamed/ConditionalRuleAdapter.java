/*
 * Shows rule entries in a RecyclerView for a SheetCFRuleManagerDialogFragment and supports
 * reordering them. onProgress moves one entry and notifies the view, onFinished passes the list to
 * the fragment's updateItems, and each row is a RuleItemViewHolder bound to its entry.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import chart.SheetCFRuleManagerDialogFragment;

import com.privenex.office.evengine.EV;
import com.privenex.branovex.R;

import java.util.ArrayList;

public final class ConditionalRuleAdapter extends BaseListAdapter implements ProgressListener {

    /**
     * Null until the first onCreateViewHolder call, which takes it from the parent.
     */
    public Context context;
    public final ArrayList items;
    public final SheetCFRuleManagerDialogFragment listener;

    @Override
    public final void onFinished() {
        // Passes the adapter's own list object.
        this.listener.updateItems(this.items);
    }

    public ConditionalRuleAdapter(SheetCFRuleManagerDialogFragment listener) {
        super();
        this.listener = listener;
        this.items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RuleItemViewHolder) holder).bind(this.items.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(this.context).inflate(R.layout.sheet_cf_rule_list_item, parent, false);
        measureButtonsWidth(view, 1);
        return new RuleItemViewHolder(this, view);
    }

    @Override
    public final void onProgress(int fromPosition, int toPosition) {
        // Equal positions return early, so no move is notified.
        if (fromPosition == toPosition) {
            return;
        }
        // Remove then insert, so toPosition counts after removal: [A, B, C] moved from 0 to 2
        // becomes [B, C, A].
        EV.SHEET_EDIT_C_F item = (EV.SHEET_EDIT_C_F) this.items.remove(fromPosition);
        this.items.add(toPosition, item);

        this.notifyItemMoved(fromPosition, toPosition);
    }
}
