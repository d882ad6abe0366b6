/*
 * Asks the server whether this device must accept a EULA for the app. The GET goes to the check
 * path for the device UID and package name, with an HMAC header built from the token, bundle id
 * and UID. onResponse parses the JSON reply into the flag that isEulaRequired returns.
 */
package com.lanrilor.login.net;

import android.text.TextUtils;

import app.util2.Logger2;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CheckEulaMessage is used to check if Eula acceptance is required at the console.
 */
public class CheckEulaMessage extends HttpGetMessage {

    public static final String EULA_CHECK_PATH = "/deviceservices/awmdmsdk/v1/platform/5/uid/%s/eula/checkeula/appid/%s";

    public boolean eulaRequired;
    public String deviceUid;
    public String url;
    public String packageName;

    public CheckEulaMessage(String userAgent, String appBundleId, String serverUrl, String deviceUid, byte[] token) {
        super(userAgent);
        this.deviceUid = deviceUid;
        this.packageName = appBundleId;
        this.url = serverUrl;
        setHMACHeader(new HMACHeader(token, appBundleId, deviceUid));
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public ServerAddress2 getServerAddress() {
        if(!url.startsWith("http") && !url.startsWith("https")){
            url = "https://" + url;
        }
        ServerAddress2 serverAddress2 = ServerAddress2.fromConnectionString(url, true);
        serverAddress2.setPath(String.format(EULA_CHECK_PATH, deviceUid , packageName));
        return serverAddress2;
    }

    @Override
    public void onResponse(byte[] payload) {
        // The body is decoded with the platform default charset. An empty body skips parsing and
        // leaves eulaRequired at its previous value, false by default.
        String responseData = new String(payload);
        Logger2.info("Login: EulaRequest: CheckEula response :" + responseData);
        if (!TextUtils.isEmpty(responseData)) {
            parseResponse(responseData);
        }
    }

    public boolean isEulaRequired() {
        return eulaRequired;
    }

    public final void parseResponse(final String eulaCheckResponse) {
        // IsEulaAcceptanceRequired decides the flag. Invalid JSON, a missing key or a non-boolean
        // value all throw JSONException and give false.
        try {
            JSONObject jsonObject = new JSONObject(eulaCheckResponse);
            boolean isEulaRequired = jsonObject.getBoolean("IsEulaAcceptanceRequired");
            if (isEulaRequired) {
                eulaRequired = true;
            } else {
                eulaRequired = false;
            }
        } catch (JSONException e) {
            Logger2.error("Login: EulaRequest: CheckEula exception:", e);
            eulaRequired = false ;
        }
    }
}
