package com.lanrilor.net;

import android.content.Context;
import android.util.Log;

import com.lanrilor.storage.PreferenceErrorListener;

import app.util2.ErrorReporter2;
import app.util2.Logger2;
import config.SecureChannelConfig;
import sec.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of staging message
 */
public abstract class BaseStagingMessage extends HttpPostMessage {

    public static final String TAG = "BaseStagingMessage";

    public final String stagingUrlFormat = "deviceservices/awmdmsdk/v3/shareddevice/staging/%s";

    public final String transactionIdKey="TransactionIdentifier";
    public final String deviceIdKey="DeviceIdentifier";
    public final String deviceTypeKey="DeviceType";
    public final int maxAttempts = 5;
    public final String emptyValue="";
    public final String authTokenKey="AWAuthenticationToken";
    public final String eulaContentIdKey="EulaContentId";
    public final String eulaContentKey="EulaContent";
    public final String statusKey="Status";

    public static final int STATE_ACTIVE = 1;
    public static final int STATE_INITIAL = 0;
    public static final int STATE_ERROR = 6;
    public static final int STATE_PENDING = 5;

    public int status = STATE_ACTIVE;

    public String identifier = emptyValue;

    public String deviceId = emptyValue;

    public JSONObject response;

    public SecureChannelConfig connectionSettings;

    public HashMap<String, String> customHttpHeaders = new HashMap<>();

    public String authToken = emptyValue;

    public int eulaContentId = -1;

    public String eulaContent = emptyValue;

    public BaseStagingMessage(String userAgent, String deviceId,
                                  SecureChannelConfig connectionSettings) {
        super(userAgent);
        if (deviceId == null) {
            deviceId = emptyValue;
        }
        this.deviceId = deviceId;
        this.connectionSettings = connectionSettings;
    }

    /**
     * Timeout before connection is considered failed.
     * @return 60 sec.
     */
    @Override
    public int getConnectionTimeout() {
        return 60000;
    }

    /**
     * Return the type of content to send and post it to the server. For a
     * POST_JSON we need to set content type to "application/json".
     * @return "application/json"
     */
    @Override
    public String getContentType() {
        return "application/json";
    }

    /**
     * Custom headers of this message, empty by default.
     * @return the custom header map
     */
    @Override
    public Map<String, String> getCustomHttpHeaders() {
        return customHttpHeaders;
    }

    /**
     * Return the data for this message. This will be the post data.
     * @return Post data in bytes
     */
    @Override
    public abstract byte[] getPostData();

    @Override
    public ServerAddress2 getServerAddress() {
        ServerAddress2 serverAddress = connectionSettings.newServerAddress();
        serverAddress.setPath(String.format(stagingUrlFormat, getStagingIdentifier()));
        return serverAddress;
    }

    /**
     * Socket timeout.
     * @return 60 sec.
     */
    @Override
    public int getSoTimeout() {
        return 60000;
    }

    /**
     * Parses the server response into a JSON object.
     * @param bytes the raw response; a parse failure is reported as an error
     */
    @Override
    public void onResponse(final byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            String trimmedResonse = new String(bytes);
            if (!emptyValue.equals(trimmedResonse)) {
                Logger2.debug(TAG, "Response received from server.");
                try {
                    response = new JSONObject(trimmedResonse);
                } catch (JSONException ex) {
                    ErrorReporter2.report(ServiceLocator.get(Context.class), PreferenceErrorListener.PreferenceErrorCode.PARSE_ERROR, "Failed to Parse:" + trimmedResonse + " ::JSON Exception::" + Log.getStackTraceString(ex));
                }
            } else {
                Logger2.warn(TAG, "No response was received from the server.");
            }
            Logger2.debug(TAG, "Json.translate end");
        }
    }

    /**
     * return auth token
     */
    public String getAuthToken() {
        return authToken;
    }

    public abstract String getStagingIdentifier();

    /**
     * return eula content id
     */
    public int getEulaContentId() {
        return eulaContentId;
    }

    /**
     * return eula content string
     */
    public String getEulaContent() {
        return eulaContent;
    }

    /**
     * return staging transaction id
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * parse on success staging response
     */
    public BaseStagingMessage parseResponse() {
        if (response != null) {
            try {
                if (response.has("")) {
                    identifier = response.getString("");
                    if ((identifier == null) || ("null".equals(identifier))) {
                        identifier = emptyValue;
                    }
                }

                if (response.has(authTokenKey)) {
                    authToken = response.getString(authTokenKey);
                    if ((authToken == null) || ("null".equals(authToken))) {
                        authToken = emptyValue;
                    }
                }

                if (response.has(eulaContentIdKey)) {
                    eulaContentId = response.getInt(eulaContentIdKey);
                }

                if (response.has(eulaContentKey)) {
                    eulaContent = response.getString(eulaContentKey);
                    if ((eulaContent == null) || ("null".equals(eulaContent))) {
                        eulaContent = emptyValue;
                    }
                }

                if (response.has(statusKey)) {
                    status = response.getInt(statusKey);
                }

            } catch (Exception e) {
                Logger2.error(TAG, "Error parsing staging response from server.", e);
            }
        }
        return this;
    }

    /**
     * return staging status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Update status code for staging message
     * @param statusCode code
     */
    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }

}
