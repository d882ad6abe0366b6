package com.jalvidor.addressbook.list;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.unified.providers.Account;

import java.util.List;
import java.util.TreeSet;

/**
 * The contact list adapter whose rows can be selected (MultiSelectContactsListFragment): it keeps
 * the lookup URIs of the selected contacts, marks their rows while the selection is shown and
 * tells its listener when a row is toggled.
 */
public class MultiSelectContactListAdapter extends DefaultContactListAdapter {

    /** Told when the selection changes. */
    public interface SelectionChangeListener {
        /** A row was selected or unselected. */
        void onSelectionChange();

        /** The selected contacts changed (the listener then reads them). */
        void onSelectedContactsChanged();
    }

    private TreeSet<String> selectedContactUris = new TreeSet<>();
    private boolean selectionVisible;
    @Nullable
    private SelectionChangeListener selectionChangeListener;

    public MultiSelectContactListAdapter(@NonNull Context context, @NonNull List<Account> accounts) {
        super(context, accounts);
    }

    public void setSelectionChangeListener(@Nullable SelectionChangeListener listener) {
        this.selectionChangeListener = listener;
    }

    @NonNull
    public TreeSet<String> getSelectedContactUris() {
        return selectedContactUris;
    }

    /** Replaces the selection (none when null) and redraws the rows. */
    public void setSelectedContactUris(@Nullable TreeSet<String> selectedContactUris) {
        this.selectedContactUris = selectedContactUris == null ? new TreeSet<>() : selectedContactUris;
        notifyDataSetChanged();
    }

    /** Selects the contact when it is not selected, else unselects it, and tells the listener. */
    public void toggleSelectedContactUri(@NonNull String contactUri) {
        if (!selectedContactUris.remove(contactUri)) {
            selectedContactUris.add(contactUri);
        }
        notifyDataSetChanged();
        if (selectionChangeListener != null) {
            selectionChangeListener.onSelectionChange();
        }
    }

    public boolean isSelectionVisible() {
        return selectionVisible;
    }

    public void setSelectionVisible(boolean selectionVisible) {
        this.selectionVisible = selectionVisible;
        notifyDataSetChanged();
    }

    @Override
    public void bindView(@NonNull View view, int position) {
        final android.net.Uri contactUri = getContactUri(position);
        view.setActivated(selectionVisible && contactUri != null
                && selectedContactUris.contains(contactUri.toString()));
    }
}
