/*
 * Sends an HTTP GET for CERT_PATH on the host saved in preferences and keeps the reply. A 200
 * response fills body, headers and received, then Gson parses body as JSON into parsedResponse.
 * Any other status is logged, and body stays empty, headers and parsedResponse stay null and
 * received stays false.
 */
package com.lanrilor.bizlib.rensalia;

import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;
import com.google.gson.Gson;

import rensalia.RensaLiaResponse;

import app.util2.ServerConnectionBuilder;
import app.util2.Logger2;

import java.util.List;
import java.util.Map;

import app.network.NullChecks;

import app.preferences.secure.SDKContextHolder;

public class RensaLiaCheckMessage extends HttpGetMessage {

    public static final String CERT_PATH = "/deviceservices/policysigningcertificate?requestType=x5c";
    public static final String LOG_TAG = "PolicySignChkMsg";
    public RensaLiaResponse parsedResponse;
    public Map<String, List<String>> headers;
    public String body = "";
    public boolean received = false;

    public RensaLiaCheckMessage() {
        super("");
        // The user agent is read once, at construction, from the "userAgent" preference; a missing
        // value becomes an empty string.
        mUserAgent = SDKContextHolder.getSDKContext().getPreferences().getString("userAgent", "");
    }


    @Override
    public ServerAddress2 getServerAddress() {
        // A new address is built on every call, with its host taken from the "host" preference, or
        // empty if that is unset.
        ServerAddress2 output = new ServerConnectionBuilder().createServerConfig();
        output.setHost(SDKContextHolder.getSDKContext().getPreferences().getString("host", ""));
        output.setPath(CERT_PATH);
        return output;
    }

    @Override
    public void onResponse(byte[] response) {
        NullChecks.checkNotNull(response);
        if (getResponseStatusCode() != 200) {
            Logger2.error(LOG_TAG, String.format("RensaLiaCheckMessage HTTP Response Status Code: %s", getResponseStatusCode()));
            return;
        }

        body = new String(response);
        headers = getResponseHeaders();
        // received is set before parsing, so a Gson error on a malformed body leaves received true
        // while parsedResponse is still null.
        received = true;
        parsedResponse = new Gson().fromJson(body, RensaLiaResponse.class);

    }

    public RensaLiaResponse getParsedResponse() {
        return parsedResponse;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public boolean isReceived() {
        return received;
    }
}
