/*
 * Last link of the auto discovery chain. It requests pins for the connection's host from the trust
 * service host that the previous handler stored in the state, and saves them on a 200 answer.
 */
package com.lanrilor.solleno.service;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.lanrilor.solleno.PinningState;
import com.lanrilor.net.ServerAddress2;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;

class TSPinnedPublicKeyHandler extends BaseSolleNoHandler
{

    TSPinnedPublicKeyHandler(@Nullable BaseSolleNoHandler nextHandler)
    {
        super(nextHandler);
    }

    @Override
    public boolean handle(PinningState state)
    {
        boolean success = true;
        try
        {
            TSPinnedPublicKeyMessage tsPinnedPublicKeyMessage = createMessage(state);
            tsPinnedPublicKeyMessage.send();
            int httpStatusCode = tsPinnedPublicKeyMessage.getResponseStatusCode();
            if (httpStatusCode == HttpURLConnection.HTTP_OK)
            {
                // Success needs a body that the state accepts; this handler never consults a next
                // handler, so this result ends the chain.
                success = tsPinnedPublicKeyMessage.response != null && state.saveTrustResponse(tsPinnedPublicKeyMessage.response);
            }
            else if (!state.getValid())
            {
                // Any other status fails only when auto discovery did not answer 200; otherwise
                // success stays true.
                success = false;
            }
        }
        catch (MalformedURLException e)
        {
            throw new RuntimeException(e);
        }
        return success;
    }

    @VisibleForTesting
    protected TSPinnedPublicKeyMessage createMessage(PinningState state)
    {
        ServerAddress2 connection = state.getConnection();
        assert connection != null;
        return new TSPinnedPublicKeyMessage(state.getHost(), connection.getHost());
    }
}
