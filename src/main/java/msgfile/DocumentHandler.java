package msgfile;

import java.util.Date;
import java.util.List;

import address.BaseSettings;

/**
 * An Outlook .msg file read by its parser: the headers, the two bodies and the parts of one
 * message. Message(Context, DocumentHandler, Uri) turns it into the app's message.
 */
public interface DocumentHandler {

    /** The Message-ID header; null when absent. */
    String getMessageId();

    /** The sender as one address header value ("name <address>"). */
    String getFrom();

    /** The recipients of each kind, in the order of the message. */
    List<BaseSettings> getTo();

    List<BaseSettings> getCc();

    List<BaseSettings> getBcc();

    /** The Reply-To address; null when the message has none. */
    address.DocumentHandler getReplyTo();

    /** When the message was sent; null when the file does not say. */
    Date getSentDate();

    /** When the message was received; null when the file does not say. */
    Date getReceivedDate();

    /** The plain text body; null when the message has none. */
    String getBodyText();

    /** The HTML body; null when the message has none. */
    String getBodyHtml();

    /** The unique id of the message within its file, which names its attachments' URIs. */
    String getUid();

    /** Every part of the message, attachments among them, in their order in the file. */
    List<AppType> getParts();
}
