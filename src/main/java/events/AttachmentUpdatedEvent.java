package events;

/**
 * Posted on the event bus when an attachment row has changed; carries the attachment's id (the id
 * of its row in the attachment table, as its content URI ends with).
 */
public class AttachmentUpdatedEvent {

    public final long attachmentId;

    public AttachmentUpdatedEvent(long attachmentId) {
        this.attachmentId = attachmentId;
    }
}
