/*
 * Staging message that reports during check-out whether the user accepted the EULA. The
 * constructor stores the acceptance flag and content id, adds the auth token header (empty when
 * none is given) and creates a random transaction ID. buildPayload sends the device identifier,
 * device type 5, the flag and the content id, and createRequest targets the accept-EULA path.
 * buildResponse reshapes responseJson into EULA content, id, status and message, and falls back to
 * defaults when the echoed transaction ID disagrees.
 */
package com.lanrilor.shareddevice;

import com.lanrilor.net.BaseStagingMessage;

import sdk.core.logging.AppLogger;
import sdk.core.config.staging.StagingConfig;
import sdk.core.net.StagingRequest;
import sdk.core.net.callback.MessageCallback;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedDeviceEulaMessage extends BaseStagingMessage implements MessageCallback {

    public final String messageType = "accepteula";
    public final String eulaPath = "/deviceservices/awmdmsdk/v3/shareddevice/checkout/accepteula";
    public final String messageKey = "Message";
    public final String eulaAcceptedKey = "EulaAccepted";
    public final String eulaContentIdKey = "EulaContentId";
    public final String transactionId;
    public boolean eulaAccepted;
    /**
     * Sent unchanged as EulaContentId in the payload.
     */
    public int eulaContentId;

    public SharedDeviceEulaMessage(String url, String deviceId, StagingConfig config, String authToken, boolean eulaStatus,
           int eulaContentIdValue) {
        super(url, deviceId, config);

        // A missing token is sent as an empty header value rather than omitted.
        String token = (authToken != null && authToken.length() > 0) ? authToken : "";
        headers.put("x-air-watch-authtoken", token);
        eulaAccepted = eulaStatus;
        eulaContentId = eulaContentIdValue;
        transactionId = UUID.randomUUID().toString();
    }

    @Override
    public String getMessageType() {
        return messageType;
    }

    /**
     * A reply is dropped only when it echoes a TransactionIdentifier that differs from this
     * message's; a reply without the key is used as it is. For example,
     * {"TransactionIdentifier":"other","Status":1} gives Status 0, EulaContentId -1, empty
     * EulaContent and Message 0. A JSONException is logged, and the partly filled object is
     * returned.
     */
    public JSONObject buildResponse() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject source = responseJson;
            if (responseJson.has("TransactionIdentifier") && !responseJson.get("TransactionIdentifier").equals(transactionId)) {
                AppLogger.error("Exception", new JSONException("Transaction ID for the message does not match"));
                source = new JSONObject();
            }

            Object eulaContent = source.has("EulaContent") ? source.get("EulaContent") : "";
            jsonObject.put("EulaContent", eulaContent);
            if (source.has("EulaContentId")) {
                jsonObject.put("EulaContentId", source.get("EulaContentId"));
            } else {
                jsonObject.put("EulaContentId", -1);
            }

            if (source.has("Status")) {
                jsonObject.put("Status", source.get("Status"));
            } else {
                jsonObject.put("Status", 0);
            }

            if (source.has(messageKey)) {
                jsonObject.put("Message", source.get(messageKey));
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
        return "checkOutAcceptEula";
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

            // Sends the acceptance flag and content id exactly as the constructor received them.
            jsonObject.put(eulaAcceptedKey, eulaAccepted);

            jsonObject.put(eulaContentIdKey, eulaContentId);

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
        request.setPath(eulaPath);
        return request;
    }
}
