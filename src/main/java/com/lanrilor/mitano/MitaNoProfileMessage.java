/*
 * HTTP GET for the web application catalog. It is sent with an HMAC header and parses a 200
 * response body into a JSONArray. Callers read isSuccess and getResponseArray after send.
 */
package com.lanrilor.mitano;

import android.text.TextUtils;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

class MitaNoProfileMessage extends HttpGetMessage
{
    /**
     * Path set on the server address built from the host passed as url.
     */
    private static final String PATH = "/deviceservices/awmdmsdk/v3/appcatalog/webapplication";
    private final String logTag = "MitaNoProfileMessage";
    private String url = "";
    private JSONArray responseArray;
    private boolean success = false;


    MitaNoProfileMessage(String userAgent, String pkgName, String url, String deviceUID, String hmacToken)
    {
        super(userAgent);
        this.url = url;
        // Authentication header built from the HMAC token, package name and device UID.
        setHeader(new HMACHeader(hmacToken, pkgName, deviceUID));
    }

    @Override
    public String getContentType()
    {
        return "application/json";
    }

    @Override
    public void onResponse(byte[] body)
    {

        // A missing body is a failure whatever the status code.
        if (body == null)
        {
            Logger.error("Webcliprofile - Null response.");
            success = false;
        }
        else
        {
            // Only status 200 is read; any other status marks failure and leaves responseArray
            // untouched.
            int status = getResponseStatusCode();

            if (status == 200)
            {
                // Decoded with the platform default charset.
                String profile = new String(body);
                Logger.debug(logTag, "Webcliprofile message response :" + profile);

                JSONArray jsonResp = null;
                // An empty body still counts as success, with a null responseArray.
                if (!TextUtils.isEmpty(profile))
                {
                    try
                    {
                        jsonResp = new JSONArray(profile);
                    }
                    catch (JSONException e)
                    {
                        Logger.error("Webcliprofile - JSON exception.", e);
                        success = false;
                        // Returning here leaves responseArray as it was before this response.
                        return;
                    }
                }
                responseArray = jsonResp;
                success = true;
            }
            else
                success = false;
        }
    }

    @Override
    public ServerAddress2 getServerConnection()
    {
        // The address is rebuilt from url on every call.
        ServerAddress2 mServerConnection = ServerAddress2.fromConnectionString(url, true);
        mServerConnection.setPath(PATH);
        return mServerConnection;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public JSONArray getResponseArray()
    {
        return responseArray;
    }

}
