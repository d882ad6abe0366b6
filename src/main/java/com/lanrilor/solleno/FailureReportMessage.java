/*
 * Builds the HTTP POST that tells the console a host failed certificate pinning. The overrides
 * give the HttpPostMessage base the console address, headers, JSON body, content type and trust
 * type, and send is wrapped only to log first. The failing endpoint appears twice: in the url
 * query of the path and in the body.
 */
package com.lanrilor.solleno;

import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.util.Logger;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class FailureReportMessage extends HttpPostMessage {
    private static final String TAG = "CertFailureRptMsg";

    private static final String ENDPOINT_PATH = "/DeviceServices/CertificatePinningReportingEndpoint?url=%s";

    private static final String UID_HEADER_KEY = "aw-device-uid";

    private static final String DEVICE_TYPE_KEY = "deviceType";

    private final String endpoint;
    private final String udid;

    private String awHost;

    FailureReportMessage(String awConsole, String endpoint, String udid){
        super("");
        this.awHost = awConsole;
        this.endpoint = endpoint;
        this.udid = udid;
    }

    @Override
    public ServerAddress2 getServerAddress() {
        if (!awHost.startsWith("http://") && !awHost.startsWith("https://")) {
            awHost = "https://" + awHost;
        }
        ServerAddress2 httpServerConnection = ServerAddress2.fromConnectionString(awHost, false);
        // The endpoint is put after url= as given; this code does not change it.
        httpServerConnection.setPath(String.format(ENDPOINT_PATH, endpoint));
        return httpServerConnection;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The device type is a fixed value, and the uid header carries the device uid passed to
        // the constructor.
        headers.put(DEVICE_TYPE_KEY, "5");
        headers.put(UID_HEADER_KEY, udid);
        return headers;
    }

    @Override
    public void send() throws MalformedURLException {
        Logger.info(TAG, "sending certificate pinning error to %s", awHost);
        super.send();
    }

    @Override
    public byte[] getPostData() {
        // The body is a JSON object with one hostname key. A JSONException is rethrown as
        // IllegalArgumentException, so callers never see a checked exception here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hostname", endpoint);
            return jsonObject.toString().getBytes();
        } catch (JSONException e) {
            throw new IllegalArgumentException("could not create json object for post data", e);
        }
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    protected TrustType getTrustType() {
        return TrustType.DEFAULT;
    }

}
