package com.jalvidor.exchange.ews.service;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Calendar sync adapter service for managed accounts.
 *
 * @see MSCalendarSyncAdapterService for how this Service supports
 *      calendar synchronization.
 */
@StabilityInferred(parameters = 0)
public final class MSManagedCalendarSyncAdapterService extends MSCalendarSyncAdapterService {

    /**
     * A static field hides, and does not override, any field of the same name in the parent class.
     */
    public final static int SYNC_VERSION = 8;
}
