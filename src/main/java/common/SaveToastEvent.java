package common;

/**
 * Posted on the graph's event bus when the event editor has saved an event: the calendar provider's
 * authority the event was written to and the string resource of the message to show.
 */
public final class SaveToastEvent {

    public final String authority;

    public final int messageResId;

    public SaveToastEvent(String authority, int messageResId) {
        this.authority = authority;
        this.messageResId = messageResId;
    }
}
