/*
 * Notified with the WebView that hit an SSL error; may throw reflection-related checked
 * exceptions.
 */
package com.ws1.wha.authorize;

import android.webkit.WebView;

import annotations.NonNull2;

public interface OnSSLErrorCallback {
   void onSSLErrorReceived(@NonNull2 WebView webView) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;
}
