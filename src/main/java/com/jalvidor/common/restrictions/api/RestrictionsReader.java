package com.jalvidor.common.restrictions.api;

import android.support.annotation.NonNull;

import com.jalvidor.emailcommon.provider.Account;

/**
 * Interface for reading admin restrictions. Implementations of this interface will be
 * or interact with the authoritative Mobile Device Management (MDM) codepath to sync restrictions with the server.
 */
public interface RestrictionsReader {

    /**
     * Loads the current set of admin restrictions.
     *
     * @param receiver a callback to receive the set of restrictions at the time this method was called.
     */
    void loadAppRestrictions(@NonNull final AppRestrictionsReceiver receiver);

    /**
     * Loads the current set of admin restrictions for specific account.
     *
     * @param receiver a callback to receive the set of restrictions at the time this method was called.
     * This may be null if there are no admin restrictions set.
     */
    void loadAccountRestrictions(@NonNull Account account, @NonNull final AccountRestrictionsReceiver receiver);
}
