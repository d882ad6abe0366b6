package events;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted (sticky) on the event bus when managed accounts were added; carries their email
 * addresses.
 */
public class AccountsAddedEvent {

    @NonNull
    private final List<String> accountNames;

    public AccountsAddedEvent(@NonNull List<String> accountNames) {
        this.accountNames = new ArrayList<>(accountNames);
    }

    @NonNull
    public List<String> getAccountNames() {
        return accountNames;
    }

    /**
     * The email addresses of the added accounts.
     */
    @NonNull
    public List<String> emailAddresses() {
        return accountNames;
    }
}
