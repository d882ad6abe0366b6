/*
 * Builds the HTTP POST request that asks for one kind of settings. The request has an empty body,
 * a text/xml content type, the request type "settingsEndPoint" and the settings type sent as the
 * "config" header. onResponse judges the reply bytes and records success and the reply text.
 * Callers read them through isSuccess and getResponse. send catches and logs every exception, so a
 * failed send shows up only as success staying false.
 */
package com.lanrilor.sdk.configuration;

import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

import app.util2.Logger2;

import com.lanrilor.net.securechannel.SecureChannelConfiguration;
import securechannel.SecureMessageListener;

import java.net.MalformedURLException;
import java.util.Map;

import v.n0_2;

public class SettingsSecureMessage extends HttpPostMessage implements SecureMessageListener
{

    public static final String TAG = "SettingsSecureMsg";
    public boolean success = false;
    public String configServerUrl;
    public String bundleId;
    public ServerAddress2 settingsServerAddress;
    public String configType;
    public String response;
    public String groupId;
    private static final String REQUEST_URL = "settingsEndPoint";


    public SettingsSecureMessage(SecureChannelConfiguration connectionConfig, ServerAddress2 serverAddress, String configType, String groupId){
        // The bundle id defaults to the package id of the secure channel configuration.
        this(connectionConfig, serverAddress, configType, groupId, connectionConfig.getPackageId());
    }

    public SettingsSecureMessage(SecureChannelConfiguration connectionConfig, ServerAddress2 serverAddress, String configType, String groupId, @n0_2 String bundleId)
    {
        // The user agent from the channel configuration goes to the base message before the other
        // fields are set.
        super(connectionConfig.getUserAgent());
        configServerUrl = connectionConfig.getSecureChannelUrl();
        this.bundleId = bundleId;
        settingsServerAddress = serverAddress;
        this.configType = configType;
        this.groupId = groupId;
    }

    @Override
    public String getRequestType() {
        return REQUEST_URL;
    }

    @Override
    public String getContentType() {
        return "text/xml";
    }

    /**
     * Sends an empty body: the request is described entirely by its headers.
     */
    @Override
    public byte[] getPostData() {
        return new byte[0];
    }

    @Override
    public ServerAddress2 getServerAddress() {
        return new ServerAddress2();
    }

    @Override
    public Map<String, String> getHeaders() {
        // The configType given at construction is sent as the "config" header, so one message
        // class serves every settings type.
        return MapHelper.pairToMap("config", configType);
    }

    @Override
    public void onResponse(byte[] response) {
        // Null bytes, a blank reply or a reply containing "unexpected error occurred" in any
        // letter case all set success to false. Only a usable reply assigns the response field.
        if (response != null) {
            String responseString = new String(response);

            // A reply of only whitespace trims to "" and counts as empty.
            if(responseString.trim().equalsIgnoreCase("")) {
                success = false;
                Logger2.error(TAG,"Empty response from server.");
            } else if (responseString.toLowerCase().contains("unexpected error occurred")) {
                success = false;
                Logger2.error(TAG,"An error occurred during the Settings Retrieval.");
            } else {
                this.response = responseString;
                success = true;
                Logger2.debug(TAG,"Response received successfully");
                Logger2.verbose(TAG, String.format("Response: %s", responseString));
            }
        } else {
            Logger2.debug(TAG,"onResponse bytes is null!");
            success = false;
        }
    }

    public String getResponse()
    {
        return response;
    }

    /**
     * Exceptions from the base send are logged and not rethrown, so callers must check isSuccess.
     */
    public void send() {
    	try {
    		super.send();
    	} catch (MalformedURLException mfu) {
    		Logger2.error(TAG,"Error retrieving Browser Settings - Malformed URL : " , mfu);
    	} catch (Exception e) {
    		Logger2.error(TAG,"Error retrieving Browser Settings : " , e);
    	}
    }

    public boolean isSuccess()
    {
        return success;
    }

}
