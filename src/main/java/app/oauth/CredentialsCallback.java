package app.oauth;

import ucc.k_2;

/**
 * Callback notified when the user submits credentials or cancels.
 */
public interface CredentialsCallback {

    /**
     * Called instead of onCredentialsSubmitted; no credentials are passed.
     */
    void onCancelled();

    /**
     * The password comes as a char array, which the receiver can overwrite after use.
     */
    void onCredentialsSubmitted(@k_2 final String username, @k_2 final char[] password);
}
