/*
 * Requests a nonce from the attestation server. The constructor stores the device UID, bundle ID
 * and server URL, and attaches an HMAC header built from the secret key and those two IDs.
 * getServerAddress and getPostData then supply the endpoint and a JSON body, and onResponse fills
 * the nonce, error and support fields that the getters return. Those fields keep their previous
 * values until onResponse parses a non-empty reply, so the getters mean something only after a
 * response has been handled.
 */
package com.lanrilor.safetynet.online;

import android.text.TextUtils;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

import annotation2.NonNull2;

import app.util2.ArrayUtils;
import app.util2.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateNonceMessage extends HttpPostMessage
{
    public static final String LOG_TAG = "GenerateNonceMsg";
    public static final String GENERATE_NONCE_PATH = "DeviceServices/SafetyNetAttestation/GenerateNonce";

    public String deviceUid;
    public String nonce;
    public String serverUrl;
    public String errorMessage;
    public boolean playIntegritySupported;

    public static final String NONCE_KEY = "Nonce";
    public static final String DEVICE_UID_KEY = "deviceUid";
    public static final String BUNDLE_ID_KEY = "bundleId";
    public static final String ERROR_MESSAGE_KEY = "ErrorMessage";
    public static final String PLAY_INTEGRITY_SUPPORTED_KEY = "playIntegritySupported";
    public String bundleId;

    /**
     * @param deviceUid Device UID.
     */
    public GenerateNonceMessage(@NonNull2 String deviceUid, @NonNull2 String bundleId, @NonNull2 String serverUrl, @NonNull2 byte[] hmacSecretKey)
    {
        super("");
        this.deviceUid = deviceUid;
        this.bundleId = bundleId;
        this.serverUrl = serverUrl;
        // The header is created after the fields are assigned because it reads this.bundleId and
        // this.deviceUid; moving it earlier would pass nulls.
        HMACHeader hmac = new HMACHeader(hmacSecretKey, this.bundleId, this.deviceUid);
        setHMACHeader(hmac);
    }

    @Override
    public String getContentType()
    {
        return "application/json";
    }

    public String getNonce()
    {
        return nonce;
    }


    @Override
    public byte[] getPostData()
    {
        byte[] postData = null;
        try
        {
            JSONObject generateNonceRequest = new JSONObject();
            generateNonceRequest.put(DEVICE_UID_KEY, deviceUid);
            generateNonceRequest.put(BUNDLE_ID_KEY, bundleId);
            // The body carries exactly two keys: a device UID d1 and bundle ID b1 give a JSON
            // object holding deviceUid d1 and bundleId b1, encoded as UTF-8.
            postData = generateNonceRequest.toString().getBytes("UTF-8");
        }
        catch (JSONException | UnsupportedEncodingException e)
        {
            // On failure the error is only logged and null is returned as the body.
            Logger2.error(LOG_TAG, "Error building JSON message payload.", e);
        }

        return postData;
    }

    @Override
    public ServerAddress2 getServerAddress()
    {
        // The address is rebuilt from serverUrl on every call and then given the nonce path.
        ServerAddress2 serverAddress = ServerAddress2.fromConnectionString(serverUrl, true);
        serverAddress.setPath(GENERATE_NONCE_PATH);
        return serverAddress;
    }

    @Override
    public void onResponse(byte[] data)
    {
        // An empty body (as judged by ArrayUtils.isEmpty) returns early and leaves nonce and
        // errorMessage as they were, so errorMessage stays null if no earlier response set it.
        if (ArrayUtils.isEmpty(data))
        {
            return;
        }

        String jsonData = new String(data);
        if(!TextUtils.isEmpty(jsonData))
        {
            try
            {
                JSONObject json = new JSONObject(jsonData);
                // optString yields an empty string for an absent key and optBoolean yields false,
                // so a reply without Nonce gives an empty nonce rather than null.
                nonce = json.optString(NONCE_KEY);
                errorMessage = json.optString(ERROR_MESSAGE_KEY);
                playIntegritySupported = json.optBoolean(PLAY_INTEGRITY_SUPPORTED_KEY);
            }
            catch (JSONException exception)
            {
                // A malformed body changes only errorMessage; any nonce from an earlier response
                // is kept.
                errorMessage = "Error in parsing JSON from response " + exception.getMessage();
            }
        }
        else
        {
            errorMessage = "No response was received from server.";
        }
    }

    /**
     * Retrieves the error message in response.
     * @return String containing the error message.
     */
    public String getErrorMessage()
    {
        return errorMessage;
    }

    /**
     * Retrieves the play integrity support in response.
     * @return true if play integrity is supported.
     */
    public boolean isPlayIntegritySupported()
    {
        return playIntegritySupported;
    }
}
