package contactlist;

import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * A contact's e-mail entry read from a contacts directory (the platform's ContactsContract data
 * columns of Query.PROJECTION), with the authority it came from.
 */
public class ContactUri implements ContactListItem {

    /** The e-mail rows' columns, read by name. */
    public static final class Query {
        public static final String[] PROJECTION = {
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.CommonDataKinds.Email.LABEL,
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
                ContactsContract.Contacts.SORT_KEY_PRIMARY,
                ContactsContract.Contacts.SORT_KEY_ALTERNATIVE,
        };

        private Query() {
        }
    }

    private final long id;
    private final String authority;
    private final String address;
    private final String displayName;
    private final String identifier;
    private final long photoId;

    public ContactUri(long id, String authority, String address, String displayName, String identifier, long photoId) {
        this.id = id;
        this.authority = authority;
        this.address = address;
        this.displayName = displayName;
        this.identifier = identifier;
        this.photoId = photoId;
    }

    /** @return the contact id */
    public long getId() {
        return id;
    }

    /** @return the contact id, which the avatar is loaded by */
    public long getAvatarId() {
        return id;
    }

    public String getAuthority() {
        return authority;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    /** @return the contact's lookup key */
    public String getIdentifier() {
        return identifier;
    }

    public long getPhotoId() {
        return photoId;
    }

    /**
     * Reads the current row of a cursor with the Query.PROJECTION columns (the display name from the
     * alternative column where the request asked for that display order).
     */
    public static ContactUri fromRow(String authority, Cursor row) {
        return new ContactUri(getLong(row, ContactsContract.Data.CONTACT_ID, -1L), authority,
                getString(row, ContactsContract.CommonDataKinds.Email.ADDRESS),
                row.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY) >= 0
                        ? getString(row, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY)
                        : getString(row, ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE),
                getString(row, ContactsContract.Contacts.LOOKUP_KEY),
                getLong(row, ContactsContract.Contacts.PHOTO_ID, -1L));
    }

    /**
     * Adds every row of data to the cursor's items, in the order the query delivered them.
     * sortColumnName is not read: what the caller's sort column should change is stated nowhere.
     */
    @SuppressWarnings("unchecked")
    public static void fillCursor(EmailListCursor cursor, String authority, Cursor data, String sortColumnName) {
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            cursor.getItems().add(fromRow(authority, data));
        }
    }

    private static String getString(Cursor row, String column) {
        int index = row.getColumnIndex(column);
        return index < 0 || row.isNull(index) ? null : row.getString(index);
    }

    private static long getLong(Cursor row, String column, long absent) {
        int index = row.getColumnIndex(column);
        return index < 0 || row.isNull(index) ? absent : row.getLong(index);
    }
}
