package com.jalvidor.addressbook.model.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;

import androidx.annotation.NonNull;

/**
 * The contacts a contact list loaded for one of its directories: the loader's cursor as the list
 * fragment hands it on (ContactBrowseListFragment.onContactsLoaded) to its adapter.
 */
public class ContactCursor extends CursorWrapper {

    private final long directoryId;

    public ContactCursor(@NonNull Cursor cursor, long directoryId) {
        super(cursor);
        this.directoryId = directoryId;
    }

    /** The directory whose contacts the cursor holds. */
    public long getDirectoryId() {
        return directoryId;
    }
}
