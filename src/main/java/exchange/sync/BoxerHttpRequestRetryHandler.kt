/*
 * Decides whether Apache HttpClient retries a failed request. It keeps the parent's retry logic
 * but supplies its own non-retriable exceptions and idempotent methods, and reports each approved
 * retry to the crash reporter.
 */
package exchange.sync

import app.di4.AppComponent
import com.jalvidor.common.crashreport.HTTPRetryException
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.Arrays
import java.util.Locale
import javax.net.ssl.SSLHandshakeException
import org.apache.http.HttpRequest
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler
import org.apache.http.protocol.HttpContext

/**
 * The four listed exception classes, and their subclasses, are never retried by the parent
 * handler.
 */
internal class BoxerHttpRequestRetryHandler(retryCount: Int, requestSentRetryEnabled: Boolean) : DefaultHttpRequestRetryHandler(retryCount, requestSentRetryEnabled, Arrays.asList<Class<out IOException>>(InterruptedIOException::class.java, UnknownHostException::class.java, ConnectException::class.java, SSLHandshakeException::class.java)) {
    private val idempotentMethods: Set<String> = setOf<String>("GET", "HEAD", "PUT", "DELETE", "OPTIONS", "TRACE")

    /**
     * Report a HTTP Retry exception.
     */
    private fun reportRetry() {
        AppComponent.getInstance().crashReporter.report(HTTPRetryException())
    }

    override fun handleAsIdempotent(request: HttpRequest?): Boolean {
        // A null request or request line gives null, which is never in the set, so the request
        // counts as non-idempotent.
        val method = request?.requestLine?.method?.uppercase(Locale.ENGLISH)
        return idempotentMethods.contains(method)
    }

    override fun retryRequest(exception: IOException?, executionCount: Int, context: HttpContext?): Boolean {
       // The parent weighs execution count, exception type and handleAsIdempotent.
       val retryRequest = super.retryRequest(exception, executionCount, context)

       if (retryRequest) {
           reportRetry()
       }
       return retryRequest
    }

}
