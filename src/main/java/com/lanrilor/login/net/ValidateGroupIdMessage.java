/*
 * Checks a group ID with the enrollment server through a JSON POST and records the status code
 * from the reply. The URL is fixed at construction by appending a fixed path to the server URL.
 * onResponse() parses the body into response, saves the server version, and then copies
 * Status.Code into status. Callers read the result through getStatus() and getResponseBody() after
 * the response has been handled.
 */
package com.lanrilor.login.net;

import android.text.TextUtils;

import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

import app.network.NullChecks;
import app.util2.Logger2;
import app.util2.PackageHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateGroupIdMessage extends HttpPostMessage {
    public String validateUrl;
    public String groupId;

    /**
     * Holds the Status.Code of the last parsed reply, and stays 0 until a code is read.
     */
    public int status = 0;
    public static final int successCode = 1;
    public transient JSONObject response;

    public static final String validateGroupIdPath = "/deviceservices/enrollment/examplecorpenroll.aws/validategroupidentifier";

    public static final String logTag = "ValidateGroupIdMsg";
    public static final int protocolVersion = 2;

    public static final String headerKey = "Header";
    public static final String deviceKey = "Device";
    public static final String groupIdKey = "GroupId";
    public static final String statusKey = "Status";
    public static final String codeKey = "Code";

    public ValidateGroupIdMessage(String serverUrl, String groupId) {
        super("");

        // The path is appended as given, so a server URL ending in "/" produces a double slash
        // before "deviceservices".
        this.validateUrl = buildValidateUrl(serverUrl);
        this.groupId = groupId;
    }

    private void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public byte[] getPostData() {
        JSONObject json = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject device = new JSONObject();
        byte[] bytes = null;

        try {
            // Header and Device are sent as empty objects; only GroupId carries data.
            json.put(headerKey, header);
            json.put(deviceKey, device);
            json.put(groupIdKey, groupId);

            String jsonString = json.toString();
            // Encoded with the platform default charset.
            bytes = jsonString.getBytes();
        } catch (JSONException je) {
            Logger2.error("ValidateGroupIdMsg: There was an error in forming the base JSON request message.", je);
        }
        return bytes;
    }

    @Override
    public ServerAddress2 getServerAddress() {
        return ServerAddress2.fromConnectionString(this.validateUrl, true);
    }

    @Override
    public void onResponse(byte[] buffer) {
        Logger2.debug(logTag, "Json.translate start");
        NullChecks.checkNotNull(buffer);

        // Decoded with the platform default charset.
        String responseStr = new String(buffer);

        if(!TextUtils.isEmpty(responseStr)) {
            Logger2.debug(logTag, "response received from server.");
            try {
                // If parsing fails, response keeps its previous value, which is null for a new
                // message.
                response = new JSONObject(responseStr);
            } catch (JSONException je) {
                Logger2.error(logTag, "There was an error in parsing the JSON from the response from Examplecorp.", je);
            }
        } else {
            Logger2.warn(logTag, "No response was received from the server.");
        }
        Logger2.debug(logTag, "Json.translate end");

        Logger2.debug(logTag, "getStatus and notification end");

        try {
            // The server version is saved for every reply, before the status is read.
            PackageHelper.saveConsoleVersion(getServerVersion());
            if (response != null) {
                // A missing Status or Code throws JSONException, which is logged below and leaves
                // status unchanged.
                JSONObject statusJson = response.getJSONObject(statusKey);
                if (statusJson != null) {
                    setStatus(statusJson.getInt(codeKey));
                }
            }
        } catch (JSONException je) {
            Logger2.error("ValidateGroupIdMsg: There was an error in accessing the data from JSON response message.", je);
        }
    }

    public final String buildValidateUrl(String enrollmentUrl){
         return enrollmentUrl + validateGroupIdPath;
    }

    public String getGroupId() {
        return groupId;
    }
    public int getStatus() {
        return status;
    }

    /**
     * The server's parsed JSON reply, or null when none was received or it could not be parsed.
     */
    public JSONObject getResponseBody() {
        return response;
    }
}
