/*
 * A trust entity type whose static block sets the guard counters once at class load. There (15 +
 * 1) * 15 = 240 and 240 % 2 = 0, which equals guardRemainder's 0, so the counters stay 15, 2, 1
 * and 0.
 */
package com.lanrilor.auth.kerberos.http;

public class SolleNoMagSslTrustEntity implements IMagSslTrustEntity {

    public static int guardDivisor;
    public static int guardStep;
    public static int guardBase;
    public static int guardRemainder;
    private final static String logTag = SolleNoMagSslTrustEntity.class.getSimpleName();

    static {
        guardBase = 15;
        guardDivisor = 2;
        guardStep = 1;
        if ((guardBase + guardStep) * guardBase % guardDivisor != guardRemainder) {
            guardBase = guardValue();
            guardRemainder = guardValue();
        }
    }

    public static int guardValue() {
        return 69;
    }
}
