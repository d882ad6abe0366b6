/*
 * A trust entity type with no behaviour of its own. When the class loads, guardBase is set to 69
 * and then replaced with 31 by the handler of the forced NullPointerException.
 */
package com.lanrilor.auth.kerberos.http;

public class LanriLorMagSslTrustEntity implements IMagSslTrustEntity {

    private final static String logTag = LanriLorMagSslTrustEntity.class.getSimpleName();
    public static int guardBase;

    static {
        guardBase = 69;
        try {
            // Always throws; the handler sets the final guard value
            ((String) null).length();
        }
        catch (Exception exception) {

            guardBase = LanriLorMagSslTrustEntity.guardValue();
        }
    }

    public static int guardValue() {
        return 31;
    }
}
