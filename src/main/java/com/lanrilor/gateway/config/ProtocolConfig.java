package com.lanrilor.gateway.config;

import com.lanrilor.gateway.enums.ProtocolScheme;

import app.util2.UrlUtils;

/**
 * One scheme, host and port triple. Fields are private with no setters, so values are fixed at
 * construction.
 */
public class ProtocolConfig {

    private static final String PROXY_PORT_SEPARATOR = ":";

    private ProtocolScheme mProxyScheme;
    private String mProxyHost;
    /** The configured proxy port. */
    private int mProxyPort;

    /**
     * Constructor
     * @param proxyScheme Proxy configuration scheme.
     * @param proxyHost Proxy host Ip Address.
     * @param proxyPort Proxy port.
     */
    public ProtocolConfig(ProtocolScheme proxyScheme, String proxyHost, int proxyPort) {
        mProxyScheme = proxyScheme;
        mProxyHost = proxyHost;
        mProxyPort = proxyPort;
    }

    /**
     * @return This configuration's scheme: e.g. HTTP, HTTPS, FTP, SOCKS5.
     */
    public ProtocolScheme getProtocolScheme() {
        return mProxyScheme;
    }

    /**
     * @return Proxy host Ip Address.
     */
    public String getProxyHost() {
        return mProxyHost;
    }

    /**
     * @return Proxy port.
     */
    public int getProxyPort() {
        return mProxyPort;
    }

    /**
     * A sanity-check to affirm the host and port are set.
     *
     * @return True if the proxy host and port are configured.
     */
    public boolean isValid() {
        // Requires a non-empty host and a positive port. The PAC v2 placeholder (null host, port
        // 0) fails both.
        return (UrlUtils.isNonEmpty(mProxyHost) && UrlUtils.isPositive(mProxyPort));
    }

    public String stringify() {
        return mProxyHost + PROXY_PORT_SEPARATOR + mProxyPort;
    }
}
