/*
 * Singleton that coordinates the local proxy service and the tunnel and reports their progress to
 * registered listeners. The constructor wraps gatewayClient in a Messenger handler and gives it to
 * ProxyServiceManager, so replies from the proxy service come back into gatewayClient, which
 * updates running, changes the device proxy settings and fans status codes out to listeners.
 * autoConfigureProxy fetches a configuration, loads it into the config manager and calls start().
 * startTunnel registers a status callback that calls start() once the tunnel is up. Every failure
 * on these paths is passed to gatewayClient.reportError and reaches listeners as onError.
 */
package com.lanrilor.gateway;

import android.content.Context;
import android.os.Messenger;

import com.lanrilor.gateway.config.BaseGatewayConfig;
import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.net.ProxyDeterminer;
import com.lanrilor.proxy.ProxySettingEnforcer;
import com.lanrilor.proxy.ProxyUtility;
import com.lanrilor.proxy.ServiceToGatewayManagerHandler;
import com.lanrilor.proxy.SignatureCache;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.GatewayHelper;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.tunnel.TunnelManager;
import com.lanrilor.tunnelsdk.callbacks.ITunnelStatusCallback;
import com.lanrilor.tunnelsdk.callbacks.Status;

import app.util2.Logger2;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import annotation.Keep;

import app.preferences.secure.SDKContextHolder;

import app.tunnel.TunnelConfigHolder;

public class GatewayManager
{
  public static final String LOG_TAG = "Gateway";
  public static final String ACTION_PROXY_CONFIGURED_READY = "proxyConfigured";
  /**
   * Created by getInstance and cleared by reset; loadConfiguration and the listener methods also
   * lock on this object.
   */
  public static GatewayManager instance;
  public GatewayConfigManager configManager = null;
  public Messenger messenger = null;
  public Context context = null;
  public Set<IGatewayStatusListener> listeners = null;
  /**
   * Set true when the proxy reports a start and false on stop; autoConfigureProxy and stop() both
   * check it.
   */
  public boolean running = false;
  public TunnelSdkSetupStatus tunnelSdkSetupStatus = TunnelSdkSetupStatus.NONE;
  /**
   * Reported until setSdkException replaces it.
   */
  public LanriLorSDKException sdkException = new LanriLorSDKException(SDKStatusCode.TUNNEL_SDK_CONFIG_FETCH_ERROR);

  /**
   * Target of the handler built in the constructor; it turns proxy service events into state
   * changes and listener callbacks.
   */
  @Keep
  public IGatewayClient gatewayClient = new IGatewayClient()
  {
    @Override
    public void onProxyStartComplete()
    {
      running = true;
      // Matches GatewayStatusCodes.STATE_STARTED, the code listeners receive on a completed start.
      int proxyHandlerFlag = 3;
      if (listeners != null && !listeners.isEmpty()) {
        for (IGatewayStatusListener listener : listeners) {
          listener.onStatusChange(proxyHandlerFlag);
        }
      }
    }

    @Override
    public void onProxyStopComplete()
    {
      // The signature cache is cleared on every stop completion, before the null-config check.
      SignatureCache.getInstance().clear();

      if (configManager == null)
      {
        Logger2.warn("Gateway", "Config is null");
        return;
      }
      // If the configuration changed, for example before start() calls stop() to restart, the flag
      // is cleared, the configuration is kept and listeners are not told about the stop; otherwise
      // it is reset and listeners get 4 (STATE_STOPPED).
      if (configManager.isConfigChanged())
      {
        configManager.setConfigChanged(false);
      }
      else
      {
        configManager.resetConfiguration();

        int proxyHandlerFlag = 4;
        if (listeners != null && !listeners.isEmpty()) {
          for (IGatewayStatusListener listener : listeners)
          {
            listener.onStatusChange(proxyHandlerFlag);
          }
        }
      }
    }

    @Override
    public void reportStatus(int proxyHandlerFlag)
    {
      // Flags from the service are 1 for start finished and 3 for stop finished; they differ from
      // the codes listeners get, and any other value is ignored.
      switch (proxyHandlerFlag)
      {
        case 1:
          running = true;
          // The device proxy is pointed at the local port before listeners are told the proxy
          // started.
          ProxyUtility.setProxy(context, configManager.getLocalProxyPort());
          onProxyStartComplete();
          break;
        case 3:
          running = false;
          Logger2.debug("Stopping LP complete. Closing Activity.");
          // On stop, the service is unbound, the stop is completed and only then is the device
          // proxy configuration removed.
          ProxyServiceManager.getInstance().unBindService();
          onProxyStopComplete();
          ProxyUtility.removeProxyConfiguration(context);
          break;
      }
    }

    // Passes the flag to every listener unchanged.
    @Override
    public void onProxyStateChanged(int proxyHandlerFlag) {
      if (listeners != null && !listeners.isEmpty()) {
        for (IGatewayStatusListener listener : listeners) {
          listener.onStatusChange(proxyHandlerFlag);
        }
      }
    }

    @Override
    public void reportError(int callbackFlag, String message)
    {
      if (listeners != null && !listeners.isEmpty()) {
        for (IGatewayStatusListener listener : listeners)
        {
          listener.onError(callbackFlag);
        }
      }
    }
  };

