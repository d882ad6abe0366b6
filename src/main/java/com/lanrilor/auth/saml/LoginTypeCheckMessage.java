/*
 * Builds a GET request that asks the server which login type to use for a device and app, and then
 * reads the answer. The constructor stores the server, group, udid and app id.
 * getCustomHttpHeaders turns these values into request headers, and getServerAddress normalises
 * the server URL and attaches the path from getEndpointPath, which subclasses can override. After
 * the exchange, onResponse marks the message as received and takes the redirect URL from a JSON
 * body. resolveLoginType uses only the HTTP status code, so it means something only once a
 * response status exists.
 */
package com.lanrilor.auth.saml;

import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

import app.util2.Logger2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTypeCheckMessage extends HttpGetMessage
{
    public static final String logTag = "LoginTypeCheckMsgV1";

    public static final String authenticationEndpointPath = "/deviceservices/AuthenticationEndpoint.aws";
    public static final String enrollUrlPrefix = "lanrilor://enroll?";
    public static final String udidKey = "Udid";
    public static final String deviceTypeKey = "DeviceType";
    public static final String activationCodeKey = "ActivationCode";
    public static final String redirectUrlKey = "RedirectUrl";
    public static final String bundleIdKey = "BundleId";
    public static final String requestingAppKey = "RequestingApp";
    public static final String authenticationGroupKey = "AuthenticationGroup";
    public static final String authenticationTypeKey = "AuthenticationType";

    public String serverUrl;
    public String group;
    public String udid;
    public boolean received;
    public String redirectUrl;
    public String appId;

    public LoginTypeCheckMessage(String awSrvUrl, String group, String udid, String appId)
    {
        super("");
        serverUrl = awSrvUrl;
        this.group = group;
        this.udid = udid;
        this.appId = appId;
    }

    /**
     * Headers sent with the login type check; AuthenticationType is always sent as 1.
     */
    @Override
    public Map<String, String> getCustomHttpHeaders()
    {
        // A new map is built on every call, so later changes to group, udid or appId show up in
        // the next request. The group goes out under the ActivationCode header, and appId fills
        // BundleId, RequestingApp and AuthenticationGroup.
        final Map<String, String> customHeaders = new HashMap<String, String>();
        customHeaders.put(activationCodeKey, group);
        customHeaders.put(udidKey, udid);
        customHeaders.put(deviceTypeKey, "5");
        customHeaders.put(bundleIdKey, appId);
        customHeaders.put(requestingAppKey, appId);
        customHeaders.put(authenticationGroupKey, appId);
        customHeaders.put(authenticationTypeKey, "1");
        customHeaders.put(redirectUrlKey, enrollUrlPrefix);

        return customHeaders;
    }

    @Override
    public ServerAddress2 getServerAddress()
    {
        // serverUrl must be non-null. A bare host name gets an https scheme so the connection
        // string always has one. The field itself is rewritten, so later calls see the prefixed
        // value and skip this branch.
        if (!serverUrl.startsWith("http://") && !serverUrl.startsWith("https://"))
        {
            serverUrl = "https://" + serverUrl;
        }
        ServerAddress2 serverAddress = ServerAddress2.fromConnectionString(serverUrl, true);
        serverAddress.setPath(getEndpointPath());
        return serverAddress;
    }

    @Override
    public void handleUnauthorizedResponse(HttpURLConnection connection)
    {
        super.handleUnauthorizedResponse(connection);
        try
        {
            // On a 401 the body arrives on the error stream rather than the input stream, so that
            // stream is passed to the inherited translateServerResponse. An IOException there is
            // only logged.
            translateServerResponse(connection.getErrorStream());
        }
        catch (IOException e)
        {
            Logger2.error(logTag, "IOException while parsing UnauthorizedResponse", e);
        }
    }

    @Override
    public void onResponse(byte[] response)
    {
        // received is set before parsing, so it reads true even when the body is not valid JSON
        // and redirectUrl stays unset.
        received = true;
        parseRedirectUrl(response);
    }

    /**
     * Maps the response status code to a login type: 4 for 401, 2 for 200, -1 otherwise.
     */
    public int resolveLoginType()
    {
        if (getResponseStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
        {
            return 4;
        }
        else
        {
            if (getResponseStatusCode() == HttpURLConnection.HTTP_OK)
            {
                return 2;
            }
        }

        return -1;
    }

    public String getEndpointPath()
    {
        return authenticationEndpointPath;
    }

    public String getRedirectUrl()
    {
        return redirectUrl;
    }

    public boolean isReceived()
    {
        return received;
    }

    public final void parseRedirectUrl(final byte[] body)
    {
        try
        {
            // The bytes are decoded with the platform default charset. getString throws when
            // RedirectUrl is missing; the catch then leaves redirectUrl at its previous value.
            JSONObject jsonObject = new JSONObject(new String(body));
            redirectUrl = jsonObject.getString(redirectUrlKey);
        }
        catch (JSONException e)
        {
            Logger2.error(logTag, "Json exception while parsing login type check message response", e);
        }
    }

}
