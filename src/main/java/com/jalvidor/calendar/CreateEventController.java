package com.jalvidor.calendar;

import android.content.Intent;

/**
 * Simple interface that defines the required methods for a controller that handles the creation of events
 */
public interface CreateEventController {

    /**
     * Handle the incoming intent.
     *
     * @param intent - intent for creation of the event
     */
    void handleIntent(Intent intent);

    /**
     * @return <code>true</code> if all required components of event are present,
     *         <code>false</code> otherwise
     */
    boolean isReadyToSave();
}
