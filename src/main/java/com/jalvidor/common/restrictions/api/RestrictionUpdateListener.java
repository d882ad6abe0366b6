package com.jalvidor.common.restrictions.api;

/**
 * Callback for when a restriction profile has been updated.
 */

public interface RestrictionUpdateListener {

    /**
     * No restriction set is passed in, so listeners must read the current values themselves.
     */
    void onRestrictionsUpdated();

}
