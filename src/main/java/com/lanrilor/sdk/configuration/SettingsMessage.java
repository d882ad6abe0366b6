/*
 * Deprecated GET request for an application's additional settings. The constructor fixes the
 * device uid, bundle id (by default the app's package name), config type and group.
 * getServerAddress formats these into the endpoint query. send runs the base request and logs
 * every exception instead of throwing. onResponse stores the body and sets settingsReceived only
 * for a 200 response whose body is non-blank and has no error text, so callers should check
 * isSettingsReceived before using getResponse.
 */
package com.lanrilor.sdk.configuration;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpGetMessage;

import e.b.i0;

import lib.core.logging.Logger;
import lib.core.net.ServerAddress;
import lib.core.payload.Payloads;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;

/**
 * Requests the additional settings of an application from the device services settings endpoint.
 */
@Deprecated
public class SettingsMessage extends HttpGetMessage
{
    /**
     * Each failing response path resets this to false, but none of them clears response, so an
     * earlier body can remain.
     */
    private boolean settingsReceived = false;
    private ServerAddress serverAddress;
    private String response;
    private String deviceUid;
    private String bundleId;
    private String configTypeId;
    private String groupId;
    private static final String SETTINGS_ENDPOINT_PATH = "DeviceServices/android/SettingsEndpoint.aspx?uid=%s&configtypeid=%s&bundleid=%s&deviceType=5&groupid=%s";

    public SettingsMessage(Context applicationContext, String requestPackage, String configTypeId,
                           String groupId, ServerAddress serverAddress) {
        // Defaults the bundle id to the calling application's package name.
        this(applicationContext, requestPackage, configTypeId, groupId, serverAddress,
                applicationContext.getPackageName());
    }

    public SettingsMessage(Context applicationContext, String requestPackage, String configTypeId,
                           String groupId, ServerAddress serverAddress, @i0 String bundleId)
    {
        super(requestPackage);
        this.serverAddress = serverAddress;
        // The uid is read once here and reused for every request built from this message.
        this.deviceUid = LanriLorDevice.getAwDeviceUid(applicationContext);
        this.bundleId = bundleId;
        this.configTypeId = configTypeId;
        this.groupId = groupId;
    }

    @Override
    public String getContentType()
    {
        return "text/xml";
    }

    @Override
    public byte[] getPostData()
    {
        return new byte[0];
    }

    @Override
    public ServerAddress getServerAddress()
    {
        // With uid "u1", config type "c", bundle "pkg" and group "g", the path becomes
        // "DeviceServices/android/SettingsEndpoint.aspx?uid=u1&configtypeid=c&bundleid=pkg&deviceType=5&groupid=g".
        // A null value is formatted as "null".
        final String endpointPath = String.format(SETTINGS_ENDPOINT_PATH, deviceUid, configTypeId, bundleId, groupId);
        // This changes the ServerAddress passed to the constructor, so the caller's object keeps
        // this path afterwards.
        serverAddress.setPath(endpointPath);
        return serverAddress;
    }

    public String getResponse()
    {
        return response;
    }

    public boolean isSettingsReceived()
    {
        return settingsReceived;
    }

    @Override
    public void onResponse(byte[] data)
    {
        Payloads.inspect(data);
        // Decoded with the platform default charset.
        String responseString = new String(data);

        // Any status other than 200 counts as failure, whatever the body contains. Status 500 also
        // gets an extra log hint.
        if (getResponseStatusCode() != HttpURLConnection.HTTP_OK)
        {
            Logger.logError(String.format("AdditionalSettingsMessage HTTP Response Status Code: %s", getResponseStatusCode()));
            if (getResponseStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR)
            {
                Logger.logError("AdditionalSettingsMessage HTTP Response Status Code: 500. Device might not have the Lanrilor Agent enrolled to the same server.");
            }

            settingsReceived = false;
            return;
        }

        // trim makes a whitespace-only body count as empty.
        if ("".equalsIgnoreCase(responseString.trim()))
        {
            Logger.logError("AdditionalSettingsSecureMessage - Empty response from server.");
            settingsReceived = false;
            return;
        }

        // The server can return 200 with an error text, so the body is checked for this substring
        // as well.
        if (responseString.contains("unexpected error occurred"))
        {
            Logger.logError("AdditionalSettingsMessage - An error occurred during the Additional Settings Retrieval.");
            settingsReceived = false;
            return;
        }
        settingsReceived = true;
        this.response = responseString;
        Logger.logInfo("AdditionalSettingsMessage - Response received successfully");
        Logger.logVerbose(String.format("AdditionalSettingsMessage - Response: %s", responseString));
    }

    @Override
    public void send()
    {
        try
        {
            super.send();
        }
        catch (MalformedURLException e)
        {
            Logger.logException("Error retrieving Browser Settings - Malformed URL : ", e);
        }
        catch (Exception e)
        {
            Logger.logException("Error retrieving Browser Settings : ", e);
        }
    }

    @Override
    public void setHttpParams(HttpURLConnection connection)
    {
        super.setHttpParams(connection);
        // An If-Modified-Since date at the epoch means any version of the resource counts as
        // newer, so the server should send the full body instead of 304 Not Modified.
        connection.setRequestProperty("If-Modified-Since","Thu, 01 Jan 1970 00:00:01 GMT");
    }
}
