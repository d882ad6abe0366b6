package com.lanrilor.tunnelsdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One traffic rule of the tunnel server configuration: what to do (the action code) with traffic
 * to the listed domains, in the order of the sequence numbers; for proxy actions, the proxy's host
 * and port, and for the authenticated tunnel proxy, its authentication type.
 */
public class TrafficRuleInfo {

    /** Authentication of the proxy behind the tunnel (action "tunnelproxy"). */
    public enum ProxyType {
        BASIC,
        NTLM
    }

    private int action;
    private int sequenceNumber;
    private final List<String> domains = new ArrayList<>();
    private ProxyType proxyType;
    private String proxyHost;
    private int proxyPort;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void addDomain(String domain) {
        domains.add(domain);
    }

    public String[] getDomains() {
        return domains.toArray(new String[0]);
    }

    public ProxyType getProxyType() {
        return proxyType;
    }

    public void setProxyType(ProxyType proxyType) {
        this.proxyType = proxyType;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }
}