  public GatewayManager(Context context)
    throws GatewayException
  {
    if (context == null) {
      throw new GatewayException(2, "context can not be null");
    }

    this.context = context;
    this.messenger = new Messenger(new ServiceToGatewayManagerHandler(this.gatewayClient, this.context));
    ProxyServiceManager.init(this.context, this.messenger);
    this.configManager = GatewayConfigManager.init(this.context);
    this.listeners = Collections.newSetFromMap(new ConcurrentHashMap<IGatewayStatusListener, Boolean>());
  }

  /**
   * A context is required only on the first call; later calls return the existing instance and
   * ignore the argument.
   */
  public static synchronized GatewayManager getInstance(Context context)
    throws GatewayException
  {
    if (instance == null) {
      if (context == null) {
        throw new GatewayException(2, "Invalid ");
      }
      instance = new GatewayManager(context);
    }
    return instance;
  }

  @Keep
  public static synchronized void reset()
  {
    instance = null;
  }

  /**
   * Does nothing while running. Errors can come from three places: createProxyConfiguration
   * throwing, the callback's onFailed, or loading and starting in onSuccess. All three go to
   * reportError.
   */
  public void autoConfigureProxy()
  {
    if (!isRunning()) {
      GatewayHelper gatewayHelper = new GatewayHelper();
      try
      {
        gatewayHelper.createProxyConfiguration(0, new AwSdkContextManager.SdkCallback()
        {
          @Override
          public void onSuccess(int id, Object data)
          {
            try
            {
              loadConfiguration((BaseGatewayConfig)data);
              start();
            }
            catch (GatewayException e)
            {
              gatewayClient.reportError(e.getErrCode(), e.getMessage());
            }
          }

          @Override
          public void onFailed(LanriLorSDKException exception)
          {
            gatewayClient.reportError(exception.getStatusCode().getCode(), exception.getStatusCode().getMessage());
          }
        });
      }
      catch (LanriLorSDKException ex)
      {
        this.gatewayClient.reportError(ex.getStatusCode().getCode(), ex.getStatusCode().getMessage());
      }
    }
  }

  @Keep
  public void handleTunnelStatus(Status status)
  {
    // Marks the proxy determiner as running before starting the proxy; START_FAILED and
    // DISCONNECTED become error codes 500 and 501 from GatewayStatusCodes, and other statuses are
    // ignored.
    if (status == Status.STARTED) {
      try
      {
        ProxyDeterminer.setRunning(true);
        start();
      }
      catch (GatewayException e)
      {
        this.gatewayClient.reportError(e.getErrCode(), e.getMessage());
      }
    } else if (status == Status.START_FAILED) {
      this.gatewayClient.reportError(500, "Failed to start tunnel server");
    } else if (status == Status.DISCONNECTED) {
      this.gatewayClient.reportError(501, "Tunnel server got disconnected");
    }
  }

