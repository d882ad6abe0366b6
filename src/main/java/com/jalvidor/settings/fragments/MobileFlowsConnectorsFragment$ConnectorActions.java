/*
 * Handles the adapter's checkbox toggles by driving the host's connector manager, reached through
 * MobileFlowsConnectorsFragment.getHostController. Enabling turns the connector on if needed and,
 * unless it is already authenticated, starts authentication with an AuthCallback that reverts the
 * toggle on failure. Disabling turns it off if needed and always removes its stored
 * authentication.
 */
package com.jalvidor.settings.fragments;

import com.jalvidor.settings.adapters.MobileFlowsRecyclerViewAdapter;

import e.b.i0;

public class MobileFlowsConnectorsFragment$ConnectorActions implements MobileFlowsRecyclerViewAdapter.OnConnectorToggleListener {
    /**
     * AuthCallback also reads this to reach the adapter and to check isAdded.
     */
    public final MobileFlowsConnectorsFragment fragment;

    public MobileFlowsConnectorsFragment$ConnectorActions(final MobileFlowsConnectorsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onConnectorEnabled(@i0 final MobileFlowsRecyclerViewAdapter.ConnectorInfo connectorInfo, final int connectorIndex) {
        // Authentication needs the activity, so without one nothing changes, not even the enabled
        // flag.
        if (fragment.getActivity() == null) {
            return;
        }

        final String connectorId = connectorInfo.getConnector().getId();
        // The connector is enabled before authenticating, so a failure that goes through
        // onConnectorDisabled finds it enabled and turns it off.
        if (!MobileFlowsConnectorsFragment.getHostController(fragment).getConnectorManager().isConnectorEnabled(connectorId)) {
            MobileFlowsConnectorsFragment.getHostController(fragment).getConnectorManager().setConnectorEnabled(connectorId, true);
        }

        // If the connector is not authenticated yet, start authentication.
        if (MobileFlowsConnectorsFragment.getHostController(fragment).getConnectorManager().isAuthenticated(connectorId)) {
            return;
        }

        MobileFlowsConnectorsFragment.getHostController(fragment).getConnectorManager().authenticate(fragment.getActivity(), connectorId,
                new MobileFlowsConnectorsFragment$ConnectorActions$AuthCallback(this, connectorInfo, connectorIndex));
    }

    @Override
    public void onConnectorDisabled(@i0 final MobileFlowsRecyclerViewAdapter.ConnectorInfo connectorInfo, final int connectorIndex) {
        final String connectorId = connectorInfo.getConnector().getId();

        // The check skips a redundant write; removeAuthentication below runs either way, including
        // when AuthCallback calls this after a failure.
        if (MobileFlowsConnectorsFragment.getHostController(fragment).getConnectorManager().isConnectorEnabled(connectorId)) {
            MobileFlowsConnectorsFragment.getHostController(fragment).getConnectorManager().setConnectorEnabled(connectorId, false);
        }

        // Remove any auth info.
        MobileFlowsConnectorsFragment.getHostController(fragment).getConnectorManager().removeAuthentication(connectorId);
    }
}
