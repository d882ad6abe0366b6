/*
 * First link of the auto discovery pinning chain: it asks the auto discovery server for the pins
 * of the connection's host and records in the pinning state whether that server answered with 200.
 * When pins come back and the state saves them, the chain stops with success. Otherwise control
 * passes to the next handler, except for two status codes that clear pinning and fail at once;
 * later handlers read the validity flag set here.
 */
package com.lanrilor.solleno.service;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.lanrilor.solleno.PinningState;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.util.Logger;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;

class ADPinnedPublicKeyHandler extends BaseSolleNoHandler
{

    private static final String LOG_TAG = "ADPinnedPublicKeyHandler";

    ADPinnedPublicKeyHandler(@Nullable BaseSolleNoHandler nextHandler)
    {
        super(nextHandler);
    }

    @Override
    public boolean handle(PinningState state)
    {
        boolean success = true;
        try
        {
            ADPinnedPublicKeyMessage adPinnedPublicKeyMessage = createMessage(state);
            adPinnedPublicKeyMessage.send();
            int httpStatusCode = adPinnedPublicKeyMessage.getResponseStatusCode();
            if (httpStatusCode == HttpURLConnection.HTTP_OK)
            {
                // Marks the state valid before any delegation, so a later handler whose own
                // request fails still reports success.
                state.setValid(true);
                // without usable pins from auto discovery the next handler is asked
                success = (adPinnedPublicKeyMessage.response != null
                        && state.saveTrustResponse(adPinnedPublicKeyMessage.response))
                        || nextHandler.handle(state);
            }
            else
            {
                state.setValid(false);

                Logger.warning(LOG_TAG, "auto discovery was inaccessible, http status=" + httpStatusCode);
                // SSL failures while connecting to auto discovery
                if (httpStatusCode == 552 || httpStatusCode == 559)
                {
                    Logger.error(LOG_TAG, "ssl error connecting to autodiscovery %s, status=%d returning false", adPinnedPublicKeyMessage.getServerConnection().getHost(), httpStatusCode);
                    // These two codes end the chain here: stored pinning is cleared and no later
                    // handler is tried.
                    state.clearPinning();
                    success = false;
                }
                else
                {
                    success = nextHandler.handle(state);
                }
            }
        }
        catch (MalformedURLException e)
        {
            // A malformed auto discovery URL is rethrown unchecked, so it reaches the caller
            // instead of yielding false.
            throw new RuntimeException(e);
        }
        return success;
    }

    @VisibleForTesting
    protected ADPinnedPublicKeyMessage createMessage(PinningState state)
    {
        ServerAddress2 connection = state.getConnection();
        assert connection != null;
        String host = connection.getHost();
        return new ADPinnedPublicKeyMessage(host);
    }
}
