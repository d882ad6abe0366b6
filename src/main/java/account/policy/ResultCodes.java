/*
 * Two int mode constants: primary is 1 and secondary is 2.
 */
package account.policy;

public final class ResultCodes {
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;

}
