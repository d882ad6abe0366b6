package contactlist;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Fills and sorts the items of a contact list. */
public final class ContactListUtils {

    /** By display name, case ignored; entries without a name last. */
    private static final Comparator<ContactListItem> BY_DISPLAY_NAME = (a, b) -> {
        String first = a.getDisplayName();
        String second = b.getDisplayName();
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : 1) : -1;
        }
        return first.compareToIgnoreCase(second);
    };

    private ContactListUtils() {
    }

    /** Adds a ContactUri for every row of contacts to the cursor's items, until the signal is cancelled. */
    @SuppressWarnings("unchecked")
    public static void fillItems(EmailListCursor cursor, String authority, Cursor contacts, CancellationSignal signal) {
        contacts.moveToPosition(-1);
        while (contacts.moveToNext()) {
            if (signal != null && signal.isCanceled()) {
                return;
            }
            cursor.getItems().add(ContactUri.fromRow(authority, contacts));
        }
    }

    /** Sorts the items by display name, case ignored. */
    public static void sortItems(List<ContactListItem> items) {
        Collections.sort(items, BY_DISPLAY_NAME);
    }
}
