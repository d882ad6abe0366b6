/*
 * Declares a provider from which callers obtain each web chrome client handler by its type, so
 * they need not construct the handlers themselves. Every getter is marked non-null. Whether a
 * getter returns a fresh or a shared handler is left to the implementing class.
 */
package com.bradaria.websdk.webview.webchromeclienthandlers.creator;

import com.bradaria.websdk.webview.webchromeclienthandlers.CustomViewHandler;
import com.bradaria.websdk.webview.webchromeclienthandlers.JavascriptHandler;
import com.bradaria.websdk.webview.webchromeclienthandlers.LocationPermissionHandler;
import com.bradaria.websdk.webview.webchromeclienthandlers.PermissionHandler;
import com.bradaria.websdk.webview.webchromeclienthandlers.ProgressHandler;
import com.bradaria.websdk.webview.webchromeclienthandlers.TitleHandler;
import com.bradaria.websdk.webview.webchromeclienthandlers.UploadHandler;
import com.bradaria.websdk.webview.webchromeclienthandlers.WindowHandler;

import annotations.NonNull;

/**
 * <p>
 * An interface for hiding the instantiation of WebChromeClientHandlers.
 */
public interface WebChromeClientHandlersCreator {
    @NonNull
    public CustomViewHandler getCustomViewHandler();
    @NonNull
    public JavascriptHandler getJavascriptHandler();
    /**
     * Location permission has its own handler, separate from the general permission handler below.
     */
    @NonNull
    public LocationPermissionHandler getLocationPermissionHandler();
    @NonNull
    public PermissionHandler getPermissionHandler();
    @NonNull
    public ProgressHandler getProgressHandler();
    @NonNull
    public TitleHandler getTitleHandler();
    @NonNull
    public UploadHandler getUploadHandler();
    @NonNull
    public WindowHandler getWindowHandler();
}
