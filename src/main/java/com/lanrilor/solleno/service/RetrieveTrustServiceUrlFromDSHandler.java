/*
 * Middle link of the auto discovery chain. It asks device services for the trust service host and,
 * when one is returned, stores it in the pinning state for the next handler, which builds its
 * request from it.
 */
package com.lanrilor.solleno.service;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.lanrilor.solleno.PinningState;
import com.lanrilor.net.ServerAddress2;

import java.net.MalformedURLException;

class RetrieveTrustServiceUrlFromDSHandler extends BaseSolleNoHandler
{

    RetrieveTrustServiceUrlFromDSHandler(@Nullable BaseSolleNoHandler nextHandler)
    {
        super(nextHandler);
    }

    @Override
    public boolean handle(PinningState state)
    {
        boolean success = true;
        try
        {
            TrustServiceDSMessage trustServiceDSMessage = createMessage(state);
            trustServiceDSMessage.send();
            if (trustServiceDSMessage.isSuccessful())
            {
                String trustHost = trustServiceDSMessage.getTrustServiceHost();
                // An empty host or the literal text "null" skips the next handler and leaves
                // success true.
                if (!TextUtils.isEmpty(trustHost) && !trustHost.equalsIgnoreCase("null"))
                {
                    state.setHost(trustHost);
                    success = nextHandler.handle(state);
                }
            }
            else if (!state.getValid())
            {
                // A failed request fails the chain only when the state is not valid: after an auto
                // discovery 200 it returns true, after any other status it returns false.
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
    protected TrustServiceDSMessage createMessage(PinningState state)
    {
        ServerAddress2 connection = state.getConnection();
        assert connection != null;
        return new TrustServiceDSMessage(connection.getUrlWithPort());
    }
}
