/*
 * Registers an application with the enrollment server through a JSON POST and records the device
 * authentication token from the reply. getPostData() starts from buildRequestJson(), which holds a
 * Header object and a Device object describing the master app, and then adds the registering app's
 * own identifiers at the top level. getServerAddress() adds a scheme when one is missing and sets
 * the fixed registration path. onResponse() hands the body to parseResponse(), which sets
 * registered and deviceAuthToken; callers read these through isRegistered() and
 * getDeviceAuthToken() once the reply has been handled.
 */
package com.lanrilor.login.net;

import android.os.Build;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

import app.util2.ArrayUtils;
import app.util2.Logger2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles registering an application with HMAC.
 */
public class RegisterApplicationHmacMessage extends HttpPostMessage {

    public static final String logTag = "RegisterAppHmacMsg";
    public String serverUrl;
    public String appInternalId;
    public String appBundleId;
    public String masterAppId;
    public String masterAppBundleId;

    /**
     * False until parseResponse finds a token. Any failed reply resets it to false.
     */
    public boolean registered;
    /**
     * Set only on success and never cleared, so a failed reply keeps any earlier token.
     */
    public String deviceAuthToken;

    public static final String registerApplicationPath = "/deviceservices/Enrollment/ExamplecorpEnroll.aws/RegisterApplication";
    public static final String protocolRevisionKey = "ProtocolRevision";
    public static final String protocolTypeKey = "ProtocolType";
    public static final String languageKey = "Language";

    public static final String modeKey = "Mode";
    public static final String typeKey = "Type";
    public static final String modelKey = "Model";
    public static final String osVersionKey = "OsVersion";
    public static final String internalIdentifierKey = "InternalIdentifier";
    public static final String bundleIdentifierKey = "BundleIdentifier";
    public static final String identifierKey = "Identifier";
    public static final String appInternalIdentifierKey = "AppInternalIdentifier";
    public static final String appBundleIdentifierKey = "AppBundleIdentifier";
    public static final String headerKey = "Header";
    public static final String deviceKey = "Device";

    public static final String nextStepKey = "NextStep";
    public static final String deviceAuthenticationTokenKey = "DeviceAuthenticationToken";

    /**
     * Creates the registration message.
     * @param serverUrl   Server Url
     * @param appInternalId   application internal id
     * @param appBundleId   application bundle id
     * @param masterAppId   master app internal id
     * @param masterAppBundleId   master app bundle id
     */
    public RegisterApplicationHmacMessage(String serverUrl, String appInternalId, String appBundleId, String masterAppId, String masterAppBundleId) {
        super("");
        this.serverUrl = serverUrl;
        this.appInternalId = appInternalId;
        this.appBundleId = appBundleId;
        this.masterAppId = masterAppId;
        this.masterAppBundleId = masterAppBundleId;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public byte[] getPostData() {
        // Returns null if building the payload throws anything, since every Exception is caught
        // here.
        byte[] jsonByteBuffer = null;
        try {
            String jsonString;
            JSONObject json = buildRequestJson();

            // The registering app's IDs go at the top level, beside Header and Device, which
            // describe the master app.
            json.put(appInternalIdentifierKey, appInternalId);
            json.put(appBundleIdentifierKey, appBundleId);

            jsonString = json.toString();
            // Encoded with the platform default charset.
            jsonByteBuffer = jsonString.getBytes();
            Logger2.debug(logTag, "request = " + json.toString());
        } catch (Exception je) {
            Logger2.error("Error in building JSON Enrollment payload.", je);
        }

        return jsonByteBuffer;
    }

    @Override
    public ServerAddress2 getServerAddress() {
        if (!(serverUrl.startsWith("http") || serverUrl.startsWith("https"))) {
            serverUrl = "https://" + serverUrl;
        }
        ServerAddress2 serverAddress = ServerAddress2.fromConnectionString(serverUrl, true);
        // Sets the path to the fixed registration path.
        serverAddress.setPath(registerApplicationPath);
        return serverAddress;
    }

    public String getAcceptLanguage() {
        String lang = Locale.getDefault().getLanguage();
        // The country is appended after a hyphen only when the language code is empty.
        if ("".equalsIgnoreCase(lang)) {
            String country = Locale.getDefault().getCountry();
            lang = lang + '-' + country;
        }
        return lang;
    }

    @Override
    public void onResponse(byte[] header) {
        // A body that ArrayUtils reports as empty marks registration as failed without parsing.
        if (ArrayUtils.isEmpty(header)) {
            // No response received
            registered = false;
            return;
        }

        // Decoded with the platform default charset.
        String responseString = new String(header);
        parseResponse(responseString);
    }

    /**
     * Builds the JSON which is the request
     * @return JSONObject built up with the request
     */
    public JSONObject buildRequestJson() {
        JSONObject json = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject device = new JSONObject();

        try {
            // All header values are fixed strings except the language.
            header.put(protocolRevisionKey, String.valueOf(1));
            header.put(protocolTypeKey, "1");
            header.put(languageKey, getAcceptLanguage());
            header.put(modeKey, "2");

            device.put(typeKey, "5");
            device.put(modelKey, Build.MODEL);
            device.put(osVersionKey, LanriLorDevice.getReleaseVersion());
            // Both InternalIdentifier and Identifier carry masterAppId.
            device.put(internalIdentifierKey, masterAppId);
            device.put(bundleIdentifierKey, masterAppBundleId);
            device.put(identifierKey, masterAppId);

            json.put(headerKey, header);
            json.put(deviceKey, device);
        } catch (JSONException je) {
            Logger2.error(logTag, "There was an error in forming the base JSON request message.", je);
        }
        return json;
    }

    public String getDeviceAuthToken() {
        return deviceAuthToken;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            registered = false;
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            // Success requires a NextStep object holding a non-empty DeviceAuthenticationToken. If
            // NextStep is not an object, getJSONObject throws and the catch below handles it.
            if (json.has(nextStepKey)) {
                JSONObject nextStep = json.getJSONObject(nextStepKey);
                if (nextStep.has(deviceAuthenticationTokenKey)) {
                    if (!TextUtils.isEmpty(nextStep.getString(deviceAuthenticationTokenKey))) {
                        deviceAuthToken = nextStep.getString(deviceAuthenticationTokenKey);
                        registered = true;
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.error(logTag, "", e);
        }

        // Reached for every reply without a usable token, including parse errors.
        registered = false;
    }

}
