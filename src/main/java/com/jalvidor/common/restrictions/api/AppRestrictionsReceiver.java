package com.jalvidor.common.restrictions.api;

import android.support.annotation.NonNull;

/**
 * A receiver for loaded restrictions sets. See {@link RestrictionsReader} for more info.
 *
 * @see RestrictionsReader
 */
public interface AppRestrictionsReceiver {

    /**
     * The set is declared non-null, unlike the account receiver's argument, so no null check is
     * expected.
     */
    void onAppRestrictions(@NonNull final Restrictions restrictions);
}
