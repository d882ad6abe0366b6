/*
 * Carries a WebView, an SdkCertManagerAction and an SslError that may be null.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.net.http.SslError
import android.webkit.WebView

data class CertData(val view: WebView, val action: SdkCertManagerAction, val sslError: SslError?)
