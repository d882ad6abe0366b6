package com.lanrilor.net;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;

/**
 * A message to fetch the analytics credentials token from device services
 * (ApteligentServiceClient.Helper passes the token on to the crash-reporting service).
 * The token is read from the response's {@link AnalyticsKeys#ANALYTIC_CRED_TOKEN} key.
 * <p>
 * This tree states no address for this request: {@link #getServerAddress()} names no host, so
 * {@link #send()} stops with AW_SERVER_URL_UNAVAILABILITY, the status is not 200, no token is
 * read and the caller reports SERVER_ERROR.
 */
public class AnalyticsCredentialTokenMessage extends HttpGetMessage {

    public static final String TAG = "AnalyticsCredTokenMsg";

    /** Null until a response carrying the key was parsed. */
    private String token;

    public AnalyticsCredentialTokenMessage() {
        super("");
    }

    /** No host: the request's address is stated nowhere in this tree. */
    @Override
    public ServerAddress2 getServerAddress() {
        return new ServerAddress2();
    }

    @Override
    public void onResponse(byte[] response) {
        if (response == null) {
            return;
        }
        try {
            JSONObject jObject = new JSONObject(new String(response));
            token = jObject.isNull(AnalyticsKeys.ANALYTIC_CRED_TOKEN) ? null : jObject.getString(AnalyticsKeys.ANALYTIC_CRED_TOKEN);
        } catch (JSONException e) {
            Logger.e(TAG, "failed to parse the analytics credentials token response", e);
        }
    }

    /** The token from the last parsed response, or null. */
    public String getToken() {
        return token;
    }
}
