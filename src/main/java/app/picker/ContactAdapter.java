/*
 * RecyclerView adapter that shows each ContactItem's email in a checkable row and tracks one
 * selected position. Checked state lives on the items in the caller's list. Binding copies it into
 * the holder, and selectPosition moves it from the old row to the new one.
 */
package app.picker;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.common.ui.CheckedTextView;
import com.jalvidor.email.R;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import annotation2.Keep2;

public class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {
    @NonNull
    public final List<ContactItem> items;
    /**
     * Index of the checked row, or -1 for none. This is the same value as the
     * ListView.INVALID_POSITION that onBindViewHolder tests against.
     */
    public int selectedPosition = -1;
    @Keep2
    public ContactViewHolder.OnRowClickListener clickListener;

    public ContactAdapter(@NonNull List<ContactItem> items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ContactAdapter)) {
            return false;
        }

        final ContactAdapter adapter = (ContactAdapter) other;
        if (getItemCount() != adapter.getItemCount()) {
            return false;
        }

        final List<ContactItem> theseItems = getItems();
        final List<ContactItem> thoseItems = adapter.getItems();
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (!theseItems.get(i).equals(thoseItems.get(i))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        final ContactItem item = getItem(position);
        return item != null ? item.getId() : RecyclerView.NO_ID;
    }

    /**
     * Summing the item hashes ignores order, which still agrees with equals: equal adapters hold
     * equal items in the same order, so they reach the same sum.
     */
    @Override
    public int hashCode() {
        int result = 0;
        for (ContactItem item : items) {
            result += item.hashCode();
        }
        return result;
    }

    @Keep2
    @NonNull
    public List<ContactItem> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        final ContactItem contact = getItem(position);

        if (contact != null) {
            // While no selection is recorded, the first checked item to be bound becomes the
            // selection. A preselected item is therefore picked up as it is bound.
            if (selectedPosition == ListView.INVALID_POSITION && contact.isChecked()) {
                selectedPosition = position;
            }
            holder.getTextView().setText(contact.getEmail());
            holder.setChecked(contact.isChecked());
            // The holder keeps this position and reports it when the row is tapped.
            holder.setPosition(position);
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final CheckedTextView view = (CheckedTextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.default_account_fragment_row_item, parent, false);
        // The listener is captured here, so it must be set before holders are created. Holders
        // made earlier keep whatever listener they were given.
        return new ContactViewHolder(view, clickListener);
    }

    @Nullable
    public ContactItem getItem(final int position) {
        return items.get(position);
    }

    /**
     * Unchecks the previous row (skipped while it is -1), checks the new one, then redraws all
     * rows. With a selection of 2, selectPosition(5) leaves item 5 checked and item 2 unchecked.
     */
    public void selectPosition(final int position) {
        setItemChecked(selectedPosition, false);
        setItemChecked(position, true);
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public final void setItemChecked(final int position, final boolean value) {
        if (position >= 0) {
            final ContactItem contact = getItem(position);
            if (contact != null) {
                contact.setChecked(value);
            }
        }
    }

    public void setOnItemClickListener(@Nullable final ContactViewHolder.OnRowClickListener listener) {
        clickListener = listener;
    }
}
