package security;

/**
 * Told by com.jalvidor.sdk.SSOManager when the SDK's shared token channel has been initialized,
 * or its passkey initialized or rotated, successfully: the SSO credentials are available.
 */
public interface SsoListener {

    /**
     * The SSO channel is ready. Called outside the manager's lock, so the listener may add or
     * remove listeners here.
     */
    void onAvailable();
}
