/*
 * Builds a GET request for a host's pinned keys from the trust service, with the target URL as the
 * URL query parameter and TRUST_WITH_AW_ROOT as the trust type.
 */
package com.lanrilor.solleno.messages;

import com.lanrilor.core.Guard;
import com.lanrilor.net.BaseMessage;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

public class TSPinnedPublicKeyMessage extends HttpGetMessage {

    private static final String URL_FORMAT = "%s/SSLPinning/Settings?URL=%s";
    private String targetUrl;
    private String baseUrl;

    public TSPinnedPublicKeyMessage(String baseUrl, String targetUrl) {
        super("");
        Guard.requireNonNull(baseUrl);
        Guard.requireNonNull(targetUrl);
        this.targetUrl = targetUrl;
        this.baseUrl = baseUrl;
    }

    @Override
    public ServerAddress2 getServerAddress() {
        if (!baseUrl.startsWith("http") && !baseUrl.startsWith("https")) {
            baseUrl = "https://" + baseUrl;
        }
        final ServerAddress2 connection = ServerAddress2.fromConnectionString(String.format(URL_FORMAT, baseUrl, targetUrl), true);
        return connection;
    }

    @Override
    protected BaseMessage.TrustType getTrustModel() {
        return BaseMessage.TrustType.TRUST_WITH_AW_ROOT;
    }

}
