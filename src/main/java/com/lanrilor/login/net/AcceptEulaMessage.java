/*
 * Tells the server that the user accepted a EULA. A JSON POST carrying the EULA content id goes to
 * the accept path for this device and app, signed by an HMAC header built from the token, app
 * bundle id and device UID. After the request, isAccepted reports whether the server answered with
 * status 200.
 */
package com.lanrilor.login.net;

import app.util2.Logger2;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AcceptEulaMessage is used to post the content id of the accepted EULA in order to get it accepted at the server.
 */
public class AcceptEulaMessage extends HttpPostMessage {

    public static final String EULA_ACCEPT_PATH = "/deviceservices/awmdmsdk/v1/platform/5/uid/%s/eula/accepteula/appid/%s";

    public String url;
    public String deviceUid;
    public long eulaContentId;
    public boolean accepted;
    public String packageName;

    public AcceptEulaMessage(String userAgent, String appBundleId,String serverUrl, String deviceUid, long eulaId, byte[] token) {
        super(userAgent);
        this.url = serverUrl;
        this.packageName = appBundleId;
        this.deviceUid = deviceUid;
        this.eulaContentId = eulaId;
        setHMACHeader(new HMACHeader(token, appBundleId, deviceUid));
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public byte[] getPostData() {
        // The body is {"EulaContentId": id} as UTF-8. If UTF-8 is unavailable the platform default
        // charset is used, and a JSONException leaves the result null.
        byte[] payloadBytes = null;
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("EulaContentId", eulaContentId);
            payloadBytes =  dataObject.toString().getBytes("UTF-8");

        } catch (final UnsupportedEncodingException e) {
            Logger2.error("Login: AcceptEula: Error creating accept Eula message payload using UTF-8 charset : ", e);
            payloadBytes =  dataObject.toString().getBytes();
        } catch (JSONException e) {
            Logger2.error("Login: AcceptEula: Error in building Accept Eula Message payload.", e);
        }
        return payloadBytes;
    }

    @Override
    public ServerAddress2 getServerAddress() {
        if(!url.startsWith("http") && !url.startsWith("https")){
            url = "https://" + url;
        }
        ServerAddress2 serverAddress2 = ServerAddress2.fromConnectionString(url, true);
        serverAddress2.setPath(String.format(EULA_ACCEPT_PATH, deviceUid , packageName));
        return serverAddress2;
    }

    @Override
    public void onResponse(byte[] payload) {
        Logger2.info("Login: AcceptEula: EULA Accept response :" + getResponseStatusCode());
        // If the status code = 200, it implies eula accepted successfully
        if (200 == getResponseStatusCode()) {
            accepted = true;
        }
    }

    public boolean isAccepted() {
        return accepted;
    }
}
