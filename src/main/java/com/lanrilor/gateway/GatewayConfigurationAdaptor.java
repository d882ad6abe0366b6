/*
 * Builds a proxy configuration object from the gateway data model. When the proxy is enabled, only
 * the basic username/password type is accepted; it yields a standard proxy configuration that also
 * carries the PACv2 settings, and a tunnelling event is recorded. When the proxy is disabled, a
 * PACv2-only configuration is built if a PACv2 URL is set and the routing mode is
 * FALLBACK_FROM_APP_TUNNEL. Every other case throws a GatewayException whose error code comes from
 * the constants here.
 */
package com.lanrilor.gateway;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.gateway.config.BaseGatewayConfig;
import com.lanrilor.gateway.config.PacV2ProxyConfiguration;
import com.lanrilor.gateway.config.StdProxyConfiguration;
import com.lanrilor.gateway.datamodel.IGatewayDataModel;
import com.lanrilor.gateway.enums.PacV2RoutingMode;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.storage.PreferenceErrorListener;

import util.Log2;
import app.util2.ErrorReporter2;

import annotations.Annotated;

public class GatewayConfigurationAdaptor {


    public static final String LOG_TAG = "GatewayConfAdaptor";
    /**
     * createProxyConfiguration passes PROXY_TYPE_NOT_SUPPORTED and PROXY_NOT_ENABLED as the
     * GatewayException error code, so getErrCode() returns 3 or 4 respectively.
     */
    public static final int NO_NETWORK = 0;
    public static final int PAC_FILE_FETCH_FAILED = 1;
    public static final int PROXY_TYPE_NOT_SUPPORTED = 3;
    public static final int PROXY_NOT_ENABLED = 4;
    public IGatewayDataModel gatewayDataModel;
    public Context context;

    public GatewayConfigurationAdaptor(Context context, IGatewayDataModel gatewayDataModel) {
        this.gatewayDataModel = gatewayDataModel;
        this.context = context;
    }


    @Annotated
    public BaseGatewayConfig createProxyConfiguration() throws GatewayException {
        // Read before the enabled check, so the type is logged even when the proxy is off.
        final ProxySetupType proxyType = this.gatewayDataModel.getProxySetupType();

        Log2.info(LOG_TAG, "ProxyType = " + proxyType);

        if (gatewayDataModel.isProxyEnabled()) {
            // Although default is listed first, it only applies to types other than
            // BASIC_USERNAME_PASSWORD; PACV2, for instance, throws here when the proxy is enabled.
            switch (proxyType) {
                default:
                    throw new GatewayException(PROXY_TYPE_NOT_SUPPORTED, "Proxy type not supported or proxy type is non");
                case BASIC_USERNAME_PASSWORD:
                    final BaseGatewayConfig baseGatewayConfig = buildStdProxyConfiguration();
                    // Recorded only after the configuration has been built.
                    ErrorReporter2.record(context, PreferenceErrorListener.PreferenceErrorCode.TUNNELLING,
                            "Tunnelling through standard proxy");
                    return baseGatewayConfig;
            }
        } else if (!TextUtils.isEmpty(gatewayDataModel.getPacV2Url())
                && gatewayDataModel.getPacV2RoutingMode() == PacV2RoutingMode.FALLBACK_FROM_APP_TUNNEL) {
            // Reached only when the proxy is disabled, the PACv2 URL is non-empty and the routing
            // mode is FALLBACK_FROM_APP_TUNNEL; a set URL with any other mode falls through to
            // PROXY_NOT_ENABLED.
            Log2.debug(LOG_TAG, "App Tunnel is disabled; PacV2Url is present, so starting of internal proxy; ");
            return buildPacV2Configuration();
        } else {
            throw new GatewayException(PROXY_NOT_ENABLED, "Proxy not enabled");
        }
    }


    public final BaseGatewayConfig buildStdProxyConfiguration() {
        // Copies server, port, auth flag, credentials, PAC source, auto-config flag, PAC script
        // and the non-FQDN rule, then the three PACv2 fields, so the standard config can also
        // route by PACv2.
        final StdProxyConfiguration stdProxyConfiguration =
                new StdProxyConfiguration(gatewayDataModel.getStdServer(), gatewayDataModel.getStdPort());

        stdProxyConfiguration.setAppTunnelledDomains(gatewayDataModel.getAppTunnelDomains());
        stdProxyConfiguration.setUseAuth(gatewayDataModel.getStdUseAuth());
        stdProxyConfiguration.setUsername(gatewayDataModel.getStdUser());
        stdProxyConfiguration.setPassword(gatewayDataModel.getStdPass());

        stdProxyConfiguration.setPacUrl(gatewayDataModel.getStdUrlSource());
        stdProxyConfiguration.setAutoConfig(gatewayDataModel.getStdAutoConfig());
        stdProxyConfiguration.setPacScript(gatewayDataModel.getPacScript());
        stdProxyConfiguration.setAllowAllNonFqdnViaProxy(gatewayDataModel.allowAllNonFQDNDomainsViaProxy());

        stdProxyConfiguration.setPacV2Url(gatewayDataModel.getPacV2Url());
        stdProxyConfiguration.setPacV2RoutingMode(gatewayDataModel.getPacV2RoutingMode());
        stdProxyConfiguration.setPacV2Script(gatewayDataModel.getPacV2Script());

        return stdProxyConfiguration;
    }

    public final BaseGatewayConfig buildPacV2Configuration() {
        // Carries only the PACv2 URL, routing mode and script; it has no server, port or
        // credentials.
        final PacV2ProxyConfiguration pacV2ProxyConfiguration = new PacV2ProxyConfiguration();
        pacV2ProxyConfiguration.setPacV2Url(gatewayDataModel.getPacV2Url());
        pacV2ProxyConfiguration.setPacV2RoutingMode(gatewayDataModel.getPacV2RoutingMode());
        pacV2ProxyConfiguration.setPacV2Script(gatewayDataModel.getPacV2Script());

        return pacV2ProxyConfiguration;
    }
}
