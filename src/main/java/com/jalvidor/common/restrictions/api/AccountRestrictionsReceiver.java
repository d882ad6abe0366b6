package com.jalvidor.common.restrictions.api;

import android.support.annotation.Nullable;

/**
 * A receiver for loaded account restrictions sets. See {@link RestrictionsReader} for more info.
 *
 * @see RestrictionsReader
 */
public interface AccountRestrictionsReceiver {

    /**
     * The argument may be null when no admin restrictions are set for the account, so
     * implementations must handle that case.
     */
    void onAccountRestrictions(@Nullable final AccountRestrictions accountRestrictions);
}
