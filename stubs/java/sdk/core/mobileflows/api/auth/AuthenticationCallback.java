// Stand-in for the Mobile Flows SDK (an outside engine, served by no registry): only the members the tree calls.
// It holds no flows or connectors, signs nothing in and passes no check.
package sdk.core.mobileflows.api.auth;

/** Result of signing in to Mobile Flows. */
public interface AuthenticationCallback {
    void onAuthenticationSucceeded();

    void onAuthenticationFailed();
}
