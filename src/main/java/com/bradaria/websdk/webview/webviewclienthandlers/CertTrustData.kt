/*
 * Pairs a non-null SslError with its SslErrorHandler as one value.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.net.http.SslError
import android.webkit.SslErrorHandler

data class CertTrustData(val sslError: SslError, val handler: SslErrorHandler)
