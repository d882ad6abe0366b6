/*
 * Forwards a click on a FolderViewHolder's view to its adapter's itemClickListener, together with
 * the holder's current adapter position.
 */
package unnamed;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final FolderViewHolder holder;

    public ItemClickListener(FolderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int bindingAdapterPosition = this.holder.getBindingAdapterPosition();
        // A value of -1 is RecyclerView.NO_POSITION, which is returned while the holder is unbound
        // or being removed, so such clicks are dropped.
        if (bindingAdapterPosition != -1) {
            OnItemClickListener listener = this.holder.adapter.itemClickListener;
            if (listener != null) {
                listener.onItemClick(v, bindingAdapterPosition);
            }
        }
    }
}
