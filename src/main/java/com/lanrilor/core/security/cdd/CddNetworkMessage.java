/*
 * Sends an HTTP GET to the endpoint given at construction, using 30-second connect and socket
 * timeouts and pinned trust across the certificate chain. If the reply has status 200 and a body
 * that is not all zero bytes, onResponse keeps that body as UTF-8 text and sets the compromised
 * flag. Callers read getScript and isCompromised after the response has been handled.
 */
package com.lanrilor.core.security.cdd;

import com.lanrilor.solleno.TrustSpecs;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

import app.util2.ByteArrayUtilsKt;
import app.util2.Logger2;

import java.util.Objects;

import java.util.concurrent.TimeUnit;

import ucc.k_2;
import ucc.l_2;

import kotlin.text.Charsets;

public final class CddNetworkMessage extends HttpGetMessage {

    /**
     * 30 seconds is 30000 milliseconds, and both getSoTimeout and getConnectionTimeout return this
     * one value.
     */
    public final int timeout = (int) TimeUnit.SECONDS.toMillis(30);

    public final @k_2 String url;
    public @l_2 String script;
    public boolean compromised;

    public CddNetworkMessage(@k_2 String endPoint) {
        super("");
        url = endPoint;
    }

    @Override
    public int getSoTimeout() {
        return timeout;
    }

    @k_2
    @Override
    public ServerAddress2 getServerAddress() {
        ServerAddress2 address = ServerAddress2.fromConnectionString(url, false);
        return address;
    }

    @Override
    public void onResponse(@l_2 byte[] response) {
        Logger2.debug("DynCompromiseDetect", "Response code: " + getResponseStatusCode());
        // Any other status, or an all-zero body, leaves script and compromised as they were, so a
        // fresh instance keeps null and false.
        if (getResponseStatusCode() == 200 && !ByteArrayUtilsKt.isAllZero(response)) {
            script = new String(Objects.requireNonNull(response), Charsets.UTF_8);
            Logger2.debug("DynCompromiseDetect", "Dyn compromise detection script: " + script);
            compromised = true;
        }
    }

    @l_2
    public final String getScript() {
        return script;
    }

    public final boolean isCompromised() {
        return compromised;
    }

    @k_2
    @Override
    public TrustSpecs getTrustSpecs() {
        return new TrustSpecs.PinTrustSpecs(TrustSpecs.Depth.CHAIN, true);
    }

    @Override
    public int getConnectionTimeout() {
        return timeout;
    }
}
