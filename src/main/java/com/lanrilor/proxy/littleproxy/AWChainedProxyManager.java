/*
 * Chooses the upstream route for each request LittleProxy hands it, by appending a
 * direct-connection marker, an HTTP proxy, or the routes a PAC script yields. lookupChainedProxies
 * is the entry point: it checks the client, then tries the fixed direct-access list, the PAC V2
 * settings, the tunnel SDK path and the tunnelled-domain list, in that order. It hands the request
 * to one helper method and then returns, so the queue holds the routes from a single decision. The
 * collaborators live in public fields that the constructors set.
 */
package com.lanrilor.proxy.littleproxy;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanrilor.gateway.IProxyServerToProxyService;
import com.lanrilor.gateway.config.BaseGatewayConfig;
import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.gateway.config.ProtocolConfig;
import com.lanrilor.gateway.config.StdProxyConfiguration;
import com.lanrilor.gateway.config.TunnelConfiguration;
import com.lanrilor.gateway.datamodel.GatewayDataModel;
import com.lanrilor.gateway.enums.PacV2RoutingMode;
import com.lanrilor.proxy.utils.clientverifier.ClientVerifier;
import com.lanrilor.proxy.utils.clientverifier.ClientVerifierImpl;
import com.lanrilor.tunnel.TunnelManager;

import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpRequest;

import app.util2.UrlUtils;
import app.util2.Logger2;

import java.util.List;
import java.util.Queue;

import app.logging6.LogInfoProvider;

import v.k1_2;

import org.littleshoot.proxy.ChainedProxy;
import org.littleshoot.proxy.ChainedProxyAdapter;
import org.littleshoot.proxy.ChainedProxyManager;
import org.littleshoot.proxy.impl.ClientDetails;

import app.preferences.secure.SDKContextHolder;

import sec.ServiceLocator;

/**
 * Decides the upstream route for each proxied request by appending entries to chainedProxies, in
 * the order they should be tried. A rejected client gets an empty queue, so its request is refused.
 */
public class AWChainedProxyManager implements ChainedProxyManager {

    public GatewayConfigManager gatewayConfigManager;
    public IProxyServerToProxyService proxyService;
    public TunnelManager tunnelManager;
    public ClientVerifier clientVerifier;
    public DirectAccessUrlChecker directAccessUrlChecker;

    /**
     * Builds a default checker and verifier and resolves the tunnel manager from the SDK context,
     * so SDKContextHolder must already hold a context when this runs.
     */
    public AWChainedProxyManager(GatewayConfigManager gatewayConfigManager,
                                 IProxyServerToProxyService proxyService) {
        this(gatewayConfigManager, proxyService, new DirectAccessUrlChecker(),
                new ClientVerifierImpl(),
                TunnelManager.Companion.resolve(SDKContextHolder.getSDKContext().getContext()));
    }

    @k1_2
    public AWChainedProxyManager(GatewayConfigManager gatewayConfigManager, IProxyServerToProxyService proxyService,
                                 DirectAccessUrlChecker directAccessUrlChecker, ClientVerifier clientVerifier,
                                 TunnelManager tunnelManager) {
        this.gatewayConfigManager = gatewayConfigManager;
        this.proxyService = proxyService;
        this.directAccessUrlChecker = directAccessUrlChecker;
        this.clientVerifier = clientVerifier;
        this.tunnelManager = tunnelManager;
    }

    public final String getTargetUrl(HttpRequest httpRequest) {
        String requestUri = httpRequest.uri();
        boolean httpConnect = (httpRequest.method() == HttpMethod.CONNECT);

        String targetUrl = requestUri;
        if (httpConnect) {
            targetUrl = "https://" + requestUri;
        }
        return targetUrl;
    }

    /**
     * Queues LittleProxy's direct-connection marker, so the target is reached without another
     * proxy in between.
     */
    public final void useDirectConnection(HttpRequest httpRequest, Queue<ChainedProxy> chainedProxies) {
        Logger2.debug("Proxy", "Using direct connection (not tunneling) for : " +
                httpRequest.uri());
        chainedProxies.add(ChainedProxyAdapter.FALLBACK_TO_DIRECT_CONNECTION);
    }

    /**
     * Appends the routes from the gateway config's PAC script in the script's order. PacFileUtil
     * returns an empty list when the parser is null or evaluation throws, and then nothing is
     * appended.
     */
    public final void tunnelViaPacV2(HttpRequest httpRequest, String host, Queue<ChainedProxy> chainedProxies) {
        Logger2.debug("Proxy", "Using PAC V2 rules for tunnelling for : " +
                httpRequest.uri());
        String targetUrl = getTargetUrl(httpRequest);
        List<ChainedProxy> proxyFromPac = PacFileUtil.getProxyFromPac(gatewayConfigManager.getProxyConfig().
                getPacScriptParser(), targetUrl, host, httpRequest);
        for (ChainedProxy proxy : proxyFromPac) {
            chainedProxies.add(proxy);
        }
    }

    /**
     * With auto-config on, this uses the PAC script of the given standard-proxy configuration.
     * Otherwise it queues one HttpChainedProxy from the gateway's HTTP protocol config, with no
     * Proxy-Authorization header, because the two-argument constructor leaves authHeader null.
     */
    public final void tunnelViaStdProxy(HttpRequest httpRequest, String host,
                                        Queue<ChainedProxy> chainedProxies,
                                        StdProxyConfiguration proxyConfig) {
        if (proxyConfig.isAutoConfig()) {
            Logger2.debug("Proxy", "Using PAC file for proxy determination.");
            String targetUrl = getTargetUrl(httpRequest);
            List<ChainedProxy> proxyFromPac = PacFileUtil.getProxyFromPac(proxyConfig.getPacScriptParser(),
                    targetUrl, host, httpRequest);
            for (ChainedProxy proxy : proxyFromPac) {
                chainedProxies.add(proxy);
            }
        } else {
            Logger2.debug("Proxy", "AutoConfig not enabled.");
            ProtocolConfig proxyConfigHttp = gatewayConfigManager.getProxyConfigHttp();
            chainedProxies.add(new HttpChainedProxy(proxyConfigHttp.getProxyHost(), proxyConfigHttp.getProxyPort()));
        }
    }


