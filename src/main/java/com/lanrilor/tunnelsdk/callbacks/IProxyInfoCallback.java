/*
 * Contract for supplying proxy credentials prompts and per-destination proxy details.
 */
package com.lanrilor.tunnelsdk.callbacks;

public interface IProxyInfoCallback {

    void credentialsForProxy(String pacUrl, String proxyHost, int proxyPort);

    String proxyDetailsForDomainOrIP(String domainOrIP);
}
