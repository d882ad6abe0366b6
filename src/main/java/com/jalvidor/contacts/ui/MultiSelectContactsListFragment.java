/*
 * Adds multi-selection to the browse list, with the chosen contacts kept as a TreeSet of URI
 * strings in MultiSelectContactListAdapter. A long-press starts selection and toggles a row. A tap
 * toggles while selection is visible and otherwise opens the contact. Each change is reported to a
 * SelectionListener. The selection is saved to and restored from instance state. The "All Contacts
 * View" analytics event is logged at once, or deferred through allContactsLogPending until loading
 * ends.
 */
package com.jalvidor.contacts.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalvidor.contacts.views.ContactListItemView;
import com.jalvidor.email.R;
import com.jalvidor.addressbook.list.MultiSelectContactListAdapter;
import com.jalvidor.addressbook.list.BaseContactListAdapter;
import com.jalvidor.addressbook.list.ContactListAdapter;
import com.jalvidor.addressbook.model.cursor.ContactCursor;
import com.jalvidor.common.list.partition.DirectoryPartition;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;

import app.di4.AppComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class MultiSelectContactsListFragment extends DefaultContactBrowseListFragment
        implements MultiSelectContactListAdapter.SelectionChangeListener {

    public static final String SELECTED_CONTACTS_KEY = "selected_contacts";
    /**
     * May be null, and most callers check it, but onSelectionChange calls it without a check, so
     * it must be set before the adapter reports a selection change.
     */
    public SelectionListener selectionListener;
    /**
     * Set when a view log is asked for during loading, and cleared once logContactsView reports.
     */
    public boolean allContactsLogPending;

    /**
     * Maps the list position to its partition and returns true when that partition's directory is
     * remote. Callers return early on true, so such rows are never toggled, and every partition
     * must be a DirectoryPartition for the cast to hold.
     */
    private boolean isItemSelectable(int position) {
        int adjPosition = getAdapter().getPartitionForPosition(position);
        return BaseContactListAdapter.isRemoteDirectory(
                ((DirectoryPartition) getAdapter().getPartition(adjPosition)).getDirectoryId());
    }

    public void clearSelectedContacts() {
        // Installs a fresh empty set rather than clearing the adapter's current one.
        getAdapter().setSelectedContactUris(new TreeSet<String>());
    }

    public TreeSet<String> getSelectedContactUris() {
        return getAdapter().getSelectedContactUris();
    }

    /**
     * For example, a call while the loader is busy only sets the flag, and onContactsLoaded logs
     * once loading ends.
     */
    public void updateAllContactsView () {
        if (!isLoading()) {
            logContactsView();
        } else {
            allContactsLogPending = true;
        }
    }

    public void logContactsView() {
        // In search mode nothing is logged and the flag keeps its value, so a pending log stays
        // pending.
        if (!isSearchMode()) {
            createAnalyticsEvent("All Contacts View")
                    .put("Number Of Contacts", getAdapter().getCount())
                    .report();

            allContactsLogPending = false;
        }
    }

    @Override
    public void configureAdapter() {
        super.configureAdapter();
        // Registers this fragment so adapter selection changes arrive in onSelectionChange.
        getAdapter().setSelectionChangeListener(this);
    }

    @Override
    public void onSelectionChange() {
        if (getAdapter().getSelectedContactUris().size() == 0) {
            selectionListener.onSelectionEmpty();
        } else {
            onSelectedContactsChanged();
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public boolean onItemLongClick(int position, long id) {
        // The count is taken before the toggle, so the code can detect a change from a non-empty
        // selection to an empty one.
        int numSizeSelected = getAdapter().getSelectedContactUris().size();

        if(isItemSelectable(position)) {
            return true;
        }

        Uri selectedUri = getAdapter().getContactUri(position);

        // Toggles only when the URI exists and has a non-empty last path segment, and skips row 0
        // while the adapter has a profile row.
        if (selectedUri != null && ((position > 0)
                || !getAdapter().hasProfile())
                && !TextUtils.isEmpty(selectedUri.getLastPathSegment())) {
            if (selectionListener != null) {
                selectionListener.onSelectionStarted();
            }
            getAdapter().toggleSelectedContactUri(selectedUri.toString());
        }

        // For example, with one contact selected, a long-press on that same contact toggles it
        // off, the count goes from 1 to 0, and onSelectionEmpty fires.
        if (selectionListener != null && numSizeSelected != 0 && getAdapter().getSelectedContactUris().size() == 0) {
            selectionListener.onSelectionEmpty();
        }

        // Always consumes the long-press, even when nothing was toggled.
        return true;
    }

    public void setSelectionVisible(boolean visible) {
        getAdapter().setSelectionVisible(visible);
        // Hiding selection also drops every selected URI, so a later show starts empty.
        if (!visible) {
            clearSelectedContacts();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        final TreeSet<String> selectedUris = getSelectedContactUris();
        // The adapter's TreeSet is stored directly as a Serializable; restoreSavedState reads it
        // back under the same key.
        outState.putSerializable(SELECTED_CONTACTS_KEY, selectedUris);
    }

    @Override
    public void onSelectedContactsChanged() {

        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    @Override
    public ContactListAdapter createListAdapter() {
        List<Account> accounts = new ArrayList<>();
        final MailAppProvider mailAppProvider = MailAppProvider.getInstance();
        final boolean multipleManagedAccounts =
                AppComponent.getInstance().getFeatureRegistry().isEnabled("multiple_managed_account_support");
        if (mailAppProvider != null && multipleManagedAccounts) {
            // multiple account case
            accounts = mailAppProvider.getAllAccounts();
        } else if (mailAppProvider == null || mailAppProvider.getDefaultAccount() == null) {
            // no provider or no default account: the list stays empty
        } else {
            // multipleManagedAccounts is not supported
            accounts.add(mailAppProvider.getDefaultAccount());
        }

        final MultiSelectContactListAdapter adapter = new MultiSelectContactListAdapter(getContext(), accounts);
        adapter.setSectionHeaderDisplayEnabled(isSectionHeaderDisplayEnabled());
        adapter.setDisplayPhotos(true);
        adapter.setPhotoPosition(ContactListItemView.getDefaultPhotoPosition(false));
        return adapter;
    }

    @Override
    public MultiSelectContactListAdapter getAdapter() {
        return (MultiSelectContactListAdapter) super.getAdapter();
    }

    @Override
    public void restoreSavedState(Bundle savedInstanceState) {
        super.restoreSavedState(savedInstanceState);
        // A null bundle leaves the selection untouched and sends no callback.
        if (savedInstanceState != null) {
            final TreeSet<String> selectedUris = (TreeSet<String>) savedInstanceState
                    .getSerializable(SELECTED_CONTACTS_KEY);
            getAdapter().setSelectedContactUris(selectedUris);
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
        }
    }

    @Override
    public void onItemClick(int adapterPosition, long id) {
        final Uri contactUri = getAdapter().getContactUri(adapterPosition);
        if (contactUri == null) {
            return;
        }

        // In selection mode a tap toggles the row instead of opening it; otherwise the parent
        // opens the contact.
        if (getAdapter().isSelectionVisible()) {
            if(isItemSelectable(adapterPosition)) {
                return;
            }
            if (!TextUtils.isEmpty(contactUri.getLastPathSegment())) {
                getAdapter().toggleSelectedContactUri(contactUri.toString());
            }

        } else {
            super.onItemClick(adapterPosition, id);
        }

        // This runs after every tap on a row with a URI, including in normal mode, so an empty
        // selection reports onSelectionEmpty each time.
        if (selectionListener != null && getAdapter().getSelectedContactUris().size() == 0) {
            selectionListener.onSelectionEmpty();
        }
    }

    @Override
    public void onContactsLoaded(int loaderId, ContactCursor cursor) {
        super.onContactsLoaded(loaderId, cursor);
        // Completes a log deferred by updateAllContactsView once the base class has taken the
        // cursor and loading has finished.
        if (allContactsLogPending && !isLoading()) {
            logContactsView();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        // Empty-state binding happens after the base view exists; subclasses override
        // configureEmptyStateView to change its texts and image.
        configureEmptyStateView(view);
        return view;
    }

    public void configureEmptyStateView(@NonNull View view) {
        bindEmptyStateView(R.string.empty_space_contacts_tab_heading,
                R.string.empty_space_contacts_tab_sub_heading,
                R.drawable.ic_bottle_light,
                view);
    }

    /**
     * Callbacks for selection start, change and emptiness; the fragment calls them from item
     * clicks, long-presses, adapter changes and state restore.
     */
    public interface SelectionListener {

        void onSelectionChanged();

        void onSelectionEmpty();

        void onSelectionStarted();
    }
}
