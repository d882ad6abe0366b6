package com.lanrilor.gateway.config;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.gateway.GatewayException;
import com.lanrilor.gateway.enums.PacV2RoutingMode;
import com.lanrilor.gateway.enums.ProtocolScheme;
import com.lanrilor.gateway.enums.ProxySetupType;

import app.util2.Logger2;

import java.lang.ref.WeakReference;

import annotation2.Keep2;

import app.preferences.secure.SDKContextHolder;

/**
 * Gets reference to the relevant config for the app, PAC, STD, or Tunnel...
 */
public class GatewayConfigManager {

    public static final String logTag = "GatewayConfigMngr";

    /** The unique static instance for the GatewayConfigManager. */
    public static GatewayConfigManager instance;

    /** The chosen common configuration, to be used by the gateway services. */
    public BaseGatewayConfig proxyConfig;

    /** The instantiating activity's context. */
    public Context context = null;

    /** Result of validating the last configuration that was set. */
    public boolean validConfig = false;

    /** The device's unique identity. */
    public String deviceUid = null;

    /** Indicates whether the configuration has changed. */
    public boolean configChanged;

    /** Weak reference to the instantiating activity's WebView. */
    public WeakReference<WebView> webViewRef = new WeakReference<WebView>(null);

    /**
     * Constructor.
     *
     * @param appContext The instantiating activity's context.
     */
    public GatewayConfigManager(Context appContext) {
        // Public, so callers can create instances outside the static instance that init and
        // getInstance share.
        context = appContext;
    }

    /**
     * @return The unique static instance of this class, or null if the 'init()' was not
     * called appropriately.
     */
    public static GatewayConfigManager getInstance() {
        // Passes a null context, so this only returns an existing instance. It never creates one;
        // if none exists, init throws and null is returned.
        try {
            return GatewayConfigManager.init(null);
        } catch (GatewayException e) {
            return null;
        }
    }
    /**
     * @return Affirms the unique static instance is initialized.
     * @param appContext The instantiating activity's context.
     *
     * @throws GatewayException To clearly communicate the failure.
     */
    public static GatewayConfigManager init(Context appContext) throws GatewayException {
        if (instance == null) {
            // The context is needed only on the first call. Later calls ignore appContext, even a
            // different one, and return the existing instance.
            if (appContext == null) {
                throw new GatewayException(2, "Context cannot be null");
            }
            instance = new GatewayConfigManager(appContext);
        }
        return instance;
    }

    /**
     * Replaces the shared instance. Passing null makes the next init call create a fresh one.
     */
    @Keep2
    public static void setInstance(GatewayConfigManager config) {
        instance = config;
    }

    /**
     * Sets validConfig as a side effect even though the config is not stored here. A null argument
     * returns false and leaves validConfig unchanged.
     */
    public final boolean validateConfiguration(BaseGatewayConfig proxyConfigToSet) {
        if (proxyConfigToSet == null) {
            return false;
        }
        validConfig = proxyConfigToSet.isConfigurationValid();
        return validConfig;
    }


    /**
     * @return Gets the overall app tunnel type.
     */
    public ProxySetupType getAppTunnelType() {

        // NONE when no configuration has been set.
        if (proxyConfig == null) return ProxySetupType.NONE;

        return proxyConfig.getProxySetupType();
    }

    public Context getContext() {
        return context;
    }


    /**
     * Gets Device Services URL.
     *
     * @return DS URL.
     */
    public String getDeviceServicesUrl() {
        // Empty string when no "host" preference is stored.
        return SDKContextHolder.getSDKContext().getPreferences().getString("host", "");
    }

    /**
     * @return The unique identity of the device.
     */
    public String getDeviceUid() {
        // Computed on first use and cached for later calls.
        if (deviceUid == null)
            deviceUid = LanriLorDevice.getAwDeviceUid(context);
        return deviceUid;
    }

    /**
     * Gets the local port where gateway is listening for tapping into the connection.
     * @return local proxy port
     */
    public int getLocalProxyPort() {
        // -1 when no configuration is set, matching the default for an unset port.
        return proxyConfig == null ? -1 : proxyConfig.getLocalProxyPort();
    }

    /**
     * Gets the Routing Mode of Pac V2.
     * @return pac v2 routing mode
     */
    public PacV2RoutingMode getPacV2RoutingMode() {return getProxyConfig().getPacV2RoutingMode();}

    /**
     * Gets the package name of the app that is using the config manager
     *
     * @return Package name of the app that is getting the config
     */
    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * Gets the general configuration of the proxy.
     *
     * @return Current general configuration.
     */
    public BaseGatewayConfig getProxyConfig() {
        return proxyConfig;
    }

    /**
     * Gets the protocol configuration for the ftp protocol.
     * @return  FTP-specific configuration.
     */
    public ProtocolConfig getProxyConfigFtp() {
        if (proxyConfig == null) {
            return null;
        }
        return proxyConfig.getProtocolConfig(ProtocolScheme.FTP);
    }

