package app.lifecycle;

/**
 * Posted on the event bus after a GetItemEstimate of a mail mailbox (ComplianceProcessor
 * .estimateItems): the number of items the server reports for the mailbox.
 */
public class ItemEstimateEvent {

    public final int count;

    public ItemEstimateEvent(final int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "ItemEstimateEvent(count=" + count + ")";
    }
}
