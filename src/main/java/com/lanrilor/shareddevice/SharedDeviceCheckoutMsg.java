/*
 * Staging message that authenticates a user to check out a shared device. The constructor turns
 * every input into a non-null string, with the auth group falling back to a fixed agent group, and
 * creates a random transaction ID. buildPayload sends the credentials, the group code, the auth
 * group under two keys and the transaction ID, and createRequest targets the checkout-authenticate
 * path. When the raw reply arrives, onResponseReceived sets authenticated by a substring test.
 * buildResponse later reshapes responseJson and throws away its contents if the echoed transaction
 * ID differs.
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

public class SharedDeviceCheckoutMsg extends BaseStagingMessage implements MessageCallback {
    public final String checkoutPath = "/deviceservices/awmdmsdk/v3/shareddevice/checkout/authenticate";
    public final String messageKey = "Message";
    public final String authenticateType = "authenticate";
    public final String usernameKey = "Username";
    public final String passwordKey = "Password";
    public final String groupCodeKey = "GroupCode";
    public final String authGroupKey = "AuthenticationGroup";
    public final String bundleIdKey = "BundleId";
    public final String clearAppDataKey = "ClearAppDataOnLogOut";
    /**
     * Stays false until a reply whose text contains "Success" is received.
     */
    public boolean authenticated = false;
    public String authGroup;
    public String username;
    public String password;
    public String groupCode;
    /**
     * Created once per message, so a reply can be matched to this request in buildResponse.
     */
    public final String transactionId;

    public SharedDeviceCheckoutMsg(String url, String deviceId, StagingConfig config, String authGroup, String uName, String psswd, String gCode) {
        super(url, deviceId, config);

        this.authGroup = (authGroup != null && authGroup.length() > 0) ? authGroup : "com.lanrilor.androidagent";
        // Replaces the identifier passed to the base constructor, with null or empty becoming an
        // empty string.
        deviceIdentifier = (deviceId != null && deviceId.length()>0) ? deviceId : "";
        username = (uName != null && uName.length() > 0) ? uName : "";
        password = (psswd != null && psswd.length() > 0) ? psswd : "";
        groupCode = (gCode != null && gCode.length() > 0) ? gCode : "";
        transactionId = UUID.randomUUID().toString();
    }

    @Override
    public String getMessageType() {
        return authenticateType;
    }

    /**
     * If the reply echoes a TransactionIdentifier different from this message's, the mismatch is
     * logged. An empty source is then used, so every output field takes its default. A reply
     * without the key is used as it is. Defaults: empty EulaContent, EulaContentId -1, Status 0,
     * Message 0 and ClearAppDataOnLogOut false.
     */
    public JSONObject buildResponse() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject source = responseJson;
            if (responseJson.has("TransactionIdentifier")) {
                // Object.equals against the String UUID, so an echoed value of any non-String type
                // counts as a mismatch.
                if (responseJson.get("TransactionIdentifier").equals(transactionId)) {
                    AppLogger.info("Checkout Transaction ID: " + responseJson.get("TransactionIdentifier"));
                } else {
                    AppLogger.error("Exception", new JSONException("Transaction ID for the message does not match"));
                    source = new JSONObject();
                }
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
            if (source.has(clearAppDataKey)) {
                jsonObject.put(clearAppDataKey, source.get(clearAppDataKey));
            } else {
                jsonObject.put(clearAppDataKey, false);
            }
            // The logged text is the original response, not the reshaped object.
            AppLogger.info("cli", "Response for checkout message: " + responseJson.toString());
        } catch (JSONException exception) {
            AppLogger.error("Exception", exception);
        }
        return jsonObject;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    public void onResponseReceived(byte[] response) {
        // The bytes are decoded with the default charset, and any occurrence of "Success" anywhere
        // in the body counts. The flag is set before the base class handling runs.
        authenticated = new String(response).contains("Success");
        super.onResponseReceived(response);
    }

    @Override
    public String getActionName() {
        return "checkOutAuthenticate";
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

            jsonObject.put(usernameKey, username);

            jsonObject.put(passwordKey, password);

            jsonObject.put(groupCodeKey, groupCode);

            jsonObject.put(authGroupKey, authGroup);

            // BundleId carries the same value as AuthenticationGroup.
            jsonObject.put(bundleIdKey, authGroup);

            // The value sent here is the one buildResponse compares the reply against.
            jsonObject.put("TransactionIdentifier", transactionId);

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
        request.setPath(checkoutPath);
        return request;
    }
}
