/*
 * Receives replies from LocalProxyService and turns start and stop completions into status codes 1
 * and 3 for the IGatewayClient. Resume and pause completions are only logged. Any other code, such
 * as an error code forwarded by the service's reportError, is logged with an empty name and
 * otherwise ignored.
 */
package com.lanrilor.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrilor.gateway.IGatewayClient;

import app.util2.Logger2;

public class ServiceToGatewayManagerHandler extends Handler {
    public IGatewayClient messageHandler;
    public Context context;

    public ServiceToGatewayManagerHandler(IGatewayClient messageHandler, Context context) {
        // Bound to the main looper, so client callbacks run on the main thread whichever thread
        // built the handler.
        super(Looper.getMainLooper());
        this.messageHandler = messageHandler;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger2.debug("Proxy", "Incoming message from service. Message : " + GatewayManagerToProxyServiceMessages.getMessageString(msg.what));

        switch (msg.what) {
            case GatewayManagerToProxyServiceMessages.START_PROXY_COMPLETE:
                messageHandler.reportStatus(1);
                break;
            case GatewayManagerToProxyServiceMessages.STOP_PROXY_COMPLETE:
                messageHandler.reportStatus(3);
                break;
            case GatewayManagerToProxyServiceMessages.RESUME_PROXY_COMPLETE:
                Logger2.debug("Proxy", "Resuming LP complete.");
                break;
            case GatewayManagerToProxyServiceMessages.PAUSE_PROXY_COMPLETE:
                Logger2.debug("Proxy", "Pausing LP complete.");
                break;

        }
    }
}
