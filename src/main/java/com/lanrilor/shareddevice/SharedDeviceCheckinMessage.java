/*
 * Staging message that checks a shared device back in. The constructor picks the authentication
 * group, using a fixed agent group when none is given, and adds the auth token as a request
 * header. buildPayload sends the device identifier, device type 5 and that group, and
 * createRequest targets the check-in path. After a response arrives, handleResponse stores the
 * server's ClearAndroidAccounts flag for shouldClearAccounts. buildResponse reshapes responseJson
 * into EULA content, content id, status and message, with defaults for missing keys.
 */
package com.lanrilor.shareddevice;

import com.lanrilor.net.BaseStagingMessage;

import sdk.core.logging.AppLogger;
import sdk.core.config.staging.StagingConfig;
import sdk.core.net.StagingRequest;
import sdk.core.net.callback.MessageCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedDeviceCheckinMessage extends BaseStagingMessage implements MessageCallback {
    public static final String TAG = "SharedDeviceCheckinMessage";
    public final String messageType = "accepteula";
    public final String checkinPath = "/deviceservices/awmdmsdk/v3/shareddevice/checkin";
    public final String messageKey = "Message";
    public final String authGroupKey = "AuthenticationGroup";
    public final String clearAccountsKey = "ClearAndroidAccounts";
    public boolean clearAndroidAccounts;
    public String authenticationGroup;

    public SharedDeviceCheckinMessage(String url, String deviceId, StagingConfig config, String authToken, String authGroup) {
        super(url, deviceId, config);
        // A null or empty group falls back to the fixed agent group.
        if (authGroup == null || authGroup.length() <= 0) {
            authenticationGroup = "com.lanrilor.androidagent";
        } else {
            authenticationGroup = authGroup;
        }

        // A missing token is sent as an empty header value; the header is never omitted.
        String token = (authToken != null && authToken.length() > 0) ? authToken : "";
        headers.put("x-air-watch-authtoken", token);
    }

    @Override
    public String getMessageType() {
        return messageType;
    }

    @Override
    public BaseStagingMessage handleResponse() {
        // The base handling runs first. The flag is read only when responseJson is non-null;
        // otherwise clearAndroidAccounts keeps its previous value, false by default.
        super.handleResponse();
        if(responseJson != null){
            // optBoolean gives false when the key is missing or its value cannot be read as a
            // boolean.
            clearAndroidAccounts = responseJson.optBoolean(clearAccountsKey, false);
            AppLogger.info(TAG, "check-in response from server: " + responseJson.toString());
        }
        // Return self at this point
        return this;
    }

    public boolean shouldClearAccounts(){
        return clearAndroidAccounts;
    }

    /**
     * Missing keys get defaults: empty EulaContent, EulaContentId -1, Status 0 and Message 0. For
     * example, a response of {"Status":1} becomes
     * {"EulaContent":"","EulaContentId":-1,"Status":1,"Message":0}. A JSONException is logged, and
     * whatever was filled in so far is returned.
     */
    public JSONObject buildResponse() {

        JSONObject jsonObject = new JSONObject();

        try {
            Object eulaContent = responseJson.has("EulaContent") ? responseJson.get("EulaContent") : "";
            jsonObject.put("EulaContent", eulaContent);
            if (responseJson.has("EulaContentId")) {
                jsonObject.put("EulaContentId", responseJson.get("EulaContentId"));
            } else {
                jsonObject.put("EulaContentId", -1);
            }

            if (responseJson.has("Status")) {
                jsonObject.put("Status", responseJson.get("Status"));
            } else {
                jsonObject.put("Status", 0);
            }

            if (responseJson.has(messageKey)) {
                jsonObject.put("Message", responseJson.get(messageKey));
            } else {
                jsonObject.put("Message", 0);
            }
        } catch (JSONException exception) {
            AppLogger.error("Exception", exception);
        }
        return jsonObject;
    }

    @Override
    public String getActionName() {
        return "checkIn";
    }


    /**
     * The JSON text is encoded with the platform default charset. The method returns null if
     * building the JSON fails.
     */
    @Override
    public byte[] buildPayload() {

        JSONObject jsonObject;
        byte[] payload;

        try {
            jsonObject = new JSONObject();

            // Add the device identifier
            jsonObject.put("DeviceIdentifier", deviceIdentifier);

            // Add the device type
            jsonObject.put("DeviceType", 5);

            jsonObject.put("DeviceType", 5);

            // Sends the group chosen in the constructor, so it is never null or empty.
            jsonObject.put(authGroupKey, authenticationGroup);

            payload = jsonObject.toString().getBytes();

        } catch (JSONException exception) {
            AppLogger.error("Error building JSON message payload.", exception);
            payload = null;
        }
        return payload;
    }

    @Override
    public StagingRequest createRequest() {
        StagingRequest request = stagingConfig.createStagingRequest();
        request.setPath(checkinPath);
        return request;

    }
}
