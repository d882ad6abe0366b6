/*
 * Builds a JSON POST that asks the server for support contact details, and parses the reply when
 * it arrives. The caller supplies the host and device uid. getServerAddress, getPostData and
 * getHeaders describe the request, and onResponse fills supportInfo. getSupportInfo always returns
 * an object, so callers never deal with null.
 */
package com.lanrilor.login.ui.settings.message;

import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

import com.lanrilor.sdk.context.awsdkcontext.models.SupportDetails;

import app.util2.Logger2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import annotation2.NonNull;


import securechannel.SecureMessageListener;

public class SupportSettingsMessage extends HttpPostMessage implements SecureMessageListener {
    public static final String TAG = "SupportSettingsMsg";
    public static final String PATH_SUPPORT_INFO = "/deviceservices/DeviceInfo.svc/GetSupportInfo";
    public static final String KEY_EMAIL = "Email";
    public static final String KEY_TELEPHONE = "Telephone";
    public static final String KEY_REQUEST = "request";
    public static final String KEY_DEVICE_TYPE = "DeviceType";
    public static final String KEY_UID = "Uid";
    public final String host;
    public final String uid;
    /**
     * Stays null until onResponse parses a reply successfully.
     */
    public SupportDetails supportInfo;

    public SupportSettingsMessage(@NonNull String host,
                                  @NonNull String uid) {
        super("");
        this.host = host;
        this.uid = uid;
    }

    @Override
    public String getRequestType() {
        return "supportInfo";
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    /**
     * With uid "abc" the body is {"request":{"DeviceType":5,"Uid":"abc"}}. A JSONException is
     * logged and then rethrown unchecked, so the request is never sent with an empty body.
     */
    @Override
    public byte[] getPostData() {
        JSONObject data = new JSONObject();
        JSONObject request = new JSONObject();

        try {
            request.put(KEY_DEVICE_TYPE, 5);
            request.put(KEY_UID, uid);

            data.put(KEY_REQUEST, request);

        } catch (JSONException e) {
            Logger2.error(TAG, "failed to generate the support details request message");
            throw new RuntimeException(e);
        }

        // getBytes uses the platform default charset.
        return data.toString().getBytes();
    }

    @Override
    public ServerAddress2 getServerAddress() {
        ServerAddress2 serverAddress = ServerAddress2.fromConnectionString(host, false);
        serverAddress.setPath(PATH_SUPPORT_INFO);
        return serverAddress;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Map.of returns an immutable map holding just this one header.
        return Map.of("msg", "sdk");
    }

    /**
     * Expects the reply to hold an object under "d" with string keys Email and Telephone. If any
     * of these is missing, or the text is not JSON, the error is only logged and supportInfo keeps
     * its earlier value.
     */
    @Override
    public void onResponse(byte[] responseBytes) {
        String response = new String(responseBytes);

        try {
            JSONObject data = new JSONObject(response).getJSONObject("d");
            String email = data.getString(KEY_EMAIL);
            String telephone = data.getString(KEY_TELEPHONE);

            supportInfo = new SupportDetails(email, telephone);
        } catch (JSONException e) {
            Logger2.error(TAG, "failed to parse the json response from server", e);
        }
    }

    /**
     * When no reply was parsed, returns details with an empty email and an empty phone number
     * instead of null.
     */
    public SupportDetails getSupportInfo() {
        return supportInfo != null ? supportInfo : new SupportDetails("", "");
    }
}
