/*
 * Provides the secure channel configuration for a connection, either rebuilt from values the
 * config manager already holds or newly created from the server. A stored configuration counts
 * only when an auth token exists and the server URL equals the account name; otherwise an empty
 * configuration comes back, and getSecureChannelConfiguration then fetches one. A fetch that
 * yields a configured result sets the server URL to the account name, which is what lets the next
 * stored read succeed. Every method is synchronized on the class, so a stored read and a fetch
 * never interleave.
 */
package com.lanrilor.bizlib.securechannel;

import android.content.Context;

import com.lanrilor.bizlib.callback.IConfigManager;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.securechannel.SecureChannelConfiguration;
import com.lanrilor.net.securechannel.SecureChannelUtility;
import com.lanrilor.net.securechannel.SecurityLevel;

public class SecureChannelSettings
{
    private SecureChannelSettings()
    {
    }

    public static synchronized SecureChannelConfiguration getStoredConfiguration(Context context, IConfigManager configManager)
    {
        String authToken = configManager.getAuthToken();
        // A null or empty token, or a server URL that differs from the account name even when
        // compared ignoring case, sends the call to the empty configuration below.
        if (authToken != null && authToken.length() > 0 && configManager.getServerUrl().equalsIgnoreCase(configManager.getAccountName()))
        {
            return new SecureChannelConfiguration(configManager.getAgentVersion(),
                    configManager.getOrganizationGroup(),
                    LanriLorDevice.getAwDeviceUid(context),
                    null,
                    authToken,
                    configManager.getSecurityLevel(),
                    configManager.getCertificate(),
                    configManager.getPrevServerUrl());
        }
        else
        {
            // getSecureChannelConfiguration calls isConfigured on this result to decide whether to
            // fetch a new configuration.
            return new SecureChannelConfiguration();
        }
    }

    public static synchronized SecureChannelConfiguration fetchConfiguration(Context context, IConfigManager configManager)
    {
        configManager.meetsSecurityLevel(SecurityLevel.NONE);
        // The address handed to createConfiguration comes from the live HTTP connection's scheme,
        // host and port, not from the stored server URL.
        String serverUrl = configManager.getHttpConnection().getSchemeHostAndCustomPort();
        SecureChannelConfiguration newConfiguration = SecureChannelUtility.createConfiguration(configManager.getAgentVersion(),
                configManager.getOrganizationGroup(),
                LanriLorDevice.getAwDeviceUid(context),
                serverUrl,
                context.getAssets(),
                context);

        if (newConfiguration.isConfigured())
        {
            // Writing the account name as the server URL makes the comparison in
            // getStoredConfiguration pass on later calls.
            configManager.setServerUrl(configManager.getAccountName());
            configManager.isValidServerUrl(newConfiguration.getSecureChannelUrl());
            configManager.meetsSecurityLevel(newConfiguration.getSecurityLevel());
            configManager.installCertificate(newConfiguration.getDeviceIdentity());
            configManager.hasFeature(newConfiguration.getServerCertificate());
            // The URL, security level, device identity and server certificate of the new
            // configuration are all passed to the config manager before it is returned.
            newConfiguration.setConfigTypeId(null);
        }

        return newConfiguration;
    }

    /**
     * The stored configuration when it is configured, else a fetched one (as ServerConnectionBuilder's
     * getSecureChannelConfiguration reuses its stored settings and builds new ones otherwise).
     */
    public static synchronized SecureChannelConfiguration getSecureChannelConfiguration(Context context, IConfigManager configManager)
    {
        SecureChannelConfiguration configuration = getStoredConfiguration(context, configManager);
        if (!configuration.isConfigured())
        {
            configuration = fetchConfiguration(context, configManager);
        }
        return configuration;
    }
}
