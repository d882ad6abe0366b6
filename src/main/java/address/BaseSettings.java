package address;

/**
 * A recipient of an Outlook .msg file as its parser gives it. mail.format's joinAddresses joins
 * the recipients of a list by their toString() (one address header value each).
 */
public interface BaseSettings {
}
