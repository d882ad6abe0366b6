package com.lanrilor.solleno.datamodel;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.Map;

/**
 * Data model interface holding the certificate pinning state
 */
public interface ICertPinDataModel {

    /**
     * Check if the host url is contained in the list of pinned public keys
     *
     * @param hostUrl - Host URL
     * @return Returns true if URL is already pinned, otherwise it returns false
     */
    boolean isPinned(String hostUrl);

    /**
     * Check if the next request may be made on failure of one type of request (Trust Service,
     * Device service etc.)
     *
     * @return - Return true if request needs to be called further, otherwise it returns false
     * to stop making next request
     */
    boolean isFailureAllowed();

    /**
     * Set list of the pinned keys
     *
     * @param pinnedList - URLs as keys and lists of public keys as pins
     */
    void setPinnedKeys(Map<String, List<String>> pinnedList);

    /**
     * Set trusted service's URL
     *
     * @param url - Trusted SSL Pinning URL
     */
    void setTrustServiceUrl(String url);

    /**
     * Return Trust service SSL Pinning server URL
     *
     * @return Returns SSL Pinning server URL
     */
    String getTrustServiceUrl();

    /**
     * Host url is the URL for which the public keys are requested
     *
     * @param hostUrl
     */
    void setHostUrl(String hostUrl);

    /**
     * Return the host url for which the public keys are requested
     *
     * @return - Returns host url in the form of string
     */
    String getHostUrl();

    /**
     * Return DS server URL
     *
     * @return - Returns DS url in the form of string
     */
    String getDsServerUrl();

    /**
     * @return - pinning URL, the server URL which returns the pinned key list
     */
    String getPinningUrl();

    /**
     * Store public keys against the URL in the cache
     *
     * @param response - String response returned from server in the
     *                 JSON format
     * @return - Returns true, if the cache is updated else false
     */
    boolean storePinnedKeys(String response);


    /**
     * Return pinned keys against given URL
     *
     * @param hostUrl Host URL for which pinned keys are needed
     * @return Returns list of public key(String)
     */
    String[] getPinnedKeys(@NonNull String hostUrl);

    /**
     * Set whether pinning is active
     *
     * @param pinningActive true means pinning is active, otherwise it is false
     */
    void setPinningActive(boolean pinningActive);

    void persist();

    /**
     * Clears the pinning state
     */
    void reset();
}
