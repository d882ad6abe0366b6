/*
 * Contract for the integrated-authentication data source: storing and reading credentials,
 * deciding whether a host uses integrated authentication, and reporting gateway, proxy and
 * configuration state. IntegratedAuthDataModelImpl implements it over SDK configuration,
 * credential caches and gateway data.
 */
package com.lanrilor.auth.helpers;

import com.lanrilor.gateway.ConsoleVersion;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.login.UserCredential;

public interface IntegratedAuthDataModel
{
    void storeCredentials(String username, String password);

    void storeNonIACredentials(String host, String username, String password);

    boolean isIntegratedAuthEnabled();

    boolean isIntegratedAuthDomain(String host);

    String getFullUsername();

    String getCachedValue(String key);

    UserCredential getUserCredential(String host);

    String getUsername();

    String getDomain();

    String getPassword();

    ProxySetupType getProxySetupType();

    String getGatewayUrl();

    String getGatewayHostName();

    boolean isConfigured();

    ConsoleVersion getConsoleVersion();
}
