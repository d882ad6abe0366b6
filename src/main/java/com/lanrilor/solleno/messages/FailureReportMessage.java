/*
 * Posts an empty-bodied report to the server's certificate pinning reporting endpoint. The
 * reported URL goes in the query string, and the device UID and a device type go in headers.
 */
package com.lanrilor.solleno.messages;

import com.lanrilor.net.BaseMessage;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

import java.util.HashMap;
import java.util.Map;

public class FailureReportMessage extends HttpPostMessage {

    private static final String ENDPOINT_PATH = "/DeviceServices/CertificatePinningReportingEndpoint?url=%s";
    // The reported url is passed as a query string parameter
    private String serverUrl;
    private String reportedUrl;
    private String deviceUid;

    private static final String LOG_TAG = "FailureReportMessage";

    private static final String DEVICE_TYPE_HEADER = "deviceType";

    private static final String UID_HEADER = "aw-device-uid";

    public FailureReportMessage(String baseUrl, String reportedUrl, String deviceUid) {
        // The address is built later in getServerAddress from serverUrl and reportedUrl.
        super("");
        this.serverUrl = baseUrl;
        this.reportedUrl = reportedUrl;
        this.deviceUid = deviceUid;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    protected Map<String, String> getCustomHttpHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(DEVICE_TYPE_HEADER, "5");
        headers.put(UID_HEADER, deviceUid);
        return headers;
    }

    @Override
    public byte[] getPostData() {
        // The report has no body; all its data is in the query string and headers.
        return new byte[0];
    }

    @Override
    public ServerAddress2 getServerAddress() {

        if (!serverUrl.startsWith("http://") && !serverUrl.startsWith("https://")) {
            serverUrl = "https://" + serverUrl;
        }
        final ServerAddress2 connection = ServerAddress2.fromConnectionString(serverUrl, false);
        // reportedUrl is inserted by String.format as given, so a value V gives the path
        // /DeviceServices/CertificatePinningReportingEndpoint?url=V.
        connection.setAppPath(String.format(ENDPOINT_PATH, reportedUrl));
        return connection;
    }

    @Override
    protected BaseMessage.TrustType getTrustModel() {
        return BaseMessage.TrustType.TRUST_ALWAYS;

    }
}
