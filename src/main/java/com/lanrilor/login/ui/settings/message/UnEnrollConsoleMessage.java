/*
 * Builds an HMAC-signed GET request that tells the server to unenroll the given device.
 */
package com.lanrilor.login.ui.settings.message;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

public class UnEnrollConsoleMessage extends HttpGetMessage {
    public static final String PATH_UNENROLL = "/deviceservices/awmdmsdk/v1/platform/5/uid/%s/command/unenroll";
    public final String host;
    public final String deviceId;

    public UnEnrollConsoleMessage(String host, HMACHeader hmacHeader, String deviceId) {
        super("");
        this.host = host;
        this.deviceId = deviceId;
        // The HMAC header is attached here, so every request built from this object carries it.
        setHMACHeader(hmacHeader);
    }

    @Override
    public ServerAddress2 getServerAddress() {
        ServerAddress2 serverAddress = ServerAddress2.fromConnectionString(host, false);
        // With deviceId "abc" the path becomes
        // /deviceservices/awmdmsdk/v1/platform/5/uid/abc/command/unenroll.
        serverAddress.setPath(String.format(PATH_UNENROLL, deviceId));
        return serverAddress;
    }

}
