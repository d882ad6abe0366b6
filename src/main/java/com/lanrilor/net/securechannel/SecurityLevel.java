package com.lanrilor.net.securechannel;

/**
 * This {@code enum} is used to indicate the security level that should be used for
 * communication with the server.
 */
public enum SecurityLevel {
    /** The certificate was not established. */
    UNKNOWN(0),
    /** Certificates where retrieved, but encryption and signing are not used. */
    NONE(1),
    /** Certificates where retrieved and encryption and signing are used. */
    SIGN_AND_ENCRYPT(2);

    /**
     * Must match the integers in fromInt and toInt: UNKNOWN 0, NONE 1, SIGN_AND_ENCRYPT 2.
     */
    public int value;

    SecurityLevel(int value){
        this.value = value;
    }

    public static SecurityLevel[] getAll(){
        // Same order as the declarations, which is ascending value.
        return new SecurityLevel[] { UNKNOWN , NONE, SIGN_AND_ENCRYPT };
    }

    /**
     * This method should be used if the devices has a saved SecurityLevel (int)
     * @param number security level as an integer
     * @return security level represented by the integer, else UNKNOWN
     */
    public static SecurityLevel fromInt(int number){
        // Any other integer, including 0 and negative numbers, maps to UNKNOWN.
        switch (number) {
            case 1:
                return NONE;
            case 2:
                return SIGN_AND_ENCRYPT;
            default:
                return UNKNOWN;
        }
    }

    /**
     * This method should be used if the device has a saved SecurityLevel (string)
     * @param level security level as a string
     * @return security level represented by the string, else UNKNOWN
     */
    public static SecurityLevel fromString(String level){
        // Names match regardless of case, and "signEncrypt" is also accepted for SIGN_AND_ENCRYPT.
        // A null level throws NullPointerException.
        if (level.equalsIgnoreCase(NONE.toString())) {
            return NONE;
        } else if (level.equalsIgnoreCase(SIGN_AND_ENCRYPT.toString()) ||
                "signEncrypt".equalsIgnoreCase(level)) {
            return SIGN_AND_ENCRYPT;
        }

        return UNKNOWN;
    }

    /**
     * This method should be used to save the security in the form of an integer
     * @param securityLevel security level to convert to int
     * @return integer representation of the security level
     */
    public static int toInt(SecurityLevel securityLevel) {
        int result;

        // null falls through to 0, the same as UNKNOWN.
        if (securityLevel == NONE) {
            result = 1;
        } else if (securityLevel == SIGN_AND_ENCRYPT) {
            result = 2;
        } else {
            result = 0;
        }

        return result;
    }
}
