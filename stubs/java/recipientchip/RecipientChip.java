/*
 * Small working replacement for the recipient chips library's chip (imported by the
 * compose screen from package recipientchip). Written from the tree's callers only: a chip is a
 * plain text span over one recipient's address in a RecipientEditTextView, holding its entry.
 * It draws nothing.
 */
package recipientchip;

import com.android.ex.chips.RecipientEntry;

public class RecipientChip {

    private final RecipientEntry entry;

    public RecipientChip(RecipientEntry entry) {
        this.entry = entry;
    }

    public RecipientEntry getEntry() {
        return entry;
    }
}