    /**
     * Reordering the branches below changes which route wins. For example, a URL on the
     * direct-access list goes direct even when PAC V2 is configured.
     */
    @Override
    public void lookupChainedProxies(HttpRequest httpRequest, Queue<ChainedProxy> chainedProxies, ClientDetails clientDetails) {

        Logger2.debug("Proxy", "In lookup chained proxy");

        // address keeps the port and is matched against the tunnelled domains. host drops it and
        // is what PAC evaluation and the tunnel's routing lookup receive: "intranet.local:8443"
        // gives host "intranet.local".
        String address = HostAndPortUtil.parseHostAndPort(httpRequest);
        String host = HostAndPortUtil.parseHost(httpRequest);

        // On Android 10 (API level Q) and later the client check is skipped. On older releases the
        // connecting address must pass clientVerifier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || clientVerifier.isClientValid(clientDetails.getClientAddress())) {
            if (directAccessUrlChecker.shouldUseDirect(httpRequest.uri())) {
                useDirectConnection(httpRequest, chainedProxies);
                return;
            }

            //If PAC V2 is selected to route requests
            if (!gatewayConfigManager.isAppTunnelEnabled() && gatewayConfigManager.isPacV2Enabled() && gatewayConfigManager.getPacV2RoutingMode() == PacV2RoutingMode.FALLBACK_FROM_APP_TUNNEL) {
                // Reached only when the app tunnel is off and PAC V2 is in fallback mode. The PAC
                // result then decides the route before the tunnel SDK or the tunnelled domains are
                // looked at.
                tunnelViaPacV2(httpRequest, host, chainedProxies);
                return;
            }

            if (gatewayConfigManager.isTunnelSdkEnabled()) {
                LogInfoProvider logInfoProvider = LogInfoProvider.INSTANCE;
                int tunnelLogLevel = logInfoProvider.getLoggingProfile((Context) ServiceLocator.get(Context.class), null).getLogLevelCode();

                // The tunnel manager gets the current logging profile's level before its routing
                // type is queried below.
                tunnelManager.setLogLevel(tunnelLogLevel);
                // PAC V2 fallback applies only when the tunnel reports routing type 0 for this
                // host and the request is not for the device services URL. Other requests fall to
                // the route-all check and then go direct.
                if ((gatewayConfigManager.isPacV2Enabled() && gatewayConfigManager.getPacV2RoutingMode() == PacV2RoutingMode.FALLBACK_FROM_APP_TUNNEL && tunnelManager.getRoutingType(host) == 0) && !UrlUtils.matchesRequestHost(httpRequest, gatewayConfigManager.getDeviceServicesUrl())) {
                    tunnelViaPacV2(httpRequest, host, chainedProxies);
                } else if (gatewayConfigManager.isPacV2Enabled() && gatewayConfigManager.getPacV2RoutingMode() == PacV2RoutingMode.ROUTE_ALL_VIA_PACV2) {
                    // In route-all mode, a missing PAC V2 script is loaded from GatewayDataModel
                    // and stored on the config, which the cast treats as a TunnelConfiguration.
                    // The request itself is still queued as direct.
                    if (TextUtils.isEmpty(gatewayConfigManager.getProxyConfig().getPacV2Script())) {
                        GatewayDataModel gatewayDataModel = new GatewayDataModel(SDKContextHolder.getSDKContext().getContext());
                        ((TunnelConfiguration) gatewayConfigManager.getProxyConfig()).setPacV2Script(gatewayDataModel.getPacV2Script());
                    }
                    useDirectConnection(httpRequest, chainedProxies);
                } else {
                    useDirectConnection(httpRequest, chainedProxies);
                }

            } else if (UrlUtils.isTunnelledDomain(address, gatewayConfigManager.getProxyConfig().getAppTunnelledDomains(),
                    gatewayConfigManager.getProxyConfig().allowAllNonFqdnViaProxy())) {
                BaseGatewayConfig proxyConfig = gatewayConfigManager.getProxyConfig();
                Logger2.debug("Proxy", String.format("'%s' : tunnelling through Std proxy.", host));
                StdProxyConfiguration stdProxyConfiguration = (StdProxyConfiguration) proxyConfig;
                tunnelViaStdProxy(httpRequest, host, chainedProxies, stdProxyConfiguration);
            } else {
                Logger2.debug("Proxy", String.format("'%s' : Not tunnelling through MAG or standard proxy. Fallback to direct connection .", address));
                // A host outside the tunnelled domains still goes through PAC V2 when fallback
                // mode is set.
                if (gatewayConfigManager.isPacV2Enabled() && gatewayConfigManager.getPacV2RoutingMode() == PacV2RoutingMode.FALLBACK_FROM_APP_TUNNEL) {
                    tunnelViaPacV2(httpRequest, host, chainedProxies);
                } else {
                    useDirectConnection(httpRequest, chainedProxies);
                }
            }
        } else {
            Logger2.debug("Proxy", "check the remote address");
            // Clears the queue, so no route is left for the unverified client and its request is
            // refused.
            chainedProxies.clear();
        }
    }
}
