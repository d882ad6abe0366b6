/*
 * Asks the host registry service for the pinned public keys of a given host, over a connection
 * pinned to the leaf certificate. The request URL is the registry URL with the host appended after
 * "?URL=". onResponse() sets a success flag from the body's text alone and tries to parse the body
 * into a PinnedKeysResponse, which getTrustResponse() exposes.
 */
package com.lanrilor.solleno.service;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.lanrilor.solleno.TrustSpecs;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

import app.util2.Logger2;

import config.Environment;

import app.pinning.PinnedKeysResponse;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ErrorThrower;
import app.network.NullChecks;

import annotation.NonNull2;
import annotation.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ADPinnedPublicKeyMessage extends HttpGetMessage {

    public static final String LOG_TAG = "ADPinnedPublicKeyMg";
    public static final String DISCOVERY_HOST = "discovery.production.example";
    public static final String AUTODISCOVERY_HOST = "autodiscovery.staging.example";
    /**
     * Fixed once at class load: development builds use the staging host, all others the production
     * host.
     */
    public static final String HOST_REGISTRY_URL = Environment.isDevelopment() ? "https://" + AUTODISCOVERY_HOST + "/autodiscovery/HostRegistry.aws" + "?URL=" : "https://" + DISCOVERY_HOST + "/autodiscovery/HostRegistry.aws" + "?URL=";
    public static final String ERROR_RESPONSE = "unexpected error occurred";

    public final String hostUrl;
    @Nullable
    public PinnedKeysResponse trustResponse;
    public boolean responseSuccessful = false;

    public ADPinnedPublicKeyMessage(@NonNull2 final String hostUrl) {
        super("");

        // TextUtils.isEmpty catches both null and "" and hands them to ErrorThrower.fail.
        if (TextUtils.isEmpty(hostUrl)) {
            ErrorThrower.fail("Host URL should not be empty");
        }

        this.hostUrl = hostUrl;
    }

    @Override
    public ServerAddress2 getServerAddress() {
        // The host is appended as given, with no encoding in this method.
        String url = HOST_REGISTRY_URL + hostUrl;
        Logger2.debug(LOG_TAG, "getServerAddress " + url);
        return ServerAddress2.fromConnectionString(url, true);
    }

    @Override
    public TrustSpecs getTrustSpecs() {
        return TrustSpecs.PinLeafTrustSpecs.INSTANCE;
    }

    @Override
    public void onResponse(final byte[] responsePayload) {
        NullChecks.checkNotNull(responsePayload);
        Logger2.debug(LOG_TAG, "Received Response");

        String payload = new String(responsePayload);
        // The HTTP status is not checked. A body of only whitespace counts as a failure.
        if ("".equalsIgnoreCase(payload.trim())) {
            Logger2.debug(LOG_TAG, "Received Empty response from server.");
            responseSuccessful = false;
        } else if (payload.contains(ERROR_RESPONSE)) {
            Logger2.debug(LOG_TAG, "An error occurred during AD pinned cert fetch.");
            responseSuccessful = false;
        } else {
            // Set before parsing, so a body that fails to parse still reports success while
            // trustResponse keeps its earlier value, null on first use.
            responseSuccessful = true;
            Logger2.info(LOG_TAG, "Response received successfully");
            Logger2.verbose(LOG_TAG, "Received Response: " + payload);
            try {
                final JSONObject json = new JSONObject(payload);
                trustResponse = new PinnedKeysResponse(json);
            } catch (JSONException e) {
                Logger2.error(LOG_TAG, "could not parse trust service response", e);
            }
        }
    }

    @Nullable
    public PinnedKeysResponse getTrustResponse() {
        return trustResponse;
    }

    public boolean isResponseSuccessful() {
        return responseSuccessful;
    }
}
