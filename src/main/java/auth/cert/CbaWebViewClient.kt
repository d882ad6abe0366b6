/*
 * Routes client-certificate requests by auth type and logs page, HTTP and SSL errors with redacted
 * URLs. URL overriding is delegated to UrlLoadingHandler2. Certificate requests go to
 * CbaCertificateHandler only for auth type 4. Any other type is answered at once with no
 * certificate.
 */
package auth.cert

import android.net.http.SslError
import android.webkit.ClientCertRequest
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalvidor.common.logging.LogTags
import app.logging11.LogRedactor
import app.logging11.Logger2

internal class CbaWebViewClient(
  private val certificateHandler: CbaCertificateHandler,
  val webViewUrlOverriding: UrlLoadingHandler2,
  private val authType: Int
  ) :
    WebViewClient() {

  /**
   * If either argument is null this returns false, so WebView loads the URL itself.
   */
  override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) =
      view != null && request != null && webViewUrlOverriding.shouldOverrideUrlLoading(
          view,
          request
      )

  override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest) {
    // 4: OAuth with CBA, 3: basic OAuth
    when (authType) {
      // The request is passed on unanswered, so the handler has to call proceed or cancel on it
      // later.
      4 -> certificateHandler.handleClientCertRequest(
          request
      )
      3 -> {
        Logger2.warn(
            TAG,
            "Boxer setup with basic OAuth but server requesting cert. Ignoring the cert request"
        )
        // Proceeding with a null key and chain answers the request without a certificate, so the
        // page load is not left waiting.
        request.proceed(null, null)
      }
      else -> {
        Logger2.warn(
            TAG,
            "Auth type is not OAuth or OAuth_with_CBA in CBAWebViewClient. Ignoring the cert request"
        )
        request.proceed(null, null)
      }
    }
  }

  override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError?) {
    // If error is null, only the redacted URL is logged.
    if (error != null) {
      Logger2.error(
          TAG,
          "onReceivedError: %s, %s, %d",
          LogRedactor.redactUri(request.url),
          error.description,
          error.errorCode
      )
    } else {
      Logger2.error(TAG, "onReceivedError: %s", LogRedactor.redactUri(request.url))
    }
  }

  override fun onReceivedHttpError(
      view: WebView,
      request: WebResourceRequest,
      response: WebResourceResponse?
  ) {
    if (response == null) {
      Logger2.warn(TAG, "onReceivedHttpError: %s", LogRedactor.redactUri(request.url))
    } else {
      Logger2.warn(
          TAG,
          "onReceivedHttpError: %s, %s, %d",
          LogRedactor.redactUri(request.url),
          response.reasonPhrase,
          response.statusCode
      )
    }
    // Calling super keeps WebViewClient's default handling after the warning is logged.
    super.onReceivedHttpError(view, request, response)
  }

  override fun onReceivedSslError(
      view: WebView,
      handler: SslErrorHandler,
      error: SslError?
  ) {
    Logger2.warn(TAG, "onReceivedSslError: %s", error?.toString() ?: "Unknown")
    // WebViewClient's default handling cancels the load, so SSL errors are only logged here and
    // never bypassed.
    super.onReceivedSslError(view, handler, error)
  }

  companion object {
    /**
     * Shared tag for every log line in this class.
     */
    val TAG: String = LogTags.prefixTag("CBAWebViewClient")
  }
}
