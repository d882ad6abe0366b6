package restrictions;

import androidx.annotation.Nullable;

import api.AccountPreferences;

/**
 * Receives the restrictions of one account once they have been read; null when the account is not
 * found.
 */
public interface AccountRestrictionsCallback {

    void onLoaded(@Nullable AccountPreferences result);
}
