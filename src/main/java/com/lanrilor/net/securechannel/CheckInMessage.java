/*
 * Posts a text/xml check-in request built from the configuration and parses the reply into a
 * CheckInResponse. Building the body has a side effect: getPostData stores the payload's challenge
 * in token. getToken therefore returns null until the body has been built once, and after that it
 * returns the challenge from the latest build. Replies are parsed with the device identity and
 * server certificate from the same configuration, and getResponse never returns null.
 */
package com.lanrilor.net.securechannel;

import android.text.TextUtils;

import app.network.NullChecks;

import app.util2.Logger2;

import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

public class CheckInMessage extends HttpPostMessage {

    public final String endpoint;
    public SecureChannelConfiguration config;
    public String token;
    public CheckInResponse response;

    /**
     * Initialize the checkin message with the given connection configuration and endpoint.
     */
    public CheckInMessage(final SecureChannelConfiguration config, final String endpoint) {
        super(config.getUserAgent());
        this.config = config;
        this.endpoint = endpoint;
    }

    @Override
    public int getConnectionTimeout() {
        // 300000 ms, or five minutes, the same value as the socket read timeout.
        return 5 * 60 * 1000;
    }

    @Override
    public String getContentType() {
        return "text/xml";
    }

    @Override
    public byte[] getPostData() {

        // When CheckInPayload.create returns null, the body is null and token keeps its previous
        // value.
        final CheckInPayload envelope = CheckInPayload.create(config.getPackageId(),
                config.getDeviceIdentity());

        if (envelope != null) {
            token = envelope.getChallenge();

            final String uid = config.getDeviceUid();
            // Only the length of the uid is logged, never its value.
            Logger2.info("CheckinMessage", "uid length" + uid.length());
            return envelope.buildRequestBytes(uid, config.getServerCertificate());
        }

        return null;
    }

    @Override
    public ServerAddress2 getServerAddress() {
        // The endpoint is used whole, including any path and query, with the scheme forced to
        // https.
        return ServerAddress2.fromConnectionString(endpoint, true);
    }

    @Override
    public int getSoTimeout() {
        return 5 * 60 * 1000;
    }

    @Override
    public void onResponse(byte[] checkinResponse) {

        NullChecks.checkNotNull(checkinResponse);

        String stringCheckinResponse = new String(checkinResponse);

        // An empty body leaves response unchanged, so getResponse keeps returning the earlier
        // result, or EMPTY if there is none.
        if (!TextUtils.isEmpty(stringCheckinResponse)) {
            response = CheckInResponse.parseResponse(stringCheckinResponse,
                    config.getDeviceIdentity(), config.getServerCertificate());
        } else {
            Logger2.debug("Empty response received from server.");
        }
    }

    public String getToken() {
        return token;
    }

    public CheckInResponse getResponse() {
        return response == null ? CheckInResponse.EMPTY : response;
    }
}
