/*
 * Staging message that asks the server for a shared device's asset-management check-out status.
 * buildPayload sends the device identifier with device type 5, and createRequest points the
 * request at the status path. parseResponse copies the checked-out flag, status, user name and
 * group code from responseJson into fields that the getters expose. A field keeps its -1 or
 * empty-string default when the response lacks its key. parseResponse must run after a response
 * has been stored in responseJson.
 */
package com.lanrilor.shareddevice;

import com.lanrilor.net.BaseStagingMessage;

import sdk.core.logging.AppLogger;
import sdk.core.config.staging.StagingConfig;
import sdk.core.net.StagingRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedDeviceCheckOutStatusMessage extends BaseStagingMessage {

    public final String messageType = "accepteula";
    public final String statusPath = "/deviceservices/AssetManagement.aws/status";
    public final String checkedOutKey = "CheckedOut";
    public final String userNameKey = "UserName";
    public final String lastStatusChangeDateKey = "LastStatusChangeDate";
    public final String groupCodeKey = "GroupCode";
    public final String statusKey = "Status";
    /**
     * -1 means no response has reported this value yet; the same holds for status below.
     */
    public int checkedOut = -1;
    public String userName = "";
    public String groupCode = "";
    public int status = -1;


    public SharedDeviceCheckOutStatusMessage(String url, String deviceId, StagingConfig config) {
        super(url, deviceId, config);
    }

    @Override
    public String getMessageType() {
        return messageType;
    }

    @Override
    public int getStatus(){
        return status;
    }

    public int getCheckedOut() {
        return checkedOut;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Each key is read only when present. A value of the wrong type raises JSONException, which is
     * logged and leaves that field and all later fields unchanged. The return value is the whole
     * response serialised back to text, whatever was extracted.
     */
    public String parseResponse() {

        try {

            // Fetch the check out status
            if (responseJson.has(checkedOutKey)) {
                checkedOut = responseJson.getInt(checkedOutKey);
            }

            if(responseJson.has(statusKey)){
                status = responseJson.getInt(statusKey);
            }

            // Fetch the user name
            if (responseJson.has(userNameKey)) {
                userName = responseJson.getString(userNameKey);
                if (userName == null) {
                    userName = "";
                }
            }

            // Fetch the group code
            if (responseJson.has(groupCodeKey)) {
                groupCode = responseJson.getString(groupCodeKey);
                if (groupCode == null) {
                    groupCode = "";
                }
            }

        } catch (JSONException exception) {

            AppLogger.error("Exception", exception);
        }

        return responseJson.toString();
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

            payload = jsonObject.toString().getBytes();

        } catch (JSONException exception) {
            AppLogger.error("Error building JSON message payload.", exception);
            payload = null;
        }

        return payload;
    }

    @Override
    public StagingRequest createRequest() {
        // The base config creates the request, and only its path is set here.
        StagingRequest request = stagingConfig.createStagingRequest();
        request.setPath(statusPath);
        return request;
    }

}
