package com.jalvidor.exchange.scheduler.api;

/**
 * The command scheduler refused a command, because an earlier command of the account failed in a
 * way that stops the others (its reason), or because the same command is queued already. Unchecked:
 * the scheduler's command queue (a sorted set) throws it from Set.add for a duplicate.
 */
public class RejectedScheduleException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** The device must be provisioned first. */
    public static final int REASON_PROVISION = 0;
    /** The account's credentials were refused. */
    public static final int REASON_AUTHENTICATION = 1;
    /** The server throttles the account. */
    public static final int REASON_THROTTLED = 2;
    /** The server redirected the account elsewhere. */
    public static final int REASON_REDIRECT = 3;
    /** The same command is queued already. */
    public static final int REASON_DUPLICATE = 4;

    private final int reason;

    public RejectedScheduleException(int reason) {
        super("Command rejected: " + reasonToString(reason));
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }

    /** The scheduler (eas.cmd.error) reads the same value as the error type it rejected the command for. */
    public int getErrorType() {
        return reason;
    }

    public static String reasonToString(int reason) {
        switch (reason) {
            case REASON_PROVISION:
                return "provision";
            case REASON_AUTHENTICATION:
                return "authentication";
            case REASON_THROTTLED:
                return "throttled";
            case REASON_REDIRECT:
                return "redirect";
            case REASON_DUPLICATE:
                return "duplicate";
            default:
                return "unknown(" + reason + ")";
        }
    }
}
