/*
 * Decides whether an SSL error in the WebView may be overridden. It reads the server's X509
 * certificate from the error's SslCertificate by reflection on its mX509Certificate field. It then
 * checks that certificate against the trusted certificates from the SDK certificate configuration
 * using CertificateChainVerifier. Only when the trusted set is non-empty and the chain verifies
 * does it call proceed on the input's handler and report true with COMPLETED. Every other outcome
 * returns false with CONTINUE, so later handlers still get the event.
 */
package com.bradaria.websdk.webview.webviewclienthandlers.defaults

import android.annotation.SuppressLint
import android.net.http.SslCertificate
import android.net.http.SslError

import app.preferences.secure.SDKContextHolder
import util.CertificateChainVerifier

import com.bradaria.websdk.logging.WebSdkLogger
import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webviewclienthandlers.CertTrustData
import com.bradaria.websdk.webview.webviewclienthandlers.CertTrustVerifier
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewClientEvent

import java.lang.reflect.Field
import java.security.cert.X509Certificate

/**
 * Verifies certificate/trustedCA pinning in the WebView. The SSL error is bypassed only when
 * the server cert chains to one of the trusted certs.
 *
 * The server cert is read from the `mX509Certificate` variable in
 * `android.net.http.SslCertificate`.
 *
 * @suppress
 */
class DefaultCertTrustVerifier : CertTrustVerifier {

    /**
     * @suppress
     */
    override fun <F> handleEvent(event: WebViewClientEvent<F>, inputParam: CertTrustData): HandlerResult<Boolean> {
        val error = inputParam.sslError
        val handler = inputParam.handler
        val serverCerts = getX509Certificate(error)
        if (serverCerts != null) {
            val certData = SDKContextHolder.getSDKContext().getCertificateConfig().getTrustedCertificates()
            // The chain handed to the verifier holds only the server certificate, and a null or
            // empty trusted set skips verification entirely.
            if (certData != null && !certData.isEmpty() && CertificateChainVerifier().verifyChain(
                    arrayOf(serverCerts), certData
                )
            ) {
                // Proceed is called here, before returning, so the blocked load resumes only on
                // this verified path.
                handler.proceed()
                return HandlerResult(true, ExecutionStatus.COMPLETED)
            }
        }
        // Reached when the certificate could not be read or did not chain to a trusted one.
        return HandlerResult(false, ExecutionStatus.CONTINUE)
    }

    @SuppressLint("DiscouragedPrivateApi")
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    internal fun getX509CertField(cert: SslCertificate): Field {
        // getDeclaredField searches only the runtime class of cert, not its superclasses, and
        // throws NoSuchFieldException when that class lacks the field.
        return cert::class.java.getDeclaredField("mX509Certificate")
    }

    internal fun getX509Certificate(error: SslError) : X509Certificate? {
        val certificate = error.certificate
        try {
            val mX509CertificateField = getX509CertField(certificate!!)
            // The field is not public, so reading it without this would raise
            // IllegalAccessException.
            mX509CertificateField.isAccessible = true
            return mX509CertificateField.get(certificate) as X509Certificate
        } catch (illegalAccessException: IllegalAccessException) {
            WebSdkLogger.e(
                "CertTrustVerifier",
                "IllegalAccessException",
                illegalAccessException
            )
        } catch (noSuchFieldException: NoSuchFieldException) {
            WebSdkLogger.e(
                "CertTrustVerifier",
                "NoSuchFieldException",
                noSuchFieldException
            )
        }
        // Reached only after a logged reflection failure, which the caller treats the same as
        // having no server certificate.
        return null
    }

}
