/*
 * Asks a device services host for its trust service settings over a connection pinned to the leaf
 * certificate. onResponse() marks success on status 200 and reads the service URI from the JSON
 * "Uri" key, which getServiceUri() returns.
 */
package com.lanrilor.solleno.service;

import android.text.TextUtils;

import com.lanrilor.solleno.TrustSpecs;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.NullChecks;

public class TrustServiceDSMessage extends HttpGetMessage {

    public static final String LOG_TAG = "TrustServiceDSMsg";
    public static final String SETTINGS_PATH = "/deviceservices/TrustServiceSettings";

    public String host;
    public String serviceUri;
    public boolean succeeded;

    public TrustServiceDSMessage(final String dsHost) {
        super("");
        NullChecks.checkArgument(dsHost);
        host = dsHost;
    }

    @Override
    public ServerAddress2 getServerAddress() {
        if (!host.startsWith("http") && !host.startsWith("https")) {
            host = "https://" + host;
        }
        final ServerAddress2 address = ServerAddress2.fromConnectionString(host, true);
        address.setPath(SETTINGS_PATH);
        return address;
    }

    @Override
    public TrustSpecs getTrustSpecs() {
        return TrustSpecs.PinLeafTrustSpecs.INSTANCE;
    }

    @Override
    public void onResponse(final byte[] responsePayload) {
        super.onResponse(responsePayload);

        // Success depends only on status 200, so an empty or unparsable body still sets succeeded
        // while serviceUri stays null.
        if (getResponseStatusCode() == 200) {
            succeeded = true;
            final String payload = new String(responsePayload);
            Logger2.debug(LOG_TAG, "response :" + payload);
            if (!TextUtils.isEmpty(payload)) {
                parseUri(payload);
            }
        } else {
            succeeded = false;
        }
    }

    public String getServiceUri() {
        return serviceUri;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    private void parseUri(final String payload) {
        try {
            JSONObject responseObject = new JSONObject(payload);
            // A missing "Uri" key throws JSONException, which is logged, leaving serviceUri
            // unchanged.
            serviceUri = responseObject.getString("Uri");
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "error parsing response", e);
        }
    }
}
