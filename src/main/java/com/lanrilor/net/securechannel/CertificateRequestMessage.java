/*
 * Requests a device certificate over an HTTPS GET and turns the plist reply into a
 * CertificateResponse. getServerAddress builds the URL on every call from endpoint and deviceUid,
 * so both fields must be set before sending. onResponse stores the parsed result in checkInConfig.
 * getCheckInConfig hands that result out.
 */
package com.lanrilor.net.securechannel;

import app.network.NullChecks;

import app.util2.Logger2;

import com.lanrilor.core.ByteArray;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.plist.PlistDictionary;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

public class CertificateRequestMessage extends HttpGetMessage {

    /**
     * Sent as the uid query parameter. It is mutable and read afresh each time the address is
     * built.
     */
    public String deviceUid;

    public final String endpoint;
    /**
     * Set only when a response parses successfully. An empty or invalid later response leaves any
     * earlier value in place.
     */
    public CertificateResponse checkInConfig = null;

    /**
     * @param userAgent user agent that describes this certificate request
     * @param deviceUid unique id of the device
     * @param endpoint  connection endpoint for the request
     */
    public CertificateRequestMessage(String userAgent, String deviceUid, String endpoint) {
        super(userAgent);

        this.deviceUid = deviceUid;
        this.endpoint = endpoint;
    }

    @Override
    public int getConnectionTimeout() {
        // 5 * 60 * 1000 = 300000 ms, or five minutes. The read timeout in getSoTimeout uses the
        // same value.
        return 5 * 60 * 1000;
    }

    @Override
    public Map<String, String> getCustomHttpHeaders() {
        Map<String, String> customHeaders = new HashMap<>(1);
        customHeaders.put("Accept", ISecureChannel.Version.ALL.getValue());

        return customHeaders;
    }

    @Override
    public ServerAddress2 getServerAddress() {
        // ServerAddress2 forces the scheme to https, and the path and query are replaced below.
        // Only the host and any explicit port come from endpoint.
        ServerAddress2 serverAddress = ServerAddress2.fromConnectionString(endpoint, true);
        serverAddress.setPath("/deviceservices/ConnectionEndPoint.aws/v2");

        serverAddress.clearQueryParameters();

        serverAddress.addQueryParameter("uid", deviceUid);
        serverAddress.addQueryParameter("deviceType", String.valueOf(5));

        return serverAddress;
    }

    @Override
    public int getSoTimeout() {
        return 5 * 60 * 1000;
    }

    @Override
    public void onResponse(byte[] certificateResponse) {
        NullChecks.checkNotNull(certificateResponse);

        String stringCertificateResponse = new String(certificateResponse);

        // The bytes are decoded with the platform default charset. An empty body is ignored
        // without logging.
        if (stringCertificateResponse.length() <= 0) {
            return;
        }

        // The full reply text is logged only when logging is enabled.
        if (Logger.isLoggingEnabled()) {
            Logger2.debug("Response received from server:\r\n" + stringCertificateResponse);
        }

        final PlistDictionary xmlDict = new PlistDictionary();
        try {
            xmlDict.parseXml(stringCertificateResponse);
            // A value of the wrong type throws a ClassCastException. The broad catch below logs
            // it, and checkInConfig stays unchanged.
            final ByteArray cmsData = (ByteArray) xmlDict.getValue("certificate");
            final String checkinEndpoint = (String) xmlDict.getValue("checkInURL");

            checkInConfig = new CertificateResponse(cmsData.getBytes(), checkinEndpoint);
        } catch (Exception ex) {
            Logger2.error("The XML from the server is invalid.", ex);
        }

    }

    public CertificateResponse getCheckInConfig() {
        // Never returns null; EMPTY is used until a response has been parsed.
        return checkInConfig == null ? CertificateResponse.EMPTY : checkInConfig;
    }

}
