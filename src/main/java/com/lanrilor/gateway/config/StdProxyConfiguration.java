package com.lanrilor.gateway.config;

import com.lanrilor.gateway.enums.ProtocolScheme;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.btr.proxy.selector.pac.PacScriptSource;
import com.btr.proxy.selector.pac.ProxyEvaluationException;
import com.btr.proxy.selector.pac.RhinoPacScriptParser;

import app.util2.DbCoroutineScope;
import app.util2.Logger2;

/**
 * Always HTTP scheme and BASIC_USERNAME_PASSWORD type, so app tunnelling reports enabled and no
 * SSL handler is added.
 */
public class StdProxyConfiguration extends BaseGatewayConfig {

    public static final String logTag = "StdProxyConfig";

    /** The proxy server user name. */
    public String username;

    /** The proxy server password. */
    public String password;

    /** True if the proxy is auto-configured. */
    public boolean autoConfig;

    /** True if the proxy will be HTTP Basic Auth Proxy instead of anonymous. */
    public boolean useAuth;

    /** The URL of the PAC file. */
    public String pacUrl;

    /** The PAC script. **/
    public String pacScript;

    /** The PAC proxy script parser and evaluator. */
    public RhinoPacScriptParser pacScriptParser;

    /**
     * Constructor
     * @param host Proxy host Ip Address.
     * @param port Proxy port.
     */
    public StdProxyConfiguration(String host, int port) {
        super(ProtocolScheme.HTTP, host, port, ProxySetupType.BASIC_USERNAME_PASSWORD);

        autoConfig = false;
        useAuth = false;
        pacUrl = null;
        username = null;
        password = null;
        pacScript = null;
        pacScriptParser = null;
    }

    public String getPacScript() {
        return pacScript;
    }

    @Override
    public RhinoPacScriptParser getPacScriptParser() {
        // Built once and kept even if the script is empty, unlike the base class version. A
        // creation failure leaves it null, so the next call retries. The source reads pacScript
        // through getPacScript when asked.
        if (pacScriptParser == null) {
            final PacScriptSource pacSource = this::getPacScript;

            try {
                pacScriptParser = new RhinoPacScriptParser(pacSource);
            } catch (ProxyEvaluationException e) {
                Logger2.error(logTag, "Error creating RhinoPacScriptParser for Std Proxy", e);
            }
        }
        return pacScriptParser;
    }

    public String getPacUrl() {
        return pacUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public ProtocolConfig getProtocolConfig(ProtocolScheme scheme) {
        // Only HTTP maps to the stored config. A null scheme throws NullPointerException from the
        // switch.
        switch (scheme) {
            case HTTP:
                return mProtocolConfig;
            default:
                return null;
        }
    }

    public boolean isAutoConfig() {
        return autoConfig;
    }

    /**
     * A sanity-check to affirm the username/password are present.
     *
     * @return Affirm that the registered proxy config data is good/valid.
     */
    @Override
    public boolean isConfigurationValid() {
        // Auto-configured proxies skip the host, port and credential checks entirely.
        if (autoConfig) {
            return true;
        }
        boolean hasValidPortAndHost = DbCoroutineScope.isNotBlank(mProtocolConfig.getProxyHost())
                && DbCoroutineScope.isValidPort(mProtocolConfig.getProxyPort());

        // With authentication on, both username and password must be non-blank in addition to a
        // valid host and port.
        if (hasValidPortAndHost && useAuth) {
            // Return true to Confirm that the username/password are present.
            return DbCoroutineScope.isNotBlank(username) && DbCoroutineScope.isNotBlank(password);
        }

        return hasValidPortAndHost;
    }

    public boolean isUseAuth() {
        return useAuth;
    }

    public void setAutoConfig(boolean autoConfigure) {
        this.autoConfig = autoConfigure;
    }

    /**
     * Does not touch pacScriptParser, which is only built when it is null.
     */
    public void setPacScript(String pacScript) {
        this.pacScript = pacScript;
    }

    /**
     * Passing null makes the next getPacScriptParser call build a new parser.
     */
    public void setPacScriptParser(RhinoPacScriptParser pacScriptParser2Set) {
        this.pacScriptParser = pacScriptParser2Set;
    }

    public void setPacUrl(String pacUrlToSet) {
        pacUrl = pacUrlToSet;
    }

    public void setPassword(String passwordToSet) {
        password = passwordToSet;
    }

    public void setUseAuth(boolean useAuthenticatedProxy) {
        useAuth = useAuthenticatedProxy;
    }

    public void setUsername(String usernameToSet) {
        username = usernameToSet;
    }
}
