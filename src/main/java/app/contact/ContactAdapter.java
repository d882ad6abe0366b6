/*
 * Supplies a RecyclerView with two rows built from one ContactDetails snapshot. Row 0 shows the
 * primary value and row 1 the secondary, and each falls back to a placeholder string when its
 * value is empty. The constructor creates a DetailsSource, registers itself as its listener and
 * takes the first snapshot. Each later change notification re-reads the source and rebinds every
 * row. The click listener passed in is attached to every inflated row, so the caller decides what
 * a tap does.
 */
package app.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ResourceIds;

import annotation2.NonNull2;
import annotation2.Nullable;

import details.ContactDetails;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ItemViewHolder> implements DetailsListener
{
    public final DetailsProvider source;
    /**
     * Replaced whole on each change notification. The bind methods read it on every bind, so the
     * rows show a new snapshot only after notifyDataSetChanged runs.
     */
    public ContactDetails details;
    public final View.OnClickListener itemClickListener;

    public ContactAdapter(final @NonNull2 Context context, @Nullable final View.OnClickListener itemClickListener)
    {
        this.source = new DetailsSource(context);
        this.source.registerListener(this);
        this.details = source.getDetails();
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onDetailsChanged(final @NonNull2 ContactDetails details)
    {
        // The argument is ignored and the snapshot is read back from the source, so the adapter
        // holds whatever the source reports at that moment.
        this.details = this.source.getDetails();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // Fixed at two to match the two branches in onBindViewHolder; any other position would be
        // left unbound.
        return 2;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position)
    {
        if (position == 0)
        {
            bindPrimaryRow(holder);
        }
        else if (position == 1)
        {
            bindSecondaryRow(holder);
        }
    }

    @Override
    public ContactAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.Layout2.contactItem, parent, false);
        // A null listener leaves rows without a click handler. ContactDialog passes itself and
        // uses each row's layout position to tell the rows apart.
        itemView.setOnClickListener(this.itemClickListener);
        return new ContactAdapter.ItemViewHolder(itemView);
    }

    public final void bindSecondaryRow(final ItemViewHolder holder)
    {
        holder.icon.setImageResource(ResourceIds.Dimens.secondaryIcon);
        // TextUtils.isEmpty treats null and an empty string alike, so either one shows the
        // placeholder text resource.
        if (TextUtils.isEmpty(this.details.secondary))
        {
            holder.label.setText(ResourceIds.Ids.secondaryPlaceholder);
        }
        else
        {
            holder.label.setText(this.details.secondary);
        }
    }

    public final void bindPrimaryRow(final ItemViewHolder holder)
    {
        holder.icon.setImageResource(ResourceIds.Dimens.primaryIcon);
        if (TextUtils.isEmpty(this.details.primary))
        {
            holder.label.setText(ResourceIds.Ids.primaryPlaceholder);
        }
        else
        {
            holder.label.setText(this.details.primary);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public TextView label;
        public ImageView icon;

        public ItemViewHolder(@NonNull2 View itemView)
        {
            super(itemView);
            this.icon = itemView.findViewById(ResourceIds.Id.itemIcon);
            this.label = itemView.findViewById(ResourceIds.Id.itemLabel);
        }
    }
}
