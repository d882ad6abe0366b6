package contactlist;

import android.os.Bundle;

import java.util.List;

/**
 * The items of a contact list with a read position, as the contact loaders deliver them: the
 * items, the extras (index) bundle of the cursor they were read from, and that cursor's column
 * count.
 */
public class EmailListCursor<T extends ContactListItem> {

    private final List<T> items;
    private Bundle extras;
    private final int columnCount;
    private int position = -1;

    public EmailListCursor(List<T> items, Bundle extras, int columnCount) {
        this.items = items;
        this.extras = extras;
        this.columnCount = columnCount;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public int getCount() {
        return items.size();
    }

    public int getColumnTotal() {
        return columnCount;
    }

    public Bundle getExtrasBundle() {
        return extras;
    }

    public void setExtrasBundle(Bundle extras) {
        this.extras = extras;
    }

    /** Moves to the first item; false when there is none. */
    public boolean moveToFirst() {
        position = 0;
        return !items.isEmpty();
    }

    /** @return the item at the read position */
    public T getCurrentDataItem() {
        return items.get(position);
    }

    /** @return the entry at the read position (a ContactUri for a contact's e-mail row) */
    public T getUri() {
        return getCurrentDataItem();
    }
}
