/*
 * Defines the gateway configuration that proxy code reads: identity and server values, standard
 * proxy settings, deprecated Kerberos accessors, app tunnel domain rules and PAC v1 and v2 sources
 * and scripts. GatewayDataModel implements it from SDK settings and preferences.
 */
package com.lanrilor.gateway.datamodel;

import com.lanrilor.gateway.ConsoleVersion;
import com.lanrilor.gateway.enums.PacV2RoutingMode;
import com.lanrilor.gateway.enums.ProxySetupType;

public interface IGatewayDataModel {

    //group id
    String getGroupId();
    ConsoleVersion getConsoleVersion();
    //AW host name
    String getAwHost();
    byte[] getHmac();
    String getUserAgent();

    //Tunnels data

    String getStdServer();
    int getStdPort();
    String getStdEnabled();
    String getStdUser();
    String getStdPass();
    boolean getStdUseAuth();
    boolean getStdAutoConfig();
    String getStdUrlSource();
    /**
     * @deprecated The kerberos property is deprecated from SDK
     * */
    @Deprecated
    boolean getEnableKerberos();

    @Deprecated
    String getKKdcpServer();
    @Deprecated
    String getKdcServerIp();
    @Deprecated
    String getKerberosRealm();

    boolean isProxyEnabled();
    /**
     * In GatewayDataModel this performs a network fetch, so callers should expect blocking I/O.
     */
    String getPacScript();

    ProxySetupType getProxySetupType();

    String getAppTunnelDomains();

    boolean allowAllNonFQDNDomainsViaProxy();

    PacV2RoutingMode getPacV2RoutingMode();

    String getPacV2Url();

    String getPacV2Script();
}
