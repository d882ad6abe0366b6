/*
 * Fetches pinned public keys for the connection from device services in one conditional request,
 * without any other handler. The request carries an HMAC header keyed with the app's HMAC and
 * scoped to the package name and device UID. It also carries the ETag saved from the last 200
 * answer, so an unchanged pin set can come back as 304.
 */
package com.lanrilor.solleno.service;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.lanrilor.solleno.PinningState;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.util.Logger;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;

/**
 * Fetches pinned public keys from device services, authenticating the request with the app's HMAC.
 */

class DSPinnedPublicKeyHandler extends BaseSolleNoHandler
{

    private final String hmac;
    private final Context context;

    DSPinnedPublicKeyHandler(Context context, String hmac)
    {
        // No next handler is passed in, and handle never consults one, so this handler decides the
        // outcome alone.
        super(null);
        this.context = context;
        this.hmac = hmac;
    }

    @Override
    public boolean handle(PinningState state)
    {
        boolean success;
        // hmac.getBytes() uses the platform default charset to turn the HMAC string into key
        // bytes.
        HMACHeader hmacHeader = new HMACHeader.Builder()
                .setKey(hmac.getBytes())
                .setGroup(context.getPackageName())
                .setDeviceUID(LanriLorDevice.getAwDeviceUid(context))
                // The pins' ETag goes in the header's If-None-Match slot.
                .setIfNoneMatch(state.getEtag())
                .build();
        try
        {
            DSPinnedPublicKeyMessage dsPinnedPublicKeyMessage = createMessage(state, hmacHeader);
            dsPinnedPublicKeyMessage.send();
            int httpStatusCode = dsPinnedPublicKeyMessage.getResponseStatusCode();
            if (httpStatusCode == HttpURLConnection.HTTP_OK)
            {
                // The new ETag is stored before the body is checked; success then needs a non-null
                // response that the state accepts.
                state.saveEtag(dsPinnedPublicKeyMessage.getETag());
                success = dsPinnedPublicKeyMessage.response != null
                        && state.saveTrustResponse(dsPinnedPublicKeyMessage.response);
            }
            else if (httpStatusCode == HttpURLConnection.HTTP_NOT_MODIFIED)
            {
                Logger.debug("SolleNo:", "DS cert pinning no changes to detected response 304");
                // A 304 means the stored pins still match, so nothing is saved and the fetch
                // counts as success.
                success = true;
            }
            else
            {
                Logger.debug("SolleNo:", "fetch From DS HTTP status code: " + dsPinnedPublicKeyMessage.getResponseStatusCode());
                success = false;
            }
        }
        catch (MalformedURLException e)
        {
            // A malformed URL is rethrown unchecked rather than reported as false.
            throw new RuntimeException(e);
        }

        return success;
    }

    @VisibleForTesting
    protected DSPinnedPublicKeyMessage createMessage(PinningState state, HMACHeader hmacHeader)
    {
        ServerAddress2 connection = state.getConnection();
        assert connection != null;
        return new DSPinnedPublicKeyMessage(hmacHeader, connection.getUrlWithPort());
    }
}
