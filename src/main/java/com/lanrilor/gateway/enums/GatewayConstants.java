/*
 * Holds preference keys for PAC v2, namely the URL, the routing mode and the cached script, which
 * GatewayDataModel reads from or writes to app preferences. It also holds the loopback proxy host
 * and fixed certificate error message strings.
 */
package com.lanrilor.gateway.enums;

/**
 * Gateway specific constants
 */

public class GatewayConstants {
    public static final String PAC_V2_URL = "BrowserPacURL";
    public static final String PAC_V2_SCRIPT_DATA = "PacV2ScriptData";
    public static final String PAC_V2_ROUTING_MODE = "BrowserPacMode";
    public static final String LOCAL_PROXY_HOST = "127.0.0.1";
    public static final String MAG_SSL_CERT_ERROR = "Not trusted server certificate";
    public static final String MAG_SSL_CERT_ERROR_LOLLIPOP = "Could not find trusted public key";

    /**
     * @deprecated The kerberos property is deprecated from SDK
     * */
    @Deprecated
    public static final String AW_KERBEROS_MESSAGE_STRING = "AWPROXYKERB";
}
