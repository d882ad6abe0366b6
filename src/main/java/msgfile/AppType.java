package msgfile;

/**
 * A part of an Outlook .msg file as its parser gives it (the body, an embedded message, an
 * attachment). Message keeps only the parts that are attachments ({@link AttendeeCPAPI}).
 */
public interface AppType {
}
