package exchange.protocol;

/**
 * Exchange-related constants
 */
public final class ExchangeConstants {

    /** Package name of the exchange protocol package */
    public static final String PACKAGE_NAME = "com.example.exchange";

    /** Exchange intent action */
    public static final String INTENT_ACTION = "com.example.email.EXCHANGE_INTENT";

    /** Exchange directory provider authority */
    public static final String DIRECTORY_AUTHORITY = "com.example.exchange.directory.provider";

    /** Protocol name */
    public static final String PROTOCOL_NAME = "eas";
}
