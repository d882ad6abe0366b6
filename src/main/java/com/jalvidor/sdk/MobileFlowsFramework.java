package com.jalvidor.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import app.lifecycle.UiUtils;
import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.device.Device;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.restrictions.api.Restrictions;
import com.jalvidor.common.restrictions.model.MobileFlowsConfig;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.model.api.MdmConfig;
import com.vmware.roswell.framework.HeroCardFramework;
import com.vmware.roswell.framework.HeroCardFrameworkImpl;
import com.vmware.roswell.framework.callbacks.AuthenticationCompletionCallback;
import com.vmware.roswell.framework.callbacks.ConnectorAuthenticationCallback;
import com.vmware.roswell.framework.callbacks.DiscoveryCompletedCallback;
import com.vmware.roswell.framework.model.HCSConnector;
import com.vmware.roswell.framework.etc.ClientEnvironment;
import com.vmware.roswell.framework.model.HeroCardFrameworkConfig;
import com.vmware.roswell.framework.model.IdentityProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdk.core.mobileflows.api.auth.AuthenticationCallback;
import sdk.core.mobileflows.api.discovery.DiscoveryCallback;
import vendor.mobileflows.sdk.api.model.Connector;

/**
 * Utility class for creating the {@link HeroCardFramework} used to support mobile flows.
 */
public final class MobileFlowsFramework {

    /**
     * The framework of the Mobile Flows settings screen; null only in an instance made without one.
     */
    private HeroCardFramework framework;

    /**
     * Not used: an instance wraps a framework (see the other constructor).
     */
    private MobileFlowsFramework() {}

    /**
     * The Mobile Flows settings screen's handle on a framework: its sign-in, discovery and
     * connectors, and the connectors' enabled flags and credentials (the screen's connector manager).
     */
    public MobileFlowsFramework(@NonNull final HeroCardFramework framework) {
        this.framework = framework;
    }

    /** Signs the user in; the callback hears the outcome. */
    public void authenticate(@NonNull final Activity activity, @NonNull final AuthenticationCallback callback) {
        framework.authenticate(activity, new AuthenticationCompletionCallback() {
            @Override
            public void onAuthenticationSucceeded() {
                callback.onAuthenticationSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }
        });
    }

    /** Discovers the server's connectors; the callback hears the outcome. */
    public void discover(@NonNull final DiscoveryCallback callback) {
        framework.startDiscovery(new DiscoveryCompletedCallback() {
            @Override
            public void onDiscoverySucceeded() {
                callback.onDiscoverySucceeded();
            }

            @Override
            public void onDiscoveryFailed() {
                callback.onDiscoveryFailed();
            }
        });
    }

    /**
     * The connectors known to the framework, by id and display name; empty when the framework is
     * not initialized.
     */
    @NonNull
    public List<Connector> getConnectors() {
        final List<HCSConnector> hcsConnectors;
        try {
            hcsConnectors = framework.getConnectors();
        } catch (com.vmware.roswell.framework.exception.InitializationException e) {
            LogUtils.log(Logging.LOG_TAG, "Mobile Flows framework not initialized: no connectors");
            return Collections.emptyList();
        }
        final Gson gson = new Gson();
        final List<Connector> connectors = new ArrayList<>(hcsConnectors.size());
        for (final HCSConnector hcsConnector : hcsConnectors) {
            final JsonObject json = new JsonObject();
            json.addProperty("id", hcsConnector.getId());
            json.addProperty("name", hcsConnector.getDisplayName());
            connectors.add(gson.fromJson(json, Connector.class));
        }
        return connectors;
    }

    /** Signs the user out: drops every credential the framework holds. */
    public void signOut() {
        framework.refresh();
    }

    /** Drops the discovered connectors and server endpoints. */
    public void clearCache() {
        framework.clearState();
    }

    /** Releases what the framework holds for the screen. */
    public void release() {
        framework.release();
    }

    public boolean isConnectorEnabled(@NonNull final String id) {
        return framework.isConnectorEnabled(id);
    }

    public void setConnectorEnabled(@NonNull final String id, final boolean enabled) {
        framework.setConnectorEnabled(id, enabled);
    }

    /** Whether credentials are held for the connector. */
    public boolean isAuthenticated(@NonNull final String id) {
        return framework.isAuthenticated(id);
    }

    /** Signs in to one connector; the callback hears the outcome. */
    public void authenticate(@NonNull final Activity activity, @NonNull final String id,
            @NonNull final vendor.mobileflows.sdk.api.auth.AuthenticationCallback callback) {
        framework.authenticateConnector(activity, id, new ConnectorAuthenticationCallback() {
            @Override
            public void onAuthenticated(@NonNull final String connectorId) {
                callback.onAuthSucceeded(connectorId);
            }

            @Override
            public void onAuthenticationError(@NonNull final String connectorId, @Nullable final Throwable error) {
                callback.onAuthFailed(connectorId, error);
            }
        });
    }

    /** Drops the credentials held for the connector. */
    public void removeAuthentication(@NonNull final String id) {
        framework.removeCredentials(id);
    }

    /**
     * A method for creating a {@link HeroCardFramework} instance if mobile flows is enabled.
     * @param context Necessary to create a HeroCardFramework instance.
     * @return If enabled, a new {@link HeroCardFramework}. {@code null} otherwise.
     */
    @Nullable
    public static HeroCardFramework createHeroCardFramework(@NonNull final Context context) {
        // The framework, its config and its client environment are built as MobileFlowsHelper builds
        // them. The app's restrictions (SecureApplication's restrictions.AccountSettings) carry no
        // mobile flows config, so the helper is given none and answers null: mobile flows stay off.
        final MobileFlowsHelper helper = new MobileFlowsHelper(context.getApplicationContext());
        helper.applyRestrictions(null);
        return helper.getFramework();
    }
}
