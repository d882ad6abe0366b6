package com.jalvidor.common.list.partition;

import android.database.Cursor;

import androidx.annotation.Nullable;

/**
 * One section of a contact list: the contacts of one directory (the local contacts, or a remote
 * directory such as an account's server address book) with the cursor loaded for it.
 */
public class DirectoryPartition {

    private final long directoryId;
    private final String authority;
    @Nullable
    private Cursor cursor;

    public DirectoryPartition(long directoryId, String authority) {
        this.directoryId = directoryId;
        this.authority = authority;
    }

    /** The id of the directory (android.provider.ContactsContract.Directory) the section lists. */
    public long getDirectoryId() {
        return directoryId;
    }

    /** The authority of the contacts provider the section is read from. */
    public String getAuthority() {
        return authority;
    }

    @Nullable
    public Cursor getCursor() {
        return cursor;
    }

    public void setCursor(@Nullable Cursor cursor) {
        this.cursor = cursor;
    }

    /** The number of rows loaded for the section (none before its cursor is loaded). */
    public int getCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }
}
