/*
 * Receives configuration update events: start, finish with a success flag, cancellation.
 */
package com.lanrilor.sdk.configuration;

public interface ISDKConfigurationUpdateHandler {

    void onUpdate();

    void onUpdateFinished(boolean success);

    void onUpdateCancelled();
}
