/*
 * Hands WebView HTTP authentication challenges to the shared NappsProcessor when NappsUtils
 * reports the feature enabled, and to fallbackHandler otherwise or when starting the processor
 * throws. The processor gets this object as its INappsCallBack and later asks it, through
 * loadRedirectUrl, to load a URL into the WebView held by webViewRef; continueNapps forwards a
 * redirect string to the processor set up in the last handleHttpAuth call.
 */
package com.lanrilor.gateway.clients.integrated_auth_handlers;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.Toast;

import com.lanrilor.auth.napps.INappsCallBack;
import com.lanrilor.auth.napps.NappsProcessor;
import com.lanrilor.auth.napps.NappsUtils;
import com.lanrilor.util.Logger;

import java.lang.ref.WeakReference;

public class NappsHandler extends IntegratedAuthHandler implements INappsCallBack
{


    /**
     * Weak, so a pending processor callback does not keep a closed WebView alive; loadRedirectUrl
     * does nothing once it has been collected.
     */
    private WeakReference<WebView> webViewRef;
    private NappsProcessor processor;


    @Override
    public void handleHttpAuth(WebView view, HttpAuthHandler handler, String host, String realm,
                               String urlForAuth, boolean modalDialogSuppressed)
    {
        try
        {
            if(NappsUtils.isNappsEnabled())
            {
                webViewRef = new WeakReference<>(view);
                // The host is used when the WebView reports no current URL.
                String url = view.getUrl() != null ? view.getUrl() : host ;
                processor = NappsProcessor.getInstance();
                processor.initialize(url, view.getContext(), this, false);
                // On this path the HttpAuthHandler is neither proceeded nor cancelled here.
                processor.process();
                return;
            }
        }
        catch (Exception e)
        {
            // Any exception is shown to the user as a toast and then falls through to the fallback
            // below.
            Toast.makeText(view.getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            Logger.error("NappsAuth: ", e);
        }
        // Both branches pass the caller's modalDialogSuppressed value through unchanged.
        if(modalDialogSuppressed){
            fallbackHandler.handleHttpAuth(view, handler, host, realm,
                    urlForAuth, true);
        }
        else
        {
            fallbackHandler.handleHttpAuth(view, handler, host, realm,
                    urlForAuth, false);
        }
    }


    public void continueNapps(WebView view, String redirectString)
    {
        NappsUtils.continueNapps(redirectString, view, processor);
    }

    @Override
    public void loadRedirectUrl(String redirectUrl)
    {
        if(webViewRef.get() != null){
            webViewRef.get().loadUrl(redirectUrl);
        }
    }
}
