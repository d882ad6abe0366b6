/*
 * Posts a JSON payload of app data usage samples to a fixed path on the server named in the SDK
 * configuration. The body is signed with an HMAC header before the base class sends it. The
 * response body is ignored, and only the status code is logged.
 */
package com.lanrilor.datasampling;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpPostMessage;

import awsdk.core.config.sdk.SdkConfiguration;
import awsdk.core.http.ServerAddress;
import awsdk.core.util.Logger;

import org.json.JSONObject;

public class AppDataUsagePostMessage extends HttpPostMessage {
    private static final String DATA_USAGE_PATH = "/deviceservices/awmdmsdk/v3/samples/datausagemultipleapp";

    private Context context;
    private JSONObject payload;
    private SdkConfiguration deviceConfig;

    public AppDataUsagePostMessage(Context context, SdkConfiguration deviceConfig, JSONObject payload) {
        super(deviceConfig.getUserAgent());
        this.context = context;
        this.deviceConfig = deviceConfig;
        this.payload = payload;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public byte[] getPostData() {
        return payload.toString().getBytes();
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public ServerAddress getServerAddress() {
        ServerAddress serverAddress = deviceConfig.getServerAddress();
        // Sets the path on the address object the configuration returns and hands that same object
        // back.
        serverAddress.setPath(DATA_USAGE_PATH);
        return serverAddress;
    }

    @Override
    public void onResponse(byte[] bytes) {
        Logger.debugMessage("Response Code" + getResponseStatusCode());
    }

    @Override
    public void send() {
        try {
            HMACHeader hmacHeader = new HMACHeader(deviceConfig.getHmacToken(), deviceConfig.getHmacIdentity(), LanriLorDevice.getAwDeviceUid(context));
            // Signs the exact bytes that getPostData returns, so the signature matches the body
            // the base class sends.
            hmacHeader.signRequest(getPostData(), getContentType());
            setHMACHeader(hmacHeader);
            super.send();
        } catch (Exception e) {
            // Any failure in signing or sending is logged and not rethrown, so callers of send see
            // no error.
            Logger.errorWithCause("There was an error sending the Get message to the endpoint.", e);
        }

    }
}
