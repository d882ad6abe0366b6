/*
 * Binds LocalProxyService and controls it with Messenger messages. When the connection arrives,
 * the service's Messenger is stored and start message 0 is sent at once. stopServer sends message
 * 2. Every message carries the Messenger supplied at init as replyTo, so the service's replies
 * reach GatewayManager's handler. The first init call fixes the context and reply Messenger, and
 * getInstance passes nulls, so it returns that first instance.
 */
package com.lanrilor.gateway;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.lanrilor.proxy.LocalProxyService;

import app.util2.Logger2;

public class ProxyServiceManager
{
  public static final String LOG_TAG = "ProxyMgr";
  public static ProxyServiceManager instance;
  public Context context;
  public Intent serviceIntent;
  public ServiceConnection serviceConnection;
  /**
   * Holds bindService's result and is cleared on disconnect or unbind; startServer and stopServer
   * send nothing while it is false.
   */
  public boolean bound = false;
  public Messenger serviceMessenger;
  public Messenger replyMessenger;

  public ProxyServiceManager(Context context, Messenger messenger)
  {
    this.context = context;
    this.serviceIntent = new Intent(this.context, LocalProxyService.class);
    this.replyMessenger = messenger;
    this.serviceConnection = new ServiceConnection()
    {
      @Override
      public void onServiceConnected(ComponentName name, IBinder service)
      {
        // The binder is wrapped so sendMessage can reach the service, and the start request goes
        // out on each connection.
        serviceMessenger = new Messenger(service);
        Logger2.debug("MAG Communicator Service attached.");
        startServer();
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
        serviceMessenger = null;
        bound = false;
        Logger2.debug("MAG Communicator Service disconnected.");
      }
    };
  }

  public static ProxyServiceManager getInstance()
  {
    return init(null, null);
  }

  public static ProxyServiceManager init(Context context, Messenger messenger) {
    if (instance == null) {
      instance = new ProxyServiceManager(context, messenger);
    }
    return instance;
  }

  public boolean bindService()
  {
    if (!this.bound) {
      // 1 is Context.BIND_AUTO_CREATE
      this.bound = this.context.bindService(this.serviceIntent, this.serviceConnection, 1);
    }
    return this.bound;
  }

  /**
   * Returns false and logs when there is no service Messenger yet or when sending throws
   * RemoteException.
   */
  public final boolean sendMessage(int messageID)
  {
    boolean success = false;
    try
    {
      if (this.serviceMessenger != null) {
        Message message = Message.obtain(null, messageID);
        message.replyTo = this.replyMessenger;
        this.serviceMessenger.send(message);
        success = true;
      }
    } catch (RemoteException e) {
      Logger2.error("ProxyMgr", "Error sending message - ", e);
    }
    if (!success) {
      Logger2.error("ProxyMgr", "Error sending message to MAG communicator service msgId-" + messageID);
    }
    return success;
  }

  public void startServer()
  {
    if (this.bound)
      sendMessage(0);
  }

  public boolean stopServer()
  {
    if (this.bound) {
      return sendMessage(2);
    }
    return false;
  }

  /**
   * bound is cleared before unbinding, so repeated calls unbind only once.
   */
  public void unBindService() {
    if (this.bound) {
      this.bound = false;
      this.context.unbindService(this.serviceConnection);
    }
  }
}
