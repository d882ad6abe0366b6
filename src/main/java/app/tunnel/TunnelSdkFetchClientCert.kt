package app.tunnel

import android.content.Context
import app.SdkModule
import app.certificate.CertificateFetchDetails
import app.task.FullCallback
import app.task.TaskScheduler
import app.util2.Logger2
import com.lanrilor.gateway.config.TunnelConfiguration
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SDKStatusCode
import com.lanrilor.sdk.certificate.CertificateFetchResult
import com.lanrilor.sdk.certificate.CertificateManager
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager
import java.security.PrivateKey
import java.security.cert.Certificate
import java.util.Base64
import java.util.concurrent.Callable

/**
 * Fetches the tunnel's client certificate after a tunnel SDK config fetch: the config names the
 * certificate issuer (clientCertGUID) and carries the one-time SCEP token, and the certificate is
 * asked of the console through the SDK's CertificateManager, as the integrated-auth certificate is
 * (CertAuthUtils.fetchIaCertificate: the issuer is the identifier). The certificate and its private
 * key are set on the config as PEM text, the form of its server root, and the config is handed back
 * under the caller's request code. Any failure (no certificate, no key, SCEP pending, no network) is
 * reported with onRequestFailed(requestCode, ...) and the config keeps no client certificate, so
 * it stays invalid.
 */
class TunnelSdkFetchClientCert {

    fun fetchClientCert(
        requestCode: Int,
        callback: AwSdkContextManager.SdkCallback,
        config: TunnelConfiguration,
        context: Context
    ) {
        TaskScheduler.getInstance().submit(TAG, Callable { fetch(config, context) })
            .addCallback(object : FullCallback<TunnelConfiguration> {
                override fun onSuccess(result: TunnelConfiguration) {
                    callback.onSuccess(requestCode, result)
                }

                override fun onFailure(e: Exception) {
                    Logger2.error(TAG, "Tunnel sdk client cert fetch failed.", e)
                    val error = e as? LanriLorSDKException
                        ?: LanriLorSDKException(SDKStatusCode.TUNNEL_SDK_CERT_FETCH_ERROR)
                    callback.onRequestFailed(requestCode, error)
                }
            })
    }

    @Throws(LanriLorSDKException::class)
    private fun fetch(config: TunnelConfiguration, context: Context): TunnelConfiguration {
        val issuer = config.clientCertGUID
        val token = config.scepToken
        if (issuer.isNullOrEmpty() || token.isEmpty()) {
            throw LanriLorSDKException(SDKStatusCode.TUNNEL_SDK_CERT_FETCH_ERROR)
        }
        val certificateManager = SdkModule.resolve(CertificateManager::class.java)
        val result = certificateManager.fetchCertificate(
            context,
            CertificateFetchDetails(issuer, null, issuer, token),
            true
        )
        val keyStore = result.getCertificateFetchResponse()?.keyStore
        if (result.status != CertificateFetchResult.Status.SUCCESS || keyStore == null) {
            throw LanriLorSDKException(SDKStatusCode.TUNNEL_SDK_CERT_FETCH_ERROR)
        }
        val alias = keyStore.aliases().toList().firstOrNull { keyStore.isKeyEntry(it) }
            ?: throw LanriLorSDKException(SDKStatusCode.TUNNEL_SDK_CERT_FETCH_ERROR)
        val privateKey = keyStore.getKey(alias, null) as? PrivateKey
        val certificate: Certificate? = keyStore.getCertificate(alias)
        if (privateKey?.encoded == null || certificate == null) {
            throw LanriLorSDKException(SDKStatusCode.TUNNEL_SDK_CERT_FETCH_ERROR)
        }
        config.clientCertPublic = toPem(CERTIFICATE, certificate.encoded)
        config.clientCertPrivate = toPem(PRIVATE_KEY, privateKey.encoded)
        Logger2.info(TAG, "Tunnel sdk client cert fetched.")
        return config
    }

    private fun toPem(type: String, der: ByteArray): String {
        val body = Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(der)
        return "-----BEGIN $type-----\n$body\n-----END $type-----"
    }

    companion object {
        private const val TAG = "TunnelSdkFetchCert"
        private const val CERTIFICATE = "CERTIFICATE"
        private const val PRIVATE_KEY = "PRIVATE KEY"
    }
}
