/*
 * Small working replacement for the recipient chips library's entry (package
 * com.android.ex.chips; no served fork fits the tree's callers). Written from the tree's callers
 * only: one recipient a suggestion list offers, as its callers read it (display name, destination
 * address, the contact and data row ids it came from).
 */
package com.android.ex.chips;

public class RecipientEntry {

    private final String displayName;
    private final String destination;
    private final long contactId;
    private final long dataId;

    public RecipientEntry(String displayName, String destination, long contactId, long dataId) {
        this.displayName = displayName;
        this.destination = destination;
        this.contactId = contactId;
        this.dataId = dataId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The address (e-mail) this entry sends to. */
    public String getDestination() {
        return destination;
    }

    public long getContactId() {
        return contactId;
    }

    public long getDataId() {
        return dataId;
    }
}
