package com.lanrilor.gateway.config;

import android.text.TextUtils;

import com.lanrilor.gateway.enums.PacV2RoutingMode;
import com.lanrilor.gateway.enums.ProtocolScheme;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.btr.proxy.selector.pac.PacScriptSource;
import com.btr.proxy.selector.pac.ProxyEvaluationException;
import com.btr.proxy.selector.pac.RhinoPacScriptParser;

import app.util2.Logger2;

import java.io.IOException;

/**
 * Shared proxy settings for one setup type, holding one ProtocolConfig built from the constructor
 * arguments. Subclasses decide what counts as valid and which schemes map to that ProtocolConfig.
 */
public abstract class BaseGatewayConfig {
    private static final String TAG = "BaseGatewayConfig";
    /**
     * Final, so isAppTunnelEnabled and getAddSslHandler give the same answer for the whole life of
     * an instance.
     */
    private final ProxySetupType mProxySetupType;

    /** Whether legacy settings should be used. */
    protected boolean mUseLegacySettings = false;

    /** Local Proxy port for routing 'allowed' traffic through. */
    private int mLocalProxyPort = -1;
    /** White-listed app domains */
    protected String mAppTunnelledDomains = null;
    /** Weather non-FQDN is valid or not for ProxyProvider */
    protected boolean allowAllNonFqdnViaProxy = true;

    /** Indicates routing mode of pac v2 - Allow/Deny. */
    protected PacV2RoutingMode mPacV2RoutingMode;

    /** PAC v2 URL */
    protected String mPacV2Url = null;
    /** PAC v2 script body */
    private String mPacV2Script = null;
    /** The PAC v2 proxy script parser and evaluator. */
    private RhinoPacScriptParser mPacScriptParser = null;

    protected ProtocolConfig mProtocolConfig;

    /**
     * Constructor
     *
     * @param scheme   Proxy configuration scheme.
     * @param host     Proxy host Ip Address.
     * @param port     Proxy port.
     * @param setupType Proxy setup type, e.g. NONE, BASIC_USERNAME_PASSWORD, TUNNEL, PACV2.
     */
    public BaseGatewayConfig(ProtocolScheme scheme, String host, int port, ProxySetupType setupType) {
        mProxySetupType = setupType;
        // Built even from null or zero arguments (PAC v2 passes null, null, 0), so mProtocolConfig
        // is never null but may fail ProtocolConfig.isValid.
        mProtocolConfig = new ProtocolConfig(scheme, host, port);
    }

    public abstract boolean isConfigurationValid();

    /**
     * Gets the ProtocolConfig for the associated scheme
     * @param scheme  Proxy configuration scheme e.g. HTTP, HTTPS, FTP, SOCKS5.
     * @return ProtocolConfig for the scheme it was called with if it exists, null if it does not have that scheme.
     */
    public abstract ProtocolConfig getProtocolConfig(ProtocolScheme scheme);

    /**
     * Weather tunneling is on/off.
     *
     * @return Gets weather app tunneling enabled or disabled.
     */
    public boolean isAppTunnelEnabled() {
        // Switching on a null setup type throws NullPointerException. Only BASIC_USERNAME_PASSWORD
        // and TUNNEL count as tunnelling; PACV2, NONE and any other type fall through to false.
        switch(mProxySetupType) {
            case BASIC_USERNAME_PASSWORD:
                return true;
            case TUNNEL:
                return true;
        }
        return false;
    }

    /**
     * Weather use SSL Handler to add ssl layer to proxy sockets.
     * @return true if the proxy setup type is TUNNEL, false otherwise.
     */
    public boolean getAddSslHandler() {
        // Only TUNNEL adds the SSL layer, so BASIC_USERNAME_PASSWORD tunnels without it.
        switch(mProxySetupType) {
            case TUNNEL:
                return true;
        }
        return false;
    }

    /**
     * The port on which the App Tunnel proxy should listen on.
     *
     * @return Local port listening for traffic.
     */
    public int getLocalProxyPort() {
        // Stays -1 until setLocalProxyPort is called.
        return mLocalProxyPort;
    }

