// Stand-in for the Mobile Flows SDK (an outside engine, served by no registry): only the members the tree calls.
// It holds no flows or connectors, signs nothing in and passes no check.
package vendor.mobileflows.sdk.api.auth;

/** Result of authenticating one connector. */
public interface AuthenticationCallback {
    void onAuthSucceeded(String id);

    void onAuthFailed(String id, Throwable exception);
}
