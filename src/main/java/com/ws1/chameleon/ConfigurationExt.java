package com.ws1.chameleon;

class ConfigurationExt {
    /**
     * Initializes configuration.
     *
     * @param pin     is the user PIN.
     * @param driverLoc points to the full path of the driver binary
     */
    public ConfigurationExt(char[] pin, String driverLoc, String rootPath) {
        // Stores the caller's PIN array itself, not a copy, so clearing that array later also
        // clears this field.
        this.pin = pin;
        this.driverLoc = driverLoc;
        this.rootPath = rootPath;
    }

    /**
     * User-provided PIN.
     */
    public final char[] pin;

    /**
     * Chameleon driver location to be loaded.
     */
    public final String driverLoc;

    final String rootPath;

    /**
     * These fields have no constructor argument and stay null or false until assigned.
     */
    String[] moduleLibNames;

    boolean bypassCryptoInitialization;
    String keyStoreLoc;
    char[] keyStorePass;

    String trustStoreLoc;
    char[] trustStorePass;
}
