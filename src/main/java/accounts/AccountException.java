package accounts;

/**
 * Thrown when accounts cannot be removed (RemoveAccountsService: no account matched the
 * selection). Checked, so the callers that remove accounts handle it.
 */
public class AccountException extends Exception {

    public AccountException(String message) {
        super(message);
    }
}
