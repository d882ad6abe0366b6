package com.lanrilor.solleno;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

/**
 * Fetches the pinned public keys from the device services endpoint, signing the request
 * with the given HMAC header.
 */

public class DSPinnedPublicKeyMessage extends HttpGetMessage
{

    private String serverUrl;

    public DSPinnedPublicKeyMessage(HMACHeader hmacHeader, String serverUrl)
    {
        super("");
        this.serverUrl = serverUrl;
        setHMACHeader(hmacHeader);
    }

    @Override
    public ServerAddress2 getServerAddress()
    {
        String url = serverUrl;
        if(!serverUrl.toLowerCase().startsWith("https://") && !serverUrl.toLowerCase().startsWith("http://"))
        {
            url = "https://" + serverUrl;
        }
               
        return ServerAddress2.fromConnectionString(url+ "/DeviceServices/CertificatePinningEndpoint", true);
    }



}
