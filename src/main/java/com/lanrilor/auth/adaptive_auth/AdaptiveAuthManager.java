package com.lanrilor.auth.adaptive_auth;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.lanrilor.auth.adaptive_auth.interfaces.AdaptiveAuthCallback;
import com.lanrilor.auth.adaptive_auth.interfaces.IAdaptiveAuthManager;
import com.lanrilor.core.Guard;
import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.util.Logger;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * This class interfaces with all UIs to start adaptive Auth (Currently supports RSA Auth Challenge) .
 */
public class AdaptiveAuthManager implements IAdaptiveAuthManager
{
    /**
     * Set once the auth activity is launched. Nothing in this class clears it, so setActive(false)
     * must be called before another launch can happen.
     */
    private volatile boolean active;
    /**
     * Weak keys: a callback no longer referenced elsewhere drops out without being notified.
     */
    private Map<AdaptiveAuthCallback, String> callbacks = new WeakHashMap();


    /**
     * Starts AdaptiveAuth(Challenge).
     *
     * @param context Context for which the authenticaation is being done.
     */
    public synchronized void startAuth(@NonNull Context context)
    {
        Guard.checkNotNull(context);
        launchAuthActivity(context);
    }

    /**
     * Register callback to report back the status of authentication and start auth.
     *
     * @param context         Context used to launch the auth activity.
     * @param authCallback    Callback to report the status to.
     */
        public synchronized void registerAndStart(@NonNull Context context, @NonNull AdaptiveAuthCallback authCallback)
    {
        Guard.checkNotNull(authCallback);
        Guard.checkNotNull(context);

        // Registering the same callback twice keeps one entry, so it is notified once.
        if(!callbacks.containsKey(authCallback))
        {
            callbacks.put(authCallback, authCallback.toString());
            Logger.info("AAAuth: callback count " + callbacks.size());
        }
        launchAuthActivity(context);
    }

    private void launchAuthActivity(Context context)
    {
        if(!isActive())
        {
            Intent intent = new Intent(context, AdaptiveAuthActivity.class);
            // NEW_TASK lets this start from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            active = true;
        }
    }

    /**
     * Publishes the results of adaptive auth back to the registered callbacks.
     *
     */
    public void reportResult(AdaptiveAuthThrowable error)
    {
        Logger.info("AAAuth: callback count in report result " + callbacks.size() + "/this " + this);
        if (!callbacks.isEmpty())
        {
            Set<AdaptiveAuthCallback> callbackSet = callbacks.keySet();
            for (AdaptiveAuthCallback adaptiveAuthCallback : callbackSet)
            {
                notifyCallback(adaptiveAuthCallback, error);
            }
            callbacks.clear();
        }

        //Post Rsa auth success, reload the webview.
        GatewayConfigManager gatewayConfigManager = GatewayConfigManager.getInstance();
        if (gatewayConfigManager != null && error == null)
        {
            WebView mWebView = gatewayConfigManager.getWebView();
            if (mWebView != null)
            {
                mWebView.reload();
            }
        }
    }

    public void setActive(boolean aActive)
    {
        active = aActive;
    }

    public boolean isActive()
    {
        return active;
    }


    private void notifyCallback(AdaptiveAuthCallback adaptiveAuthCallback, AdaptiveAuthThrowable error)
    {
        if (error != null)
        {
            adaptiveAuthCallback.onError(error);
        }
        else
        {
            adaptiveAuthCallback.onSuccess();
        }
    }

}
