/*
 * Enumerates proxy protocol schemes, each carrying its upper-case name as scheme text. The
 * *_SCHEME constants hold the same strings as compile-time constants.
 */
package com.lanrilor.gateway.enums;

public enum ProtocolScheme {
    HTTP("HTTP"), HTTPS("HTTPS"), FTP("FTP"), SOCKS5("SOCKS5");
    public static final String HTTP_SCHEME = "HTTP";
    public static final String HTTPS_SCHEME = "HTTPS";
    public static final String FTP_SCHEME = "FTP";
    public static final String SOCKS5_SCHEME = "SOCKS5";
    public String scheme;

    ProtocolScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Each call returns a new array in declaration order.
     */
    public static ProtocolScheme[] getAllSchemes() {
        return new ProtocolScheme[]{HTTP, HTTPS, FTP, SOCKS5};
    }

    public String getScheme() {
        return scheme;
    }
}
