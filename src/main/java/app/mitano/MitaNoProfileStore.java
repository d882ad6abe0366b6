package app.mitano;

import com.lanrilor.sdk.configuration.KeysListener;

public interface MitaNoProfileStore {

    /**
     * Update MitaNoProfile
     *
     * @param updatedProfile web clip string profile
     */
    void updateProfile(String updatedProfile);

    /**
     * Sets Aw token
     *
     * @param token SDK Auth token
     */
    void setAuthToken(String token);

    /**
     * Sets the configuration
     *
     * @param config configuration
     */
    void setConfig(KeysListener config);

    /**
     * Sets Server URL
     *
     * @param serverUrl server URL
     */
    void setServerUrl(String serverUrl);

    /**
     * Clears all profile data
     */
    void clear();
}
