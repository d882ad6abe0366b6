/*
 * Reuses the V1 login type check headers, address handling and 401 handling, but targets a
 * different endpoint and reads the login type from the response body instead of the status code.
 * Overriding getEndpointPath is enough to change the path the inherited getServerAddress builds.
 * onResponse fills authType and redirectUrl, which resolveLoginType and getRedirectUrl read
 * afterwards.
 */
package com.lanrilor.auth.saml;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTypeCheckMessageV2 extends LoginTypeCheckMessage
{
    public static final String logTag2 = "LoginTypeCheckMsgV2";

    public static final String authenticationTypePath = "/deviceservices/authenticationtype";
    public static final String authenticationTypeField = "authenticationType";
    public static final String redirectUrlField = "redirectUrl";
    public static final String samlType = "Saml";
    public static final String tokenType = "Token";
    public static final String unknownType = "UnKnown";

    public String authType;

    public LoginTypeCheckMessageV2(String awSrvUrl, String group, String udid, String appId)
    {
        super(awSrvUrl, group, udid, appId);
    }

    /**
     * V2 AuthenticationType endpoint response
     */
    @Override
    public void onResponse(byte[] response)
    {
        received = true;
        parseAuthenticationType(response);
    }

    /**
     * Maps the authentication type from the JSON response to a login type:
     * 'UnKnown' returns 2, 'Saml' returns 4, 'Token' returns 3, anything else -1.
     */
    @Override
    public int resolveLoginType()
    {
        // Before any response authType is null, and equalsIgnoreCase(null) is false, so the method
        // returns -1. Matching ignores case, so "saml" also yields 4.
        if (unknownType.equalsIgnoreCase(authType))
        {
            return 2;
        }
        else if(samlType.equalsIgnoreCase(authType))
        {
            return 4;
        }
        else if(tokenType.equalsIgnoreCase(authType))
        {
            return 3;
        }
        
        return -1;
    }

    @Override
    public String getEndpointPath()
    {
        return authenticationTypePath;
    }

    // Reads the authentication type and the optional redirect URL from the JSON response
    public final void parseAuthenticationType(final byte[] body)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(new String(body));
            // optString returns an empty string when the field is absent, and resolveLoginType
            // maps that to -1.
            authType = jsonObject.optString(authenticationTypeField);
            // An absent redirectUrl becomes null here and replaces any earlier value, unlike V1,
            // which keeps the old value on a missing field.
            redirectUrl = jsonObject.optString(redirectUrlField, null);
        }
        catch (JSONException e)
        {
            Logger2.error(logTag2, "Json exception while parsing login type check v2 message response", e);
        }
    }
}
