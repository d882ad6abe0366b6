package com.jalvidor.addressbook.list;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Directory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;

import com.jalvidor.common.list.partition.DirectoryPartition;
import com.jalvidor.contacts.contract.ContactsContract;
import com.jalvidor.contacts.list.ContactListFilter;
import com.jalvidor.contacts.views.ContactListItemView;
import com.jalvidor.unified.providers.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of the contact browse lists: the contacts of the accounts' address books in
 * sections (DirectoryPartition), one a contacts provider: the app's own provider for managed
 * accounts, the device's provider for the others (when the contacts permission is granted).
 * Each section is loaded by its own cursor loader, which the adapter sets up
 * ({@link #configureLoader}) from the filter and the search query.
 */
public abstract class BaseContactListAdapter extends BaseAdapter {

    /** The contact columns a row reads. */
    public static final String[] PROJECTION = {
            Contacts._ID,
            Contacts.LOOKUP_KEY,
            Contacts.DISPLAY_NAME_PRIMARY,
            Contacts.PHOTO_ID,
            Contacts.STARRED,
    };

    private static final int COLUMN_ID = 0;
    private static final int COLUMN_LOOKUP_KEY = 1;
    private static final int COLUMN_DISPLAY_NAME = 2;

    /** The column a provider marks the user's own profile row with, when it returns one. */
    private static final String COLUMN_IS_USER_PROFILE = "is_user_profile";

    private final Context context;
    private final List<DirectoryPartition> partitions = new ArrayList<>();

    private ContactListFilter filter;
    private boolean includeProfile = true;
    private boolean profileExists;
    private boolean searchMode;
    private boolean searchEnabled = true;
    private boolean loading;
    private String queryString;
    private boolean sectionHeaderDisplayEnabled;
    private boolean displayPhotos;
    private ContactListItemView.PhotoPosition photoPosition = ContactListItemView.PhotoPosition.LEFT;

    public BaseContactListAdapter(@NonNull Context context, @NonNull List<Account> accounts) {
        this.context = context;
        boolean managed = false;
        boolean personal = false;
        for (Account account : accounts) {
            if (account.isManaged()) {
                managed = true;
            } else {
                personal = true;
            }
        }
        if (managed) {
            partitions.add(new DirectoryPartition(Directory.DEFAULT, ContactsContract.getManagedAuthority()));
        }
        if (personal && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            partitions.add(new DirectoryPartition(Directory.DEFAULT, ContactsContract.getNonManagedAuthority()));
        }
    }

    /**
     * Whether the directory is a remote one (a server address book), not the provider's local
     * contacts (its default directory or its hidden local one).
     */
    public static boolean isRemoteDirectory(long directoryId) {
        return directoryId != Directory.DEFAULT && directoryId != Directory.LOCAL_INVISIBLE;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    /** The number of sections, one loader each (the loader id is the section's index). */
    public int getPartitionCount() {
        return partitions.size();
    }

    @NonNull
    public DirectoryPartition getPartition(int partitionIndex) {
        return partitions.get(partitionIndex);
    }

    /** The index of the section the list position falls in; -1 past the end. */
    public int getPartitionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < partitions.size(); i++) {
            final int end = start + partitions.get(i).getCount();
            if (position >= start && position < end) {
                return i;
            }
            start = end;
        }
        return -1;
    }

    /** The section's cursor moved to the row of the list position, or null. */
    @Nullable
    private Cursor getCursorAt(int position) {
        int start = 0;
        for (DirectoryPartition partition : partitions) {
            final int count = partition.getCount();
            if (position >= start && position < start + count) {
                final Cursor cursor = partition.getCursor();
                return cursor != null && cursor.moveToPosition(position - start) ? cursor : null;
            }
            start += count;
        }
        return null;
    }

    /**
     * Sets up the loader of a section: the provider's contacts (or, with a search query, the
     * contacts whose name matches it), the rows the filter keeps, by the primary sort key.
     */
    public void configureLoader(@NonNull CursorLoader loader, int partitionIndex) {
        final String authority = getPartition(partitionIndex).getAuthority();
        final boolean managed = ContactsContract.getManagedAuthority().equals(authority);
        final Uri uri;
        if (isSearchMode() && !TextUtils.isEmpty(queryString)) {
            final Uri filterUri = managed ? ContactsContract.BoxerContacts.getContentFilterUri()
                    : ContactsContract.NativeContacts.getContentFilterUri();
            uri = Uri.withAppendedPath(filterUri, Uri.encode(queryString));
        } else {
            uri = managed ? ContactsContract.BoxerContacts.getContentUri()
                    : ContactsContract.NativeContacts.getContentUri();
        }
        loader.setUri(uri);
        loader.setProjection(PROJECTION);
        loader.setSelection(getSelection());
        loader.setSelectionArgs(null);
        loader.setSortOrder(Contacts.SORT_KEY_PRIMARY);
    }

    /** The rows the filter keeps: the starred ones, the ones with a phone number, or all. */
    @Nullable
    private String getSelection() {
        if (filter == null) {
            return null;
        }
        switch (filter.filterType) {
            case ContactListFilter.FILTER_TYPE_STARRED:
                return Contacts.STARRED + "!=0";
            case ContactListFilter.FILTER_TYPE_WITH_PHONE_NUMBERS_ONLY:
                return Contacts.HAS_PHONE_NUMBER + "=1";
            default:
                return null;
        }
    }

    /** Puts a section's loaded contacts in place (null when its loader was reset). */
    public void changeCursor(int partitionIndex, @Nullable Cursor cursor) {
        if (partitionIndex < 0 || partitionIndex >= partitions.size()) {
            return;
        }
        partitions.get(partitionIndex).setCursor(cursor);
        if (partitionIndex == 0) {
            profileExists = false;
            if (cursor != null && cursor.moveToFirst()) {
                final int column = cursor.getColumnIndex(COLUMN_IS_USER_PROFILE);
                profileExists = column >= 0 && cursor.getInt(column) == 1;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (DirectoryPartition partition : partitions) {
            count += partition.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getCursorAt(position);
    }

    @Override
    public long getItemId(int position) {
        final Cursor cursor = getCursorAt(position);
        return cursor == null ? 0 : cursor.getLong(COLUMN_ID);
    }

    /** The lookup URI of the contact at the list position, or null. */
    @Nullable
    public Uri getContactUri(int position) {
        final int partitionIndex = getPartitionForPosition(position);
        final Cursor cursor = getCursorAt(position);
        if (partitionIndex < 0 || cursor == null) {
            return null;
        }
        final long contactId = cursor.getLong(COLUMN_ID);
        final String lookupKey = cursor.getString(COLUMN_LOOKUP_KEY);
        if (lookupKey == null) {
            return null;
        }
        return ContactsContract.getManagedAuthority().equals(getPartition(partitionIndex).getAuthority())
                ? ContactsContract.BoxerContacts.getLookupUri(contactId, lookupKey)
                : ContactsContract.NativeContacts.getLookupUri(contactId, lookupKey);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_activated_1, parent, false);
        final Cursor cursor = getCursorAt(position);
        final TextView name = view.findViewById(android.R.id.text1);
        name.setText(cursor == null ? null : cursor.getString(COLUMN_DISPLAY_NAME));
        bindView(view, position);
        return view;
    }

    /** Lets a subclass mark a row (the multi-select list shows the selected ones). */
    public void bindView(@NonNull View view, int position) {
        view.setActivated(false);
    }

    /** Whether the list's first row is the user's own profile (the provider marks it so). */
    public boolean hasProfile() {
        return includeProfile && profileExists;
    }

    public void setIncludeProfile(boolean includeProfile) {
        this.includeProfile = includeProfile;
    }

    @Nullable
    public ContactListFilter getFilter() {
        return filter;
    }

    public void setFilter(@Nullable ContactListFilter filter) {
        this.filter = filter;
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    @Nullable
    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(@Nullable String queryString) {
        this.queryString = queryString;
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    /** Whether a search is running: in search mode, while its sections still load. */
    public boolean isSearching() {
        return searchMode && loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isSectionHeaderDisplayEnabled() {
        return sectionHeaderDisplayEnabled;
    }

    public void setSectionHeaderDisplayEnabled(boolean enabled) {
        this.sectionHeaderDisplayEnabled = enabled;
    }

    public boolean isDisplayPhotos() {
        return displayPhotos;
    }

    public void setDisplayPhotos(boolean displayPhotos) {
        this.displayPhotos = displayPhotos;
    }

    @NonNull
    public ContactListItemView.PhotoPosition getPhotoPosition() {
        return photoPosition;
    }

    public void setPhotoPosition(@NonNull ContactListItemView.PhotoPosition photoPosition) {
        this.photoPosition = photoPosition;
    }
}
