/*
 * Decides whether a server's certificate chain is accepted by running an abstract pinning check on
 * top of a platform X509TrustManager. The socket factory's handshake listener first calls
 * onConnectionAttempt, which records the remote address and port. checkServerTrusted later reads
 * these values, so that callback must come first. When shouldPin returns false, or a pinning
 * failure is tolerated, the chain goes to a lazily created delegate. Otherwise checkPinnedChain
 * decides, and successes, failures and rejections are written to the PinningStore.
 */
package com.lanrilor.solleno

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.solleno.PinningStore
import app.solleno.SslPinningFailureHostRecord
import app.preferences.secure.SDKContextHolder
import app.util2.ErrorReporter2
import app.util2.Logger2
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.storage.PreferenceErrorListener
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.Principal
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Date
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
internal abstract class ExtendedX509TrustManager(val host: String, val trustSpecs: TrustSpecs) : X509TrustManager, PinningSocketFactory.HandshakeListener, KoinComponent {
    val context: Context = get()
    /**
     * Set only by onConnectionAttempt; reading it in checkServerTrusted before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var remoteAddress: InetAddress
    private var remotePort: Int = 0
    /**
     * Null until initDelegate, setDelegateTrustManager or the first checkWithDelegate call fills
     * it.
     */
    private var delegate: X509TrustManager? = null

    private val pinningStore: PinningStore = get()

    override fun onConnectionAttempt(host: InetAddress, port: Int) {
        remoteAddress = host
        remotePort = port
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return arrayOf()
    }