    /**
     * Gets the protocol configuration for the http protocol.
     * @return  HTTP-specific settings.
     */
    public ProtocolConfig getProxyConfigHttp() {
        if (proxyConfig == null) {
            return null;
        }
        return proxyConfig.getProtocolConfig(ProtocolScheme.HTTP);
    }

    /**
     * Gets the protocol configuration for the https protocol.
     * @return  HTTPS-specific settings.
     */
    public ProtocolConfig getProxyConfigHttps() {
        if (proxyConfig == null) {
            return null;
        }
        return proxyConfig.getProtocolConfig(ProtocolScheme.HTTPS);
    }

    /**
     * Gets the protocol configuration for the socks protocol.
     * @return  SOCKS-specific settings.
     */
    public ProtocolConfig getProxyConfigSocks() {
        if (proxyConfig == null) {
            return null;
        }
        return proxyConfig.getProtocolConfig(ProtocolScheme.SOCKS5);
    }

    /**
     * Used by classes that do not otherwise have a reference to a Context, which could be forwarded this context.
     *
     * @param resId The string resource ID to look up.
     * @return The String resource from the app's localizable strings.xml.
     */
    public String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * @return Weather should use legacy support mode.
     */
    public boolean getUseLegacySettings() {
        if (proxyConfig == null) {
            return false;
        } else {
            return proxyConfig.isUseLegacySettings();
        }
    }

    /**
     * Gets reference to the parent WebView object.
     *
     * @return The parent WebView.
     */
    public WebView getWebView() {
        // Null if no WebView was set or it has been garbage-collected.
        return webViewRef.get();
    }

    /**
     * @return Affirm that the registered proxy config data is good/valid.
     */
    public boolean hasValidConfig() {
        return validConfig;
    }

    /**
     * @return True if the current configuration has app tunneling enabled.
     */
    public boolean isAppTunnelEnabled() {
        return (proxyConfig == null ? false : proxyConfig.isAppTunnelEnabled());
    }

    public boolean isConfigChanged() {
        return configChanged;
    }

    /**
     * @return True if PacUrl is specified.
     */
    public boolean isPacV2Enabled() {
        // Precondition: a configuration must be set, since getProxyConfig() is dereferenced
        // without a null check.
        return !TextUtils.isEmpty(getProxyConfig().getPacV2Url());
    }

    public boolean isStdEnabled() {
        // True only for BASIC_USERNAME_PASSWORD setups.
        return (proxyConfig == null ? false :
                (isAppTunnelEnabled() &&
                        getAppTunnelType() == ProxySetupType.BASIC_USERNAME_PASSWORD));
    }

    /**
     * @return True if SDK Tunneling is specified.
     */
    public boolean isTunnelSdkEnabled() {
        // True only for TUNNEL setups.
        return (proxyConfig == null ? false :
                (isAppTunnelEnabled() &&
                        getAppTunnelType() == ProxySetupType.TUNNEL));
    }

    /**
     * Clears the stored configuration so that it can be fully re-set by an app.
     */
    public void resetConfiguration() {
        // validConfig is not cleared here, so hasValidConfig keeps the result of the last
        // validation.
        proxyConfig = null;
    }

    public void setConfigChanged(boolean configChanged) {
        this.configChanged = configChanged;
    }

    /**
     * Setter for the local port of App Tunnel library, which is
     * stored in the configuration.
     *
     * Use this only when the config is there, not if it would
     * return a NULL pointer exception.
     *
     * @param port Local port to listen for traffic.
     */
    public void setLocalProxyPort(int port) {
        // Without a configuration this does nothing, and the port is not kept for a config set
        // later.
        if (proxyConfig != null) {
            Logger2.debug(logTag, "setLocalPort " + port);

            proxyConfig.setLocalProxyPort(port);
        }
    }

    /**
     * Validates the given configuration and stores it if it is valid.
     *
     * @param proxyConfigToSet The configuration to set.
     * @return True if the configuration was valid and has been set.
     */
    public boolean setProxyConfiguration(BaseGatewayConfig proxyConfigToSet) {
        // An invalid config leaves the previous proxyConfig in place but still sets validConfig to
        // false, so hasValidConfig can disagree with the stored config.
        boolean newDataIsValid = validateConfiguration(proxyConfigToSet);
        if (newDataIsValid) {
            // Set with the newly provided data.
            proxyConfig = proxyConfigToSet;
        }

        return newDataIsValid;
    }

    /**
     * Sets a weak reference to the instantiating activity's WebView.
     *
     * @param refToInstantiator The instantiating activity's WebView.
     */
    public void setWebView(WebView refToInstantiator) {
        // A weak reference, so the manager does not keep the WebView alive. Passing null clears
        // it.
        webViewRef = new WeakReference<WebView>(refToInstantiator);
    }
}
