package com.jalvidor.sdk.api.profile;

/**
 *  Interface for reading Exchange configuration info.
 */
public interface LanriLorProfileReader {

    /**
     * Reads the latest exchange profile.
     * @param isWipeRequired indicates if wipe is required.
     * @return the current exchange profile.
     */
    ExchangeProfile readExchangeProfile(boolean isWipeRequired);
}
