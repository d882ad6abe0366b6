package contactlist;

/**
 * One entry of a contact list (an EmailListCursor's items). ContactListUtils.sortItems orders
 * entries by their display name.
 */
public interface ContactListItem {

    /** @return the name shown for the entry, or null */
    String getDisplayName();
}
