package com.jalvidor.exchange;

/**
 * Constants of the Exchange package.
 *
 */
public final class Configuration {
    /** This packages name */
    public static final String PACKAGE_NAME = "com.jalvidor.exchange";

    /**
     * The action is prefixed with the email package, not PACKAGE_NAME.
     */
    public static final String EXCHANGE_INTENT_ACTION = "com.jalvidor.email.EXCHANGE_INTENT";

    /** Directory Provider authority. */
    public static final String DIRECTORY_PROVIDER_AUTHORITY =
            "com.jalvidor.exchange.directory.provider";

    /** Eas protocol name */
    public static final String PROTOCOL_EAS = "eas";

    /**
     * This holds constants only and is never instantiated.
     */
    private Configuration() {}
}
