/*
 * GET message that asks the server at host for one device's status, carrying the HMAC header given
 * to the constructor, and keeps the reply parsed as a JSON object for getResponse.
 */
package com.lanrilor.net;

import androidx.annotation.Nullable;

import util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MDMStatusV2Message extends HttpGetMessage {
    public static final String STATUS_PATH = "/deviceservices/awmdmsdk/v2/platform/5/uid/%s/status";

    public static final String TAG = "MDMStatusV2Message";

    public final String deviceUid;
    public final String host;
    public JSONObject response;

    public MDMStatusV2Message(String userAgent, String deviceUid, String host, HMACHeader header) {
        super(userAgent);
        this.deviceUid = deviceUid;
        this.host = host;
        setHMACHeader(header);
    }

    @Override
    public ServerAddress2 getServerAddress() {
        ServerAddress2 serverAddress = ServerAddress2.fromConnectionString(host, true);
        // deviceUid fills the %s, so uid abc gives
        // /deviceservices/awmdmsdk/v2/platform/5/uid/abc/status.
        serverAddress.setPath(String.format(STATUS_PATH, deviceUid));
        return serverAddress;
    }

    @Override
    public void onResponse(byte[] response) {
        // A null body leaves response as it was, so getResponse stays null if nothing parsed
        // before.
        if (response == null) {
            Logger.e(TAG, "empty response received");
            return;
        }

        try {
            // Decoded with the platform default charset; on JSONException response keeps its
            // previous value.
            this.response = new JSONObject(new String(response));
        } catch (JSONException e) {
            Logger.e(TAG, "empty response received", e);
        }
    }

    @Nullable
    public JSONObject getResponse() {
        return response;
    }
}
