package com.jalvidor.common.restrictions.api;

import android.support.annotation.NonNull;

/**
 * Handle updates in restrictions, which occur in the {@link RestrictionsCache}.
 */

public interface RestrictionsUpdateHandler {

    /**
     * A method invoked when a set of Restrictions is available.
     * This is for bulk or chunk processing of policies existing outside the RestrictionsCache.
     * In most cases, refreshRestrictions is preferable, as it uses a synchronous call to read the data.
     *
     * @see #refreshRestrictions()
     * @param restrictions a set of the requested restrictions.
     */
    void updateRestrictions(@NonNull final Restrictions restrictions);

    /**
     * Method called when all of the restrictions need to be refreshed.
     * RestrictionsUpdateHandlers should implement this method if they require access to individual restrictions,
     * because this guarantees atomic, consistent updates.
     *
     * Most implementations of this method should involved a one-liner like so;
     * Restrictions restrictions = SecureApplication.getRestrictions();
     * if (restrictions != null) { // do your thing... }
     */
    void refreshRestrictions();

}
