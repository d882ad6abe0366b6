/*
 * Receives the outcome of authenticating one connector, started from
 * ConnectorActions.onConnectorEnabled. Success is only logged. On failure, while the fragment is
 * still added, it shows a long toast naming the connector, unchecks that row in the adapter at the
 * stored position and calls onConnectorDisabled, so the connector is disabled and its
 * authentication removed.
 */
package com.jalvidor.settings.fragments;

import android.widget.Toast;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.settings.adapters.MobileFlowsRecyclerViewAdapter;

import e.b.i0;
import e.b.j0;

import vendor.mobileflows.logging.Logger;
import vendor.mobileflows.sdk.api.auth.AuthenticationCallback;

import java.util.Objects;

public class MobileFlowsConnectorsFragment$ConnectorActions$AuthCallback implements AuthenticationCallback {
    public final MobileFlowsConnectorsFragment$ConnectorActions connectorActions;
    public final MobileFlowsRecyclerViewAdapter.ConnectorInfo connectorInfo;
    /**
     * Row index captured when authentication began, used to uncheck the same row.
     */
    public final int position;

    public MobileFlowsConnectorsFragment$ConnectorActions$AuthCallback(final MobileFlowsConnectorsFragment$ConnectorActions connectorActions, final MobileFlowsRecyclerViewAdapter.ConnectorInfo connectorInfo, final int position) {
        this.connectorActions = connectorActions;
        this.connectorInfo = connectorInfo;
        this.position = position;
    }

    @Override
    public void onAuthSucceeded(@i0 String id) {
        Logger.info(LogTags.MOBILE_FLOWS, "Authentication succeeded for connector %s", id);
    }

    @Override
    public void onAuthFailed(@i0 String id, @j0 Throwable exception) {

        Logger.error(LogTags.MOBILE_FLOWS, exception, "Authentication failed for connector %s", id);

        // When the fragment is no longer added, the failure is only logged and nothing is rolled
        // back.
        if (connectorActions.fragment.isAdded()) {
            // We've got an error. We need to uncheck that checkbox and show a Toast.

            int stringId = R.string.mobile_flows_connector_auth_failed;

            // A null exception or message keeps the generic text; Objects.equals copes with a null
            // message.
            if (exception != null && Objects.equals(exception.getMessage(), "misconfiguredConnector")) {
                stringId = R.string.mobile_flows_misconfigured_connector;
            }

            Toast.makeText(connectorActions.fragment.getActivity(),
                    connectorActions.fragment.getString(stringId, connectorInfo.getConnector().getName()),
                    Toast.LENGTH_LONG).show();

            // Uncheck the connector and update the storage.
            connectorActions.fragment.adapter.setConnectorChecked(connectorInfo, position, false);
            connectorActions.onConnectorDisabled(connectorInfo, position);
        }
    }
}
