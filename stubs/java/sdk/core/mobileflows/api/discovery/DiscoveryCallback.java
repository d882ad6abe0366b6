// Stand-in for the Mobile Flows SDK (an outside engine, served by no registry): only the members the tree calls.
// It holds no flows or connectors, signs nothing in and passes no check.
package sdk.core.mobileflows.api.discovery;

/** Result of discovering the connectors. */
public interface DiscoveryCallback {
    void onDiscoverySucceeded();

    void onDiscoveryFailed();
}
