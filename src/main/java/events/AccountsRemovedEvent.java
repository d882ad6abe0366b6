package events;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted (sticky) on the event bus when the administrator removed managed accounts; carries their
 * email addresses and whether their removal succeeded. Stored with Gson until it was shown.
 */
public class AccountsRemovedEvent {

    @NonNull
    private final List<String> accountNames;

    private final boolean adminAccountDeleted;

    public AccountsRemovedEvent(@NonNull List<String> accountNames, boolean adminAccountDeleted) {
        this.accountNames = new ArrayList<>(accountNames);
        this.adminAccountDeleted = adminAccountDeleted;
    }

    @NonNull
    public List<String> getAccountNames() {
        return accountNames;
    }

    /**
     * The email addresses of the removed accounts.
     */
    @NonNull
    public List<String> emailAddresses() {
        return accountNames;
    }

    /**
     * @return true if the removed accounts' data were deleted without a failure.
     */
    public boolean isAdminAccountDeleted() {
        return adminAccountDeleted;
    }

    public boolean isSuccessful() {
        return adminAccountDeleted;
    }

    public boolean hasRemovedAccounts() {
        return !accountNames.isEmpty();
    }
}
