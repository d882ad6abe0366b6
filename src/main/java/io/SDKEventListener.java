package io;

/**
 * Implemented by the SDK's server-details screen (SDKServerURLActivity): it fills its server URL
 * and group id fields from the values the SDK already holds for the device.
 */
public interface SDKEventListener {

    /**
     * Fills the screen's fields from the stored values.
     *
     * @return whether stored values were there to fill them with
     */
    boolean loadStoredCredentials();
}
