/*
 * Fetches the console version over HTTP GET from a URL built once in the constructor by appending
 * the discover path to the given base URL. Callers run send(), which routes the reply through
 * onResponse() and logs any exception instead of throwing it, then read getVersion(). The version
 * field is the only result: it is set from the JSON body of a 200 reply and is left untouched
 * otherwise.
 */
package com.lanrilor.console;

import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

import app.util2.Logger2;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.NullChecks;

public class ConsoleVersion extends HttpGetMessage {

    public static final String LOG_TAG = "Console_Info";
    public static final String DISCOVER_PATH = "/awdiscover/";

    public String consoleUrl;
    public String version;

    public ConsoleVersion(String userAgent, String url) {
        super(userAgent);

        initConsoleUrl(url);
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public ServerAddress2 getServerAddress() {
        return ServerAddress2.fromConnectionString(consoleUrl, true);
    }

    @Override
    public void onResponse(final byte[] responsePayload) {
        NullChecks.checkNotNull(responsePayload);

        // The version is read only from a 200 response's "LanriLor" key. Every other outcome
        // leaves version null.
        if (getResponseStatusCode() == HttpURLConnection.HTTP_OK) {
            String payload = new String(responsePayload);
            Logger2.info(LOG_TAG, "Response : " + payload);

            try {
                final JSONObject jsonObject = new JSONObject(payload);
                version = jsonObject.getString("LanriLor");
            } catch (JSONException e) {
                Logger2.error("Jason Exception while parsing Console version : " + e);
            }
        } else {
            Logger2.warn(LOG_TAG, String.format("Console Version HTTP Response Status Code: %s", getResponseStatusCode()));

            // A 500 status gets this extra line after the general status warning, so it is logged
            // twice.
            if (getResponseStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                Logger2.warn(LOG_TAG, "Console Version HTTP Response Status Code: 500.");
            }
        }
    }

    /**
     * Being final, this cannot be overridden, so the constructor always runs this body.
     */
    public final void initConsoleUrl(String baseUrl) {
        consoleUrl = baseUrl + DISCOVER_PATH;
        Logger2.info(LOG_TAG, "Console URL : " + consoleUrl);
    }

    @Override
    public void send() {
        // Exceptions from the send are logged here and not rethrown. On failure version keeps its
        // earlier value, which is null if no 200 reply was ever parsed.
        try {
            super.send();
        } catch (MalformedURLException e) {
            Logger2.error("Error retrieving Console Version - Malformed URL : ", e);
        } catch (Exception e) {
            Logger2.error("Error retrieving Console Version  : ", e);
        }
    }

    public String getVersion() {
        return version;
    }
}
