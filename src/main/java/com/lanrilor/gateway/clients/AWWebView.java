/*
 * Keeps a WebView's proxy settings in step with the gateway configuration. Each constructor,
 * loadUrl and reload run initProxy, which reads GatewayConfigManager and then either schedules
 * setProxy on the main thread or removes the proxy configuration. The proxyConfigured flag is
 * static, so setting up or removing the proxy in one instance counts for every AWWebView in the
 * process. cleanUp resets that flag and empties the static header map.
 */
package com.lanrilor.gateway.clients;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import app.preferences.secure.SDKContextHolder;

import app.util2.Logger2;

import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.proxy.ProxyUtility;
import com.lanrilor.ui.widget.CopyEnabledWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>A WebView that routes its traffic through the local gateway proxy while the standard tunnel
 * or the tunnel SDK is enabled, and removes the proxy configuration otherwise.</p>
 * <p>Pair it with an {@link AWWebViewClient}, which forwards authentication, certificate,
 * error and page events to an {@link AWWebViewDelegate}.</p>
 */
public class AWWebView extends CopyEnabledWebView {

    private static final String TAG = "AWWebView";


    private static Map<String, String> mHeaderMap = new HashMap<>();
    /**
     * Process-wide flag. setProxy sets it, and the removal branch of initProxy or cleanUp clears
     * it. It stops initProxy from reapplying or removing a proxy when the state has not changed.
     */
    static boolean proxyConfigured = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public AWWebView() {
        // Takes its context from SDKContextHolder, so the SDK context must be set before this
        // constructor runs.
        this(SDKContextHolder.getSDKContext().getContext());
    }

    public AWWebView(Context context) {
        super(context);
        initProxy();
    }

    public AWWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProxy();
    }

    public AWWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProxy();
    }

    @Deprecated(since="Not recommended since 19.4")
    public AWWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initProxy();
    }

    public static synchronized void cleanUp() {
        proxyConfigured = false;
        Logger2.debug("Proxy", "Proxy Config cleared.");
        mHeaderMap.clear();
    }

    public final void applyProxy() {
        setProxy(getContext());
    }

    public void initProxy() {
        GatewayConfigManager gatewayConfigManager = GatewayConfigManager.getInstance();
        Logger2.debug("Proxy", "initializing proxy from webView constructor");

        if (gatewayConfigManager == null) {
            Logger2.debug("Proxy", "GatewayConfigManager is Null");
            return;
        }

        if (gatewayConfigManager.isStdEnabled() || gatewayConfigManager.isTunnelSdkEnabled()) {
            if (!proxyConfigured) {
                // The proxy is applied later, on the main looper. proxyConfigured stays false
                // until that task runs, and a loadUrl made on the main thread reaches
                // super.loadUrl before the task does.
                mHandler.post(this::applyProxy);
            }
        } else if (proxyConfigured) {
            ProxyUtility.removeProxyConfiguration(getContext());
            proxyConfigured = false;
        }
        Logger2.debug("Proxy", "initProxy proxyConfigured = " + proxyConfigured);
    }

    @Override
    public void loadUrl(String url) {
        Logger2.debug("Proxy", "loadUrl called");
        // Checks the gateway state again before every load, so a tunnel switched on or off after
        // construction takes effect.
        initProxy();
        super.loadUrl(url);
    }

    @Override
    public void reload() {
        Logger2.debug("Proxy", "reload called");
        initProxy();
        super.reload();
    }

    /**
     * Hands the gateway's local proxy port to ProxyUtility for the given context, then marks the
     * proxy as configured for all instances.
     */
    public void setProxy(Context applicationContext) {
        GatewayConfigManager gatewayConfigManager = GatewayConfigManager.getInstance();
        Logger2.debug("Proxy", "Setting Proxy");
        ProxyUtility.setProxy(applicationContext, gatewayConfigManager.getLocalProxyPort());
        proxyConfigured = true;
    }
}
