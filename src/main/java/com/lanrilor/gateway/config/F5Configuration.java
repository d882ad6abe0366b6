/*
 * Holds gateway settings for an F5 proxy over plain HTTP: the base class keeps the host URL and
 * port, and this class adds a separate host name, a username and password, and optional
 * configuration bytes with a shared secret that are set after construction. isConfigured accepts
 * the setup only when the URL, host and port pass the GeneralUtil checks and at least one of the
 * two credential forms is complete.
 */
package com.lanrilor.gateway.config;

import com.lanrilor.gateway.enums.ProtocolScheme;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.util.GeneralUtil;

public class F5Configuration extends BaseGatewayConfig {
    private byte[] configBytes = null;
    private String sharedSecret = null;
    protected String host = null;
    private String username;
    private String password;

    public F5Configuration(String hostUrl, int port, String host, String username, String password) {
        super(ProtocolScheme.HTTP, hostUrl, port, ProxySetupType.F5);
        this.host = host;
        this.username = username;
        this.password = password;
    }

    private boolean hasUserCredentials() {
        return GeneralUtil.isValidString(username) && GeneralUtil.isValidString(password);
    }

    private boolean hasBytesAndSecret() {
        return GeneralUtil.isValidBytes(configBytes) && GeneralUtil.isValidString(sharedSecret);
    }

    @Override
    public boolean isConfigured() {
        boolean configValid = false;
        if (GeneralUtil.isValidString(protocolConfig.getHost())
                && GeneralUtil.isValidString(host)
                && GeneralUtil.isValidNumber(protocolConfig.getPort())) {
            configValid = true;
        }

        // Either pair alone is enough; for example, bytes and a secret with a null username still
        // pass.
        return configValid && (hasBytesAndSecret() || hasUserCredentials());
    }

    @Override
    public ProtocolConfig getProtocolConfig(ProtocolScheme protocol) {
        // Only HTTP has a config here; HTTPS or any other scheme yields null.
        switch (protocol) {
            case HTTP:
                return protocolConfig;
            default:
                return null;
        }
    }

    public void setConfigBytes(byte[] configBytes) {
        this.configBytes = configBytes;
    }

    public void setSharedSecret(String sharedSecret) {
        this.sharedSecret = sharedSecret;
    }

    public byte[] getConfigBytes() {
        return this.configBytes;
    }

    public String getSharedSecret() {
        return sharedSecret;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getHost() {
        return host;
    }
}
