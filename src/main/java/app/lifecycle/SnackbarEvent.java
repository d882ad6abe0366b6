package app.lifecycle;

/**
 * A bus event asking the screen showing the account to tell the user, in a snackbar, the outcome
 * of a background task: the type is the id of the message (what the certificate installers'
 * tasks return), the payload the id of the account it concerns.
 */
public class SnackbarEvent extends BusEvent {

    private final long accountId;

    public SnackbarEvent(int type, long accountId) {
        super(type, accountId);
        this.accountId = accountId;
    }

    public long getAccountId() {
        return accountId;
    }
}
