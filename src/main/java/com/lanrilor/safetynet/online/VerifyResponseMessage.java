/*
 * Sends the device's attestation outcome to the server and stores the verdict. The constructor
 * keeps the IDs, the attestation result and the server URL, and attaches an HMAC header built from
 * the key and both IDs. getPostData sends either the attestation error code or the statement, plus
 * an optional integrity token, to the verify path. onResponse stores the compromised flag, status
 * code and error message that the getters return.
 */
package com.lanrilor.safetynet.online;

import android.text.TextUtils;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

import annotation2.NonNull2;
import annotation2.Nullable;

import app.util2.ArrayUtils;
import app.util2.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyResponseMessage extends HttpPostMessage
{
    public static final String LOG_TAG = "VerifyResponseMsg";
    public static final String VERIFY_PATH = "DeviceServices/SafetyNetAttestation/Verify";

    public static final String DEVICE_UID_KEY = "deviceUid";
    public static final String IS_DEVICE_COMPROMISED_KEY = "IsDeviceCompromised";
    public static final String ERROR_MESSAGE_KEY = "ErrorMessage";
    public static final String ERROR_CODE_KEY = "ErrorCode";
    public static final String BUNDLE_ID_KEY = "bundleId";
    public static final String ATTESTATION_STATEMENT_KEY = "AttestationStatement";
    public static final String ERROR_CODE_KEY_COMPROMISED = "CompromisedStatusCode";
    public static final String INTEGRITY_TOKEN_KEY = "integrity_token";

    public String deviceUid;
    public String attestationStatement;
    public int errorCode;
    public String serverUrl;
    public String integrityToken;
    public String bundleId;

    public boolean isDeviceCompromised;
    public int compromisedStatusCode;
    public String errorMessage;

    /**
     * @param deviceUid Device UID.
     * @param attestationStatement The attestation statement, sent only when no error code is set.
     * @param integrityToken The integrity token, sent when not null.
     * @param errorCode Error code returned from the attestation, or -1 if there is none.
     */
    public VerifyResponseMessage(@NonNull2 String deviceUid, @NonNull2 String bundleId, @Nullable String attestationStatement, @Nullable String integrityToken, int errorCode, @NonNull2 String serverUrl, @NonNull2 byte[] hmacSecretKey)
    {
        super("");
        this.deviceUid = deviceUid;
        this.bundleId = bundleId;
        this.attestationStatement = attestationStatement;
        this.errorCode = errorCode;
        this.serverUrl = serverUrl;
        this.integrityToken = integrityToken;
        // Built after bundleId and deviceUid are assigned, since it reads both fields.
        HMACHeader hmac = new HMACHeader(hmacSecretKey, this.bundleId, this.deviceUid);
        setHMACHeader(hmac);
    }

    @Override
    public String getContentType()
    {
        return "application/json";
    }

    @Override
    public byte[] getPostData()
    {
        byte[] postData = null;
        try
        {
            JSONObject verifyRequest = new JSONObject();
            verifyRequest.put(DEVICE_UID_KEY, deviceUid);
            verifyRequest.put(BUNDLE_ID_KEY, bundleId);
            // -1 marks no error, as the constructor docs state. Any other value sends only the
            // error code, so the statement is dropped even when present: errorCode 7 with a
            // statement gives deviceUid, bundleId and ErrorCode 7, with no AttestationStatement.
            // With -1 and a null statement, neither key is sent.
            if (errorCode != -1)
            {
                verifyRequest.put(ERROR_CODE_KEY, errorCode);
            }
            else if (attestationStatement != null)
            {
                verifyRequest.put(ATTESTATION_STATEMENT_KEY, attestationStatement);
            }
            // The token does not depend on the branch above and is added whenever it is non-null,
            // so one body can carry both ErrorCode and integrity_token.
            if(integrityToken != null)
            {
                verifyRequest.put(INTEGRITY_TOKEN_KEY, integrityToken);
            }
            postData = verifyRequest.toString().getBytes("UTF-8");
        }
        catch (JSONException | UnsupportedEncodingException e)
        {
            // The error is only logged and null is returned as the body.
            Logger2.error(LOG_TAG, "Error building JSON message payload.", e);
        }

        return postData;
    }

    @Override
    public ServerAddress2 getServerAddress()
    {
        // The address is rebuilt from serverUrl on every call and then given the verify path.
        ServerAddress2 serverAddress = ServerAddress2.fromConnectionString(serverUrl, true);
        serverAddress.setPath(VERIFY_PATH);
        return serverAddress;
    }

    @Override
    public void onResponse(byte[] data)
    {
        // An empty body returns early and leaves the verdict fields as they were. Before any
        // response, isDeviceCompromised is false and compromisedStatusCode is 0.
        if (ArrayUtils.isEmpty(data))
        {
            return;
        }

        String jsonData = new String(data);
        if(!TextUtils.isEmpty(jsonData) ) {
            try
            {
                JSONObject json = new JSONObject(jsonData);
                // Missing keys fall back to false, 0 and an empty string, so an empty JSON object
                // reads as not compromised with status code 0.
                isDeviceCompromised = json.optBoolean(IS_DEVICE_COMPROMISED_KEY);
                compromisedStatusCode = json.optInt(ERROR_CODE_KEY_COMPROMISED);
                errorMessage = json.optString(ERROR_MESSAGE_KEY);
            }
            catch (JSONException exception)
            {
                // On a parse error only errorMessage changes; the compromised flag and status code
                // keep their earlier values.
                errorMessage = "Error in parsing JSON from response " + exception.getMessage();
            }
        }
        else
        {
            errorMessage = "No response was received from server.";
        }
    }

    /**
     * Retrieves the compromised status code in response.
     * @return The compromised status code.
     */
    public int getCompromisedStatusCode()
    {
        return compromisedStatusCode;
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
     * Retrieves the isDeviceCompromised boolean in response.
     * @return true if the device is compromised.
     */
    public boolean isDeviceCompromised()
    {
        return isDeviceCompromised;
    }
}
