/*
 * Builds the POST request for one of three token stages, chosen by which constructor is called.
 * Each request hook the base HttpPostMessage asks for switches on the stored stage to pick the
 * value for that stage: getServerConnection gives the path, getHeaders the headers, getContentType
 * the content type and getRequestBody the body. Both onResponseReceived and onRequestFailed go
 * through handleErrorResponse, which reads the error stream and calls NappsUtils.resetKeys when
 * the error text contains invalid_grant. Fields that belong to other stages stay null and are
 * never read for the current stage.
 */
package com.lanrilor.auth.napps.network;

import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.auth.napps.NappsConstants;
import com.lanrilor.auth.napps.NappsUtils;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class NappsPostMessage extends HttpPostMessage
{
    /**
     * Set once by the constructor; every override switches on it, so it decides path, headers,
     * content type and body together.
     */
    private NappsConstants.Stage stage;

    /**
     * Read only in ACTIVATE_STAGE, where it becomes the whole request body.
     */
    private String activationCode;

    private String authCode;

    private String clientId;

    private String clientSecret;

    /**
     * Holds the oauthToken passed to the secondary-stage constructor; it is sent as the
     * refresh_token form field.
     */
    private String refreshToken;

    /**
     * Turned into the server address by getServerConnection, which then sets the stage's path on
     * it.
     */
    private String host;

    private String webTokenUrl;

    // Activate stage
    public NappsPostMessage(String organizationGroupName, String host, String activationCode)
    {
        super("");
        this.host = host;
        this.stage = NappsConstants.Stage.ACTIVATE_STAGE;
        this.activationCode = activationCode;
    }

    // Primary Token stage
    public NappsPostMessage(String organizationGroupName, String host, String authCode, String clientId, String clientSecret)
    {
        super("");
        this.host = host;
        this.stage = NappsConstants.Stage.PRIMARY_TOKEN_STAGE;
        this.authCode = authCode;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    // Secondary Token stage
    public NappsPostMessage(String organizationGroupName, String host, String oauthToken, String webTokenUrl, String clientId, String clientSecret)
    {
        super("");
        this.host = host;
        this.stage = NappsConstants.Stage.SECONDARY_TOKEN_STAGE;
        this.refreshToken = oauthToken;
        this.webTokenUrl = webTokenUrl;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * Pulls the error stream into the base class buffer with readResponseStream, then decodes
     * getResponseBytes with the platform default charset. An IOException is only logged, so
     * neither callback throws because of it.
     */
    private void handleErrorResponse(HttpURLConnection httpURLConnection)
    {
        try
        {
            readResponseStream(httpURLConnection.getErrorStream());
            String errorResponse = new String(getResponseBytes());
            Logger.d("NappsAuth: Token fetch Failure due to error = "+ errorResponse);
            // Only an invalid_grant error resets the stored keys; any other error text is just
            // logged.
            if(!TextUtils.isEmpty(errorResponse) && errorResponse.contains("invalid_grant"))
            {
                NappsUtils.resetKeys();
                Logger.d("NappsAuth: resetting Keys Due to Token Failure due to error = " + errorResponse);
            }
        }
        catch (IOException e)
        {
            Logger.error("NappsAuth: Error:",e);
        }
    }
    @Override
    protected void onResponseReceived(HttpURLConnection httpURLConnection)
    {
        // The base handling runs first, then the error stream is read after every received
        // response, not only after failures.
        super.onResponseReceived(httpURLConnection);
        handleErrorResponse(httpURLConnection);
    }

    @Override
    public byte[] getRequestBody()
    {
        // Starts empty, so a stage with no case or a caught encoding exception yields an empty
        // body rather than null.
        byte[] bodyBytes = ArrayUtils.EMPTY_BYTE_ARRAY;
        switch (stage)
        {
            case ACTIVATE_STAGE:
            {
                // Sent verbatim with the platform default charset; getContentType labels it
                // application/json.
                bodyBytes = activationCode.getBytes();
                Logger.info("NappsAuth: activation stage message prepared");
                break;
            }
            case PRIMARY_TOKEN_STAGE:
            {
                // Authorization-code grant fields. client_id is sent here and also inside the
                // Basic header built in getHeaders.
                List<BasicNameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("grant_type", "authorization_code"));
                params.add(new BasicNameValuePair("code", this.authCode));
                params.add(new BasicNameValuePair("redirect_uri", "airwatchaza://oauth2"));
                params.add(new BasicNameValuePair("client_id", clientId));
                params.add(new BasicNameValuePair("scope", "aza"));
                try
                {
                    // Form-encodes as UTF-8, so a code such as "a b" is sent as code=a+b. On an
                    // exception the body stays empty.
                    UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(params,"UTF-8");
                    bodyBytes = EntityUtils.toByteArray(encodedFormEntity);
                    Logger.info("NappsAuth: primary Token stage message prepared");
                }
                catch (Exception e)
                {
                    Logger.error("NappsAuth: error during creating token fetch url",e);

                }

                break;
            }
            case SECONDARY_TOKEN_STAGE:
            {
                // Refresh-token grant that asks for the web_token scope for the given webTokenUrl.
                List<BasicNameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("scope", "web_token"));
                params.add(new BasicNameValuePair("refresh_token", refreshToken));
                params.add(new BasicNameValuePair("grant_type", "refresh_token"));
                params.add(new BasicNameValuePair("web_token_url", webTokenUrl));
                try
                {
                    // No charset is passed here, unlike the primary stage, so the entity uses its
                    // default charset.
                    UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(params);
                    bodyBytes = EntityUtils.toByteArray(encodedFormEntity);
                }
                catch (Exception e)
                {
                    Logger.error("NappsAuth: error during creating token fetch url",e);
                }
                break;
            }
        }

        return bodyBytes;
    }

    @Override
    protected Map<String, String> getHeaders()
    {
        // A fresh map: only the two token stages put entries in it.
        Map<String,String> headers = new HashMap<>();
        switch (stage)
        {
            // ACTIVATE_STAGE lands here and returns the still-empty map.
            default:
                super.getHeaders();
                break;
            case PRIMARY_TOKEN_STAGE:
                // Basic credentials are Base64 of "clientId:clientSecret"; NO_WRAP keeps out line
                // breaks, so "id" and "secret" give "Basic aWQ6c2VjcmV0".
                headers.put("Authorization", "Basic " + Base64.encodeToString((clientId + ":" + clientSecret).getBytes(),Base64.NO_WRAP));
                // Only the primary token request advertises gzip.
                headers.put("Accept-Encoding","gzip");
                break;
            case SECONDARY_TOKEN_STAGE:
                headers.put("Authorization", "Basic " + Base64.encodeToString((clientId + ":" + clientSecret).getBytes(),Base64.NO_WRAP));
                break;
        }
        // Logs the stage and the header count, not the header values.
        Logger.info("NappsAuth: adding headers for stage"+stage +" = "+headers.size());
        return headers;
    }

    @Override
    protected void onRequestFailed(HttpURLConnection httpURLConnection)
    {
        super.onRequestFailed(httpURLConnection);
        // Failed requests get the same error-stream check as received responses.
        handleErrorResponse(httpURLConnection);
    }

    @Override
    public ServerAddress2 getServerConnection()
    {
        // The address is rebuilt from host on every call; only the path differs by stage.
        ServerAddress2 serverConnection = ServerAddress2.fromConnectionString(host,true);
        switch (stage)
        {
            case ACTIVATE_STAGE:
                serverConnection.setPath("/SAAS/API/1.0/REST/oauth2/activate");
                break;
            case PRIMARY_TOKEN_STAGE:
                serverConnection.setPath("/SAAS/API/1.0/oauth2/token");
                break;
            case SECONDARY_TOKEN_STAGE:
                serverConnection.setPath("/SAAS/auth/oauthtoken");
                break;
        }
        Logger.info("NappsAuth: server address for stage"+stage +" = "+serverConnection.toString());
        return serverConnection;
    }

    @Override
    public String getContentType()
    {
        // Both token stages send form-encoded bodies, matching getRequestBody. A stage with no
        // case returns the empty string.
        String contentType ="";
        switch (stage)
        {
            case ACTIVATE_STAGE:
                contentType = "application/json";
                break;
            case PRIMARY_TOKEN_STAGE:
                contentType = "application/x-www-form-urlencoded";
                break;
            case SECONDARY_TOKEN_STAGE:
                contentType = "application/x-www-form-urlencoded";
                break;
        }
        Logger.info("NappsAuth: content-header for stage"+stage +" = "+contentType);
        return contentType;
    }
}
