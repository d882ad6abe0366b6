/*
 * Three int state codes: idle 0, active 1, closed 2.
 */
package account.policy;

public final class StateConstants {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_CLOSED = 2;
}
