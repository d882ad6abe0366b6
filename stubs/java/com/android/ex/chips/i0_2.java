/*
 * Small working replacement for the chips library's shrunk entry type i0_2 (package
 * com.android.ex.chips). Written from the tree's callers only: what the suggestion adapter (c_2)
 * offers and what a chip click hands on (RecipientChipListener, MentionPopupController, which pass
 * it on as a RecipientEntry); l() is the address the compose screen looks the chips up by.
 */
package com.android.ex.chips;

public class i0_2 extends RecipientEntry {

    public i0_2(String displayName, String destination, long contactId, long dataId) {
        super(displayName, destination, contactId, dataId);
    }

    /** The entry's address (its destination). */
    public String l() {
        return getDestination();
    }
}
