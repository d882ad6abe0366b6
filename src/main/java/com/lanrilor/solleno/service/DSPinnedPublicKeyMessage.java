/*
 * Fetches pinned public keys from a device services host's certificate pinning endpoint, signing
 * the request with the HMAC header passed in. onResponse() parses the body into a
 * PinnedKeysResponse without checking the status.
 */
package com.lanrilor.solleno.service;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

import app.util2.Logger2;

import app.pinning.PinnedKeysResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DSPinnedPublicKeyMessage extends HttpGetMessage {

    public static final String LOG_TAG = "DSPinnedPublicKeyMg";
    public static final String ENDPOINT_PATH = "/DeviceServices/CertificatePinningEndpoint";

    public String dsHost;
    public PinnedKeysResponse trustResponse;

    public DSPinnedPublicKeyMessage(String dsHostName, HMACHeader hmacHeader) {
        super("");
        dsHost = dsHostName;
        setHMACHeader(hmacHeader);
    }

    @Override
    public ServerAddress2 getServerAddress() {
        if (!dsHost.toLowerCase().startsWith("https://") && !dsHost.toLowerCase().startsWith("http://")) {
            dsHost = "https://" + dsHost;
        }
        return ServerAddress2.fromConnectionString(dsHost + ENDPOINT_PATH, true);
    }

    @Override
    public void onResponse(final byte[] responsePayload) {
        try {
            final JSONObject json = new JSONObject(new String(responsePayload));
            trustResponse = new PinnedKeysResponse(json);
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "could not parse trust service response", e);
        }
    }

    public PinnedKeysResponse getTrustResponse() {
        return trustResponse;
    }
}
