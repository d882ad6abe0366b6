/*
 * Adds the gateway token to an HttpURLConnection when the proxy is enabled, either as a Basic
 * Proxy-Authorization header or as an X-RT header plus a User-Agent passed through
 * TokenUtility.appendToken, as chosen by GatewayConfigManager.useProxyAuthHeader. It must be
 * called before the connection is opened, since request properties cannot be changed after that.
 */
package com.lanrilor.gateway.clients.utils;

import android.text.TextUtils;

import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.proxy.TokenGenerator;
import com.lanrilor.proxy.TokenUtility;
import com.lanrilor.util.Logger;
import com.aw.repackage.org.apache.commons.codec.binary.Base64;

import java.net.HttpURLConnection;

public final class HeaderAndUserAgentHelper
{
    private HeaderAndUserAgentHelper()
    {
    }

    /**
     * Static and synchronized on the class, so concurrent callers add headers one at a time; a
     * null connection, missing config or disabled proxy leaves the connection untouched.
     */
    public static synchronized void addAuthHeaders(HttpURLConnection httpURLConnection)
    {
        GatewayConfigManager gatewayConfigManager = GatewayConfigManager.getInstance();
        if (httpURLConnection == null || gatewayConfigManager == null
                || !gatewayConfigManager.isProxyEnabled()) {
            return;
        }
        // One token is fetched per call and used for whichever header is written.
        String token = TokenGenerator.getTokenString();
        try
        {
            if(gatewayConfigManager.useProxyAuthHeader())
            {
                // setRequestProperty replaces any earlier value; for a token string 1234 the value
                // is Basic VG9rZW46MTIzNA==, the Base64 of Token:1234.
                httpURLConnection.setRequestProperty("Proxy-Authorization", "Basic "
                                + Base64.encodeBase64String(("Token:" + token).getBytes()));
            }
            else
            {
                // addRequestProperty appends rather than replaces, so calling this twice on one
                // connection gives two X-RT values.
                httpURLConnection.addRequestProperty("X-RT", token);
                String userAgent = httpURLConnection
                        .getRequestProperty("User-Agent");
                // A missing User-Agent becomes an empty string so appendToken is never given null.
                if (TextUtils.isEmpty(userAgent)) {
                    userAgent = "";
                }

                httpURLConnection.setRequestProperty("User-Agent",
                        TokenUtility.appendToken(userAgent,""));
            }

        } catch (Exception e) {
            // Failures are only logged, and the connection keeps whatever headers were set before
            // the error.
            Logger.error("HeaderAndUserAgentHelper", "error while adding proxy auth headers", e);
        }
    }

}
