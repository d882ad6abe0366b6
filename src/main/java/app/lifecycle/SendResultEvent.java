package app.lifecycle;

/**
 * Posted on the event bus after an attempt to send a message, when the account asks for send
 * events: the id of the message and the result code the sender reported for it.
 */
public class SendResultEvent {

    private final long messageId;

    private final int sendResult;

    public SendResultEvent(long messageId, int sendResult) {
        this.messageId = messageId;
        this.sendResult = sendResult;
    }

    public long getMessageId() {
        return messageId;
    }

    public int getSendResult() {
        return sendResult;
    }

    @Override
    public String toString() {
        return "SendResultEvent(messageId=" + messageId + ", sendResult=" + sendResult + ")";
    }
}
