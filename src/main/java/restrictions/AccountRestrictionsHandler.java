package restrictions;

import androidx.annotation.NonNull;

/**
 * A part of the app that applies the account restrictions ({@link AccountSettings}) to what it
 * governs: told when the restrictions change and when the set of accounts is refreshed.
 */
public interface AccountRestrictionsHandler {

    /**
     * The restrictions have changed to {@code restrictions}.
     */
    void onRestrictionsUpdated(@NonNull AccountSettings restrictions);

    /**
     * The accounts were added, removed or reloaded: apply the current restrictions to them.
     */
    void refreshAccounts();
}
