/*
 * Android service that owns the LocalProxyServer and drives it from Messenger messages.
 * LocalProxyServiceHandler records each sender's replyTo and routes the message. START and RESUME
 * go to a start on a background thread, and STOP and PAUSE go to handleStopOrPause. Every reply
 * passes through sendToActivity to the most recent replyTo. The static isRunning flag keeps a
 * repeated start or resume from starting the server twice, and the reply's IS_SUCCESS value
 * reports that flag. The server is created in onCreate, so it exists before any message can arrive
 * through the binder returned by onBind.
 */
package com.lanrilor.proxy;

import static com.lanrilor.proxy.GatewayManagerToProxyServiceMessages.PAUSE_PROXY;
import static com.lanrilor.proxy.GatewayManagerToProxyServiceMessages.PAUSE_PROXY_COMPLETE;
import static com.lanrilor.proxy.GatewayManagerToProxyServiceMessages.RESUME_PROXY;
import static com.lanrilor.proxy.GatewayManagerToProxyServiceMessages.RESUME_PROXY_COMPLETE;
import static com.lanrilor.proxy.GatewayManagerToProxyServiceMessages.START_PROXY;
import static com.lanrilor.proxy.GatewayManagerToProxyServiceMessages.START_PROXY_COMPLETE;
import static com.lanrilor.proxy.GatewayManagerToProxyServiceMessages.STOP_PROXY;
import static com.lanrilor.proxy.GatewayManagerToProxyServiceMessages.STOP_PROXY_COMPLETE;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.lanrilor.gateway.IProxyServerToProxyService;

import app.util2.Logger2;

public class LocalProxyService extends Service implements IProxyServerToProxyService {
    // `messenger` receives messages and forwards it to LocalProxyServer
    public final Messenger messenger = new Messenger(new LocalProxyServiceHandler());
    public Messenger replyMessenger; // sends message in Reply from proxy handler to calling activity
    /**
     * Created in onStartService, called from onCreate; the start and stop paths use it without a
     * null check.
     */
    public LocalProxyServer proxyServer = null;
    /**
     * Static, so the flag is shared by every instance of the service in the process.
     */
    public static boolean isRunning;

    /* This handler implementation handles incoming messages and passes them to onReceiveMessage. */
    @SuppressLint("HandlerLeak")
    public class LocalProxyServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Logger2.debug("Proxy", "Received message in service : " + GatewayManagerToProxyServiceMessages.getMessageString(msg.what) + " msg.replyto : " + msg.replyTo);

            // Each message overwrites this, so replies go to whoever sent last; a message without
            // replyTo makes later replies log an error instead of being sent.
            replyMessenger = msg.replyTo; // save incoming messenger in replyMessenger to send reply to this calling messenger

            onReceiveMessage(msg); // calls actual handling of message
        }
    }

    /**
     * Codes other than the four request codes are ignored and get no reply.
     */
    public void onReceiveMessage(Message msg) {
        // handle received message
        switch (msg.what) {
            case START_PROXY:
            case RESUME_PROXY: // resume is handled the same as start
                startProxyAsync(msg.what);
                break;
            case STOP_PROXY:
            case PAUSE_PROXY:
                handleStopOrPause(msg.what);
                break;
        }
    }

    public final void startProxyAsync(final int message) {
        // Running the proxyStart on another thread
        // Message is sent back on completion; see sendToActivity
        Thread startThread = new Thread(() -> startProxy(message));
        startThread.start();
    }

    public final void handleStopOrPause(int message) {
        if (message == STOP_PROXY) {
            // handle stop proxy
            isRunning = false;
            proxyServer.stop();

            Logger2.debug("Proxy", "LP : stopped.");

            sendToActivity(Message.obtain(null, STOP_PROXY_COMPLETE));
        } else if (message == PAUSE_PROXY) {

            Logger2.debug("Proxy", "Pausing LP proxy");

            Message serviceToActivityMessage = Message.obtain(null, PAUSE_PROXY_COMPLETE);
            sendToActivity(serviceToActivityMessage);
        }
    }

    public final void startProxy(int message) {
        if (!isRunning) {
            Logger2.verbose("Proxy", "LP : About to start...");

            // Runs on the worker thread and returns once LittleProxy is bound and the local port
            // has been stored.
            proxyServer.start();

            Logger2.debug("Proxy", "LP : started.");

            isRunning = true;

        } else {
            Logger2.debug("Proxy", "LP already running.");
        }


        // Example: a RESUME while already running skips the start and still replies
        // RESUME_PROXY_COMPLETE with IS_SUCCESS true.
        Message serviceToActivityMessage = null;
        if (message == START_PROXY) {
            serviceToActivityMessage = Message.obtain(null, START_PROXY_COMPLETE);
        } else if (message == RESUME_PROXY) {
            serviceToActivityMessage = Message.obtain(null, RESUME_PROXY_COMPLETE);
        }

        if (serviceToActivityMessage != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_SUCCESS", isRunning);
            serviceToActivityMessage.setData(bundle);

            sendToActivity(serviceToActivityMessage);
        }
    }

    /**
     * A null replyTo or a RemoteException from the sender is only logged; the message is dropped
     * and nothing is rethrown.
     */
    public final void sendToActivity(Message msg) {
        try {
            if (replyMessenger != null) {
                replyMessenger.send(msg);
            } else {
                Logger2.error("Proxy", String.format("Error sending from service to activity : %s. ServiceToActivityMessenger null", GatewayManagerToProxyServiceMessages.getMessageString(msg.what)));
            }
        } catch (RemoteException e) {
            Logger2.error("Proxy", String.format("Error sending from service to activity : %s", GatewayManagerToProxyServiceMessages.getMessageString(msg.what)));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onStartService();
    }

    @Override
    public void onDestroy() {
        onStopService();
        Logger2.info("Proxy", "Service Stopped.");
        super.onDestroy();
    }

    public void onStartService() {
        // Initializing Proxy Server
        proxyServer = new LocalProxyServer(this.getApplicationContext(), this);
    }

    public void onStopService() {
    }

    /**
     * The error code itself becomes the reply's what, so the receiving handler sees the raw code
     * rather than one of the _COMPLETE values.
     */
    @Override
    public void reportError(int errorCode) {
        sendToActivity(Message.obtain(null, errorCode));
    }
}
