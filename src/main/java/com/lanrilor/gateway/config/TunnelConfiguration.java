package com.lanrilor.gateway.config;

import android.text.TextUtils;

import com.lanrilor.gateway.enums.ProtocolScheme;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.tunnelsdk.model.TrafficRuleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The tunnel gateway's configuration, as the tunnel SDK config fetch parses it from the console's
 * answer (server host and port, the gateway's root certificate, the traffic rules, the SCEP
 * certificate issuer and one-time token URL) and as it is cached, serialized with Gson, in the SDK
 * preferences ("tunnel_sdk_config"). ServerConfiguration hands its values to the tunnel SDK.
 */
public class TunnelConfiguration extends BaseGatewayConfig {

    /** PEM root certificate of the tunnel gateway; null when none is configured. */
    private String serverRoot;
    private String clientCertGUID = "";
    private String scepTokenUrl = "";
    private String scepToken = "";
    private String clientCertPublic = "";
    private String clientCertPrivate = "";
    private String locationIsocode = "";
    private String deviceUDID = "";
    private String deviceName = "";
    private int logLevel;
    private int serverConnectionType;
    private int onDemandServerConnTimeOut;
    private final List<TrafficRuleInfo> trafficRules = new ArrayList<>();

    public TunnelConfiguration(String host, int port) {
        super(ProtocolScheme.HTTPS, host, port, ProxySetupType.TUNNEL);
    }

    /** For Gson, which reads a cached configuration: the fields' defaults hold until it sets them. */
    private TunnelConfiguration() {
        this(null, 0);
    }

    /**
     * Valid when the gateway's host and port are set and the client certificate the tunnel
     * authenticates with is there.
     */
    @Override
    public boolean isConfigurationValid() {
        return mProtocolConfig.isValid()
                && !TextUtils.isEmpty(clientCertPublic)
                && !TextUtils.isEmpty(clientCertPrivate);
    }

    /** The tunnel gateway is reached over HTTPS; HTTP traffic goes the same way. */
    @Override
    public ProtocolConfig getProtocolConfig(ProtocolScheme scheme) {
        switch (scheme) {
            case HTTP:
            case HTTPS:
                return mProtocolConfig;
            default:
                return null;
        }
    }

    public String getServerAddress() {
        return mProtocolConfig.getProxyHost();
    }

    public int getServerPort() {
        return mProtocolConfig.getProxyPort();
    }

    public String getServerRoot() {
        return serverRoot;
    }

    public void setServerRoot(String serverRoot) {
        this.serverRoot = serverRoot;
    }

    public String getClientCertGUID() {
        return clientCertGUID;
    }

    public void setClientCertGUID(String clientCertGUID) {
        this.clientCertGUID = clientCertGUID;
    }

    public String getScepTokenUrl() {
        return scepTokenUrl;
    }

    public void setScepTokenUrl(String scepTokenUrl) {
        this.scepTokenUrl = scepTokenUrl;
    }

    /** The one-time token for the client certificate's SCEP enrolment; empty until requested. */
    public String getScepToken() {
        return scepToken == null ? "" : scepToken;
    }

    public void setScepToken(String scepToken) {
        this.scepToken = scepToken;
    }

    public String getClientCertPublic() {
        return clientCertPublic;
    }

    /** The client certificate, PEM (set by the tunnel's client certificate fetch). */
    public void setClientCertPublic(String clientCertPublic) {
        this.clientCertPublic = clientCertPublic;
    }

    public String getClientCertPrivate() {
        return clientCertPrivate;
    }

    /** The client certificate's private key, PEM (set by the tunnel's client certificate fetch). */
    public void setClientCertPrivate(String clientCertPrivate) {
        this.clientCertPrivate = clientCertPrivate;
    }

    public String getLocationIsocode() {
        return locationIsocode;
    }

    public String getDeviceUDID() {
        return deviceUDID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public int getServerConnectionType() {
        return serverConnectionType;
    }

    public int getOnDemandServerConnTimeOut() {
        return onDemandServerConnTimeOut;
    }

    /** The traffic rules in the order they were added (their sequence numbers count from 1). */
    public List<TrafficRuleInfo> getTrafficRules() {
        return trafficRules;
    }

    public void addTrafficRule(TrafficRuleInfo trafficRule) {
        trafficRules.add(trafficRule);
    }

    public TrafficRuleInfo[] getTrafficRulesArray() {
        return trafficRules.toArray(new TrafficRuleInfo[0]);
    }
}
