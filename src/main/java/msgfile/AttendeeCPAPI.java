package msgfile;

/**
 * An attachment part of an Outlook .msg file: a file carried in the message, with its name, its
 * MIME type and its size in bytes. Attachment(Context, AttendeeCPAPI, Uri, String, String) reads it.
 */
public interface AttendeeCPAPI extends AppType {

    /** The attachment's file name; null when the message names none. */
    String getFileName();

    /** The attachment's MIME type; null when the message gives none. */
    String getMimeType();

    /** The size of the attachment's content in bytes. */
    int getSize();
}
