/*
 * Sends a GET to the DS server's trust service settings path and, on an HTTP 200 reply, reads the
 * Uri field of the JSON body. The successful and uri fields stay false and null until onResponse
 * runs, so callers read them only after send.
 */
package com.lanrilor.solleno.messages;

import android.text.TextUtils;

import com.lanrilor.core.Guard;
import com.lanrilor.net.BaseMessage;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves the trust service URL from the DS server
 */
public class TrustServiceDSMessage extends HttpGetMessage {

    static final String SETTINGS_PATH = "/deviceservices/TrustServiceSettings";

    private String serverUrl;

    private boolean successful;

    private String uri;

    private final static String LOG_TAG = "TrustServiceDSMessage";

    public TrustServiceDSMessage(String baseUrl) {
        super("");
        Guard.requireNonNull(baseUrl);
        this.serverUrl = baseUrl;
    }

    private void parseUri(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // getString throws when Uri is missing; the exception is logged and uri stays null,
            // while successful is still true.
            uri = obj.getString("Uri");
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "error parsing response", e);
        }
    }

    public String getUri() {
        return uri;
    }

    public boolean isSuccessful() {
        return successful;
    }

    @Override
    public ServerAddress2 getServerAddress() {
        if (!serverUrl.startsWith("http") && !serverUrl.startsWith("https")) {
            serverUrl = "https://" + serverUrl;
        }
        final ServerAddress2 connection = ServerAddress2.fromConnectionString(serverUrl, true);
        connection.setAppPath(SETTINGS_PATH);
        return connection;
    }

    @Override
    protected BaseMessage.TrustType getTrustModel() {
        return BaseMessage.TrustType.TRUST_ALWAYS;
    }

    @Override
    public void onResponse(byte[] serverResponse) {
        super.onResponse(serverResponse);

        // Any status other than 200 sets successful to false and leaves uri unchanged.
        if (getResponseStatusCode() == 200) {
            successful = true;
            String response = new String(serverResponse);
            Logger.d(LOG_TAG, "response :" + response);
            // An empty body skips parsing, so uri stays null even though the reply counts as
            // successful.
            if (!TextUtils.isEmpty(response)) {
                parseUri(response);
            }
        } else {
            successful = false;
        }
    }
}