    /**
     * White-listed app domains.
     *
     * @return Get app tunneled domains.
     */
    public String getAppTunnelledDomains() {
        return mAppTunnelledDomains;
    }

    /**
     * Weather non-FQDN is valid or not for ProxyProvider.
     *
     * @return true if non-FQDN valid for Proxy hence it'll be tunneled.
     */
    public boolean allowAllNonFqdnViaProxy() {
        return allowAllNonFqdnViaProxy;
    }

    /**
     * Set local proxy port for App Tunnel.
     *
     * @param port Local port to listen for traffic.
     */
    public void setLocalProxyPort(int port) {
        mLocalProxyPort = port;
    }

    /**
     * Set White-listed app domains.
     *
     * @param appTunnelledDomains White-listed traffic.
     */
    public void setAppTunnelledDomains(String appTunnelledDomains) {
        mAppTunnelledDomains = appTunnelledDomains;
    }

    /**
     * Set non-FQDN valid or not for ProxyProvider.
     *
     * @param allowNonFqdn indicating usage of non-FQDN for proxy.
     */
    public void setAllowAllNonFqdnViaProxy(boolean allowNonFqdn) {
        allowAllNonFqdnViaProxy = allowNonFqdn;
    }

    /**
     * @return Proxy setup type.
     */
    public ProxySetupType getProxySetupType() {
        return mProxySetupType;
    }

    /**
     * @return Weather should use legacy support mode.
     */
    public boolean isUseLegacySettings() {
        return mUseLegacySettings;
    }

    /**
     * @param useLegacySettings Weather should use legacy support mode.
     */
    public void setUseLegacySettings(boolean useLegacySettings) {
        mUseLegacySettings = useLegacySettings;
    }

    /**
     * Gets the PAC server url.
     *
     * @return Pac server url.
     */
    public String getPacV2Url() {
        return mPacV2Url;
    }

    /**
     * Sets the PAC URL.
     *
     * @param pacV2Url Sets the PAC V2 url.
     */
    public void setPacV2Url(String pacV2Url) {
        this.mPacV2Url = pacV2Url;
    }

    /**
     * @return Returns the PAC script.
     */
    public String getPacV2Script() {
        return mPacV2Script;
    }

    /**
     * Sets the PAC script.
     *
     * @param pacV2Script PAC script.
     */
    public void setPacV2Script(String pacV2Script) {
        this.mPacV2Script = pacV2Script;
    }

    /**
     * @return Routing mode for pac v2 script.
     */
    public PacV2RoutingMode getPacV2RoutingMode() { return this.mPacV2RoutingMode; }

    /**
     *
     * @param pacV2RoutingMode Sets the pacv2 routing mode
     */
    public void setPacV2RoutingMode(PacV2RoutingMode pacV2RoutingMode) { this.mPacV2RoutingMode = pacV2RoutingMode; }

    /**
     * @return The PAC v2 proxy script parser.
     */
    public RhinoPacScriptParser getPacScriptParser() {
        try {
            // Builds a parser when none exists, or rebuilds it when the existing parser's script
            // content is empty, e.g. when it was created before setPacV2Script. getScriptContent
            // may throw IOException, which the outer catch handles.
            if (mPacScriptParser == null || TextUtils.isEmpty(mPacScriptParser.getScriptSource().getScriptContent())) {
                // The method reference reads mPacV2Script each time the source is asked, not when
                // the source is created.
                final PacScriptSource pacSource = this::getPacV2Script;

                try {
                    mPacScriptParser = new RhinoPacScriptParser(pacSource);

                } catch (ProxyEvaluationException e) {
                    // On failure mPacScriptParser keeps its previous value, which may be null or
                    // an older parser.
                    Logger2.error(TAG, "Error creating RhinoPacScriptParser for PacV2", e);
                }
            }
        } catch (IOException e) {
                Logger2.error(TAG, "Error creating RhinoPacScriptParser for PacV2 & getting the PacScript", e);
        }
        // May be null if no parser could ever be created.
        return mPacScriptParser;
    }
}
