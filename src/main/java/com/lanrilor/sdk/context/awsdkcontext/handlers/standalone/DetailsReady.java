package com.lanrilor.sdk.context.awsdkcontext.handlers.standalone;

/**
 * Told by the details collector when the details step it was asked for (a screen of the login
 * flow) has completed.
 */
public interface DetailsReady {

    void onDetailsCollected();
}
