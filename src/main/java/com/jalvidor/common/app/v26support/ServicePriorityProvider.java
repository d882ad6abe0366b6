package com.jalvidor.common.app.v26support;

import annotations.NonNull2;

/**
 * A client of a {@link ServiceCompat} that is registered with {@link ServiceCompat#registerProvider}
 * and reports the priority it needs from the service.
 */
public interface ServicePriorityProvider {

    /**
     * @return The payload associated with this provider.
     */
    @NonNull2 Object getPayload();

    /**
     * @return The relative importance of the service as seen by this provider.
     */
    @NonNull2 ServiceCompat.ServicePriorityInfo getPriorityInfo();
}