  /**
   * Returns false for a null or empty set without calling contains.
   */
  public final boolean hasListener(IGatewayStatusListener listener) {
    return (this.listeners != null) && (!this.listeners.isEmpty()) && 
      (this.listeners.contains(listener));
  }

  public Context getContext()
  {
    return this.context;
  }

  public LanriLorSDKException getSdkException() {
    return this.sdkException;
  }

  public TunnelSdkSetupStatus getTunnelSdkSetupStatus() {
    return this.tunnelSdkSetupStatus;
  }

  public boolean isRunning()
  {
    return this.running;
  }

  public boolean loadConfiguration(BaseGatewayConfig proxyConfig)
  {
    // Uses the same lock as listener registration.
    synchronized (instance) {
      return this.configManager.setProxyConfiguration(proxyConfig);
    }
  }

  public synchronized boolean registerGatewayStatusListener(IGatewayStatusListener listener)
    throws GatewayException
  {
    if (listener == null) {
      throw new GatewayException(2, "Invalid status listener");
    }

    Logger2.debug("GatewayManager::registerProxyMessageListener()");

    synchronized (instance) {
      // A listener that is already present is rejected with false instead of being added again.
      if (hasListener(listener)) {
        return false;
      }

      return this.listeners.add(listener);
    }
  }

  public void setSdkException(LanriLorSDKException sdkException) {
    this.sdkException = sdkException;
  }

  public void setTunnelSdkSetupStatus(TunnelSdkSetupStatus tunnelSdkSetupStatus) {
    this.tunnelSdkSetupStatus = tunnelSdkSetupStatus;
  }

  public boolean start()
    throws GatewayException
  {
    // Fails with error code 5 unless the config manager holds a valid configuration.
    if (!this.configManager.hasValidConfig()) {
      throw new GatewayException(5, "Invalid gateway configuration");
    }

    // A changed configuration first stops a running proxy, so the enforcer starts it again with
    // the new settings.
    if (this.configManager.isConfigChanged()) {
      stop();
    }

    return ProxySettingEnforcer.enforce(this.gatewayClient, this);
  }

  public void startTunnel()
  {
    TunnelManager tunnelManager = TunnelManager.Companion.resolve(SDKContextHolder.getSDKContext().getContext());
    // The callback is set before startTunnel so the STARTED status reaches handleTunnelStatus.
    tunnelManager.setStatusCallback(new ITunnelStatusCallback()
    {
      @Override
      public void statusCallback(Status status)
      {
        handleTunnelStatus(status);
      }
    });
    tunnelManager.startTunnel();
  }

  public synchronized boolean stop()
    throws GatewayException
  {
    // Calling stop when not running succeeds without contacting the enforcer; running is cleared
    // before the stop request is sent.
    if (!isRunning()) {
      return true;
    }
    this.running = false;
    return ProxySettingEnforcer.stopProxy(this.gatewayClient);
  }

  public void stopTunnel()
  {
    // The tunnel is stopped before it is released, then its held config is cleared and the proxy
    // determiner is marked not running, the reverse of handleTunnelStatus.
    TunnelManager.Companion.resolve(SDKContextHolder.getSDKContext().getContext()).stopTunnel();
    TunnelManager.Companion.resolve(SDKContextHolder.getSDKContext().getContext()).release();
    TunnelConfigHolder.INSTANCE.clearConfig();
    ProxyDeterminer.setRunning(false);
  }

  public boolean unregisterGatewayStatusListener(IGatewayStatusListener listener)
    throws GatewayException
  {
    if (listener == null) {
      throw new GatewayException(2, "Invalid status listener");
    }

    Logger2.debug("GatewayManager::unregisterProxyMessageListener()");

    synchronized (instance) {
      if (!hasListener(listener)) {
        return false;
      }

      return this.listeners.remove(listener);
    }
  }

  /**
   * Only setTunnelSdkSetupStatus changes this value here; it starts as NONE.
   */
  public enum TunnelSdkSetupStatus
  {
    FAILED,
    CONFIG_FETCHED,
    CERT_FETCHED,
    PROXY_STARTED,
    NONE;

    private TunnelSdkSetupStatus() {  }
  }
}
