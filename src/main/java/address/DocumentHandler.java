package address;

/**
 * One address of an Outlook .msg file as its parser gives it: the display name and the email
 * address. mail.format's formatAddress shows it as "name <address>".
 */
public interface DocumentHandler {

    /** The display name; null when the message gives none. */
    String name();

    /** The email address; null or blank when the message gives none. */
    String emailAddress();
}