    /**
     * Client certificates are not handled here: each call throws.
     */
    override fun checkClientTrusted(certs: Array<out X509Certificate>?, authType: String?) {
        throw UnsupportedOperationException()
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(certs: Array<out X509Certificate>, authType: String) {

        val TAG = ""

        // Empty certificate means no trust
        if (certs.isEmpty()) {
            Logger2.verbose(TAG, "")
            // The exception class and its constructor's parameter type are looked up by name at
            // runtime. InvocationTargetException is unwrapped so that the constructor's own
            // failure propagates instead of the reflective wrapper.
            val exceptionClass = Class.forName("")
            val exceptionConstructor = exceptionClass.getConstructor(Class.forName(""))
            val exception: Any = try {
                exceptionConstructor.setAccessible(true)
                exceptionConstructor.newInstance("")
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The created instance must be a CertificateException, or this cast throws
            // ClassCastException instead.
            throw exception as CertificateException
        }

        // Without pinning, the decision is left entirely to the delegate and nothing is written to
        // the pinning store.
        if (!shouldPin()) {
            Logger2.verbose(TAG, "")
            checkWithDelegate(certs, authType)
            return
        }

        Logger2.verbose(TAG, "")
        // Use leaf or chain of certificates?
        val certsToCheck = when (trustSpecs.depth) {
            TrustSpecs.Depth.LEAF -> {
                arrayOf(certs.last())
            }
            else -> {
                certs
            }
        }

        try {
            Logger2.debug(TAG, "" + trustSpecs.depth)
            // Any exception thrown here, not only CertificateException, lands in the catch below
            // and counts as a pinning failure.
            checkPinnedChain(remoteAddress, certsToCheck, authType)

            // Report the successful check for a named host
            if (remoteAddress.hostName.isNotEmpty()) {
                pinningStore.onPinningSucceeded(remoteAddress.hostName)
            }

            Logger2.verbose(TAG, "" + remoteAddress)

            // Persist the pinning state when the configured server URL contains the pinned host
            if (get<SDKDataModel>().serverUrl.isNotEmpty() && get<SDKDataModel>().serverUrl.contains(host)) {
                pinningStore.savePinningState(true)
            }

        } catch (e: Exception) {
            Logger2.error(TAG, "" + e.message)

            // The report, the failure record and the rejection record all use the last certificate
            // of the checked array, which for LEAF depth is the only one.
            sendFailureReport(certsToCheck.last(), remoteAddress.hostName)
            var remoteHostPortRecord = SslPinningFailureHostRecord(remoteAddress.hostName, remotePort)

            pinningStore.saveFailure(remoteHostPortRecord, trustSpecs, certsToCheck.last())

            // Rejection is chosen when strict pinning is set for the context, the pinning flag is
            // set, or the trust specs are strict. Otherwise the connection falls back to ordinary
            // validation.
            if (shouldRejectOnFailure()) {
                pinningStore.saveRejection(remoteAddress.hostName, trustSpecs, certsToCheck.last())

                Logger2.info(TAG, "")
                throw SSLPinningCertificateException(remoteAddress.hostName, e.message)
            } else {
                // If not rejecting, check with delegate
                checkWithDelegate(certs, authType)
                return
            }
        }
    }

    @Throws(CertificateException::class)
    protected abstract fun checkPinnedChain(
        remoteAddress: InetAddress, certs: Array<out X509Certificate>,
        authType: String
    )

    protected abstract fun shouldPin(): Boolean

    @VisibleForTesting
    fun sendFailureReport(certificate: X509Certificate, hostName: String) {
        val principalMethod = Class.forName("").getMethod("")
        val principal: Any? = try {
            principalMethod.setAccessible(true)
            principalMethod.invoke(certificate)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val issuerDN = (principal as Principal).name

        val getSANsMethod = Class.forName("").getMethod("")
        val sans: Any? = try {
            getSANsMethod.setAccessible(true)
            getSANsMethod.invoke(certificate)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // Fall back to a default text when no names are returned
        @Suppress("UNCHECKED_CAST")
        val issuerDnsNames = (sans as Collection<List<*>>?)?.joinToString { it.toString() } ?: ""

        val notYAfterMethod = Class.forName("").getMethod("")
        val notYAfterValue: Any? = try {
            notYAfterMethod.setAccessible(true)
            notYAfterMethod.invoke(certificate)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val notYAfter = notYAfterValue as Date
        // Appends four fields, each followed by the separator, in a fixed order: host name,
        // principal name, joined names, then the Date rendered by its toString.
        val configStringBuilder = StringBuilder()
        val separator = ""
        configStringBuilder.append("" + hostName + separator)
        configStringBuilder.append("" + issuerDN + separator)
        configStringBuilder.append("" + issuerDnsNames + separator)
        configStringBuilder.append("" + notYAfter + separator)

        val report = configStringBuilder.toString()
        Logger2.info("", report)
        ErrorReporter2.report(SDKContextHolder.sdkContext.context, PreferenceErrorListener.PreferenceErrorCode.SSL_PINNING_FAILURE, configStringBuilder.toString())
    }

    private fun shouldRejectOnFailure(): Boolean {
        // Any one of the three conditions is enough to reject.
        return PinningState.isStrictPinning(context) || PinningState.isPinningFlagSet || trustSpecs.strict
    }

    @VisibleForTesting
    fun createDefaultTrustManager(): X509TrustManager {
        try {
            val tmf = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(null as KeyStore?)
            return tmf.trustManagers[0] as X509TrustManager
        } catch (e: NoSuchAlgorithmException) {
            throw IllegalArgumentException(e)
        }
    }

    /**
     * Returns this so that construction and delegate setup can be chained; it is open so
     * subclasses can override it.
     */
    open fun initDelegate(): ExtendedX509TrustManager {
        this.delegate = createDefaultTrustManager()
        return this
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun setDelegateTrustManager(delegate: X509TrustManager) {
        this.delegate = delegate
    }

    private fun checkWithDelegate(certs: Array<out X509Certificate>, authType: String) {
        Logger2.debug("", "")
        // Creates the default manager only on first use and caches it in delegate, so later calls
        // reuse it.
        val trustManager = delegate ?: createDefaultTrustManager().also { delegate = it }
        trustManager.checkServerTrusted(certs, authType)
        Logger2.debug("", "")
    }

    companion object {
        const val EMPTY = ""
    }
}
