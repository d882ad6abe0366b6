/*
 * Reacts to SSL pinning failures. A validation failure is reported to the warning manager at once.
 * Only when the network reports carrier or local-area reachability is a job posted to the SSL
 * distrust queue. That job records the failure, refetches pins for PIN-sourced specs no more than
 * once per five minutes per host, and posts a validation-failure callback. A request failure calls
 * setSolleNoFailed(false) and posts a request-failure callback. Both callbacks reach
 * SSLPinningContext through a Handler built in init on a Looper obtained by reflection, so they
 * run on that looper's thread, not the caller's.
 */
package com.lanrilor.solleno

import android.os.Handler
import android.os.Looper
import loader.CharCodec
import loader.CharCursor
import loader.NameDecoder
import loader.RandomSource
import app.loader.RuntimeSeeds
import app.loader.SecureRandomSource
import app.loader.SeedMixer
import loader.SeedSource
import loader.StringDecoder
import loader.StringUnscrambler
import loader.SymbolDecoder
import loader.TextDecoder
import app.util2.Logger2
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.solleno.FailureReporter
import pinning.PinningFailureListener
import app.solleno.SslPinningFailureHostRecord
import app.task.SuccessCallback
import app.task.TaskScheduler
import app.pinning.SSLPinningTrustService
import ssl.pinning.SslWarningManager
import java.lang.reflect.InvocationTargetException
import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock

internal class DefaultDistrustHandler(
    private val reachability: NetworkReachability,
    private val sslPinningContext: SSLPinningContext,
    private val settings: PinningState,
    private val pinStore: FailureReporter,
    private val pinFetcher: SSLPinningTrustService,
    private val taskQueue: TaskScheduler
) : PinningFailureListener, KoinComponent {

    /**
     * Storing zero instead of removing the entry makes the next requestPins for this host see an
     * elapsed time far above the retry interval, so a fetch is allowed at once. Pending warning
     * events are cleared too.
     */
    override fun resetFetchTime(hostname: String) {
        lastFetchTimes[hostname] = 0L
        get<SslWarningManager>().resetPendingEvents()
    }

    override fun reportPendingEvents(cancelReached: Boolean) {
        pinStore?.reportPendingEvents(cancelReached)
    }

    override fun onValidationFailure(
        failedHostRecord: SslPinningFailureHostRecord,
        pin: TrustSpecs,
        failedCertificate: X509Certificate
    ) {
        Logger2.warn(TAG, "SSL Pin validation failure..")
        get<SslWarningManager>().onPinningFailed(
            failedHostRecord
        )
        // Validation is deferred and never retried: if the reachability check returns null or
        // reports any other status, the action is dropped.
        runWhenReachable { runValidation(failedHostRecord, pin, failedCertificate) }
    }

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class)
    override fun onRequestFailure(
        hostName: String,
        trustSpecs: TrustSpecs,
        failedCertificate: X509Certificate
    ) {
        Logger2.error(TAG, "ssl request for host $hostName failed")
        settings.setSolleNoFailed(false)
        postRequestFailure(hostName, failedCertificate)
    }

    private fun runWhenReachable(action: () -> Unit) {
        // A null result means no callback is registered, so the action never runs.
        val result = reachability.checkReachability(QUEUE_NETWORK_REACHABLE)
        Logger2.info(TAG, "Network Reachability status: $reachability")
        result?.withSuccessCallback(SuccessCallback { status ->
            Logger2.info(
                TAG,
                "Network Reachability result for: $reachability -> $status"
            )
            if (status === NetworkReachability.Status.REACHABLE_VIA_CARRIER_DATA_NETWORK || status === NetworkReachability.Status.REACHABLE_VIA_LOCAL_AREA_NETWORK) {
                // Posting to the named SSL distrust queue runs the validation outside the
                // reachability callback.
                taskQueue.post(QUEUE_SSL_DISTRUST, Runnable { action.invoke() })
            }
        })
    }

    private fun runValidation(
        failedHostRecord: SslPinningFailureHostRecord, pin: TrustSpecs,
        failedCertificate: X509Certificate
    ) {
        // The lock lives in the companion object, so runValidation is serialized across every
        // instance of this class.
        lock.lock()
        try {
            Logger2.debug(TAG, "ssl pin validation for host " + failedHostRecord.getHostNameValue() + " failed")
            pinStore?.handleFailure(failedHostRecord)

            // Only PIN-sourced specs trigger a pin fetch, but the validation-failure callback is
            // posted for every source.
            if (pin.getSource() === TrustSpecs.Source.PIN) {
                Logger2.info(TAG, "fetch pins for " + failedHostRecord.getHostNameValue())
                requestPins(failedHostRecord.getHostNameValue())
            }
            postValidationFailure(failedHostRecord.getHostNameValue(), failedCertificate)
        } finally {
            lock.unlock()
        }
    }

    private fun requestPins(hostname: String) {
        val lastFetchTimeMillis = lastFetchTimes[hostname]
        // Example: with a fetch recorded at time T, a failure at T+4 minutes gives 240000 < 300000
        // and returns without fetching; at T+6 minutes (360000) the fetch goes ahead. A host with
        // no entry always fetches.
        if (lastFetchTimeMillis != null && (System.currentTimeMillis() - lastFetchTimeMillis) < RETRY_INTERVAL_MS) {
            Logger2.warn(TAG, "Retry unavailable for $hostname")
            return
        }
        Logger2.info(TAG, "fetch pins !!$hostname")
        // The time is stored before fetchPins runs, so a fetch that throws still blocks retries
        // for the interval.
        lastFetchTimes[hostname] = System.currentTimeMillis()
        pinFetcher!!.fetchPins(hostname)
    }

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class)
    private fun postRequestFailure(hostname: String, failedCertificate: X509Certificate) {
        // The handler's post method is resolved through encoded names.
        val runnable = Runnable { reportRequestFailure(hostname, failedCertificate) }
        // Loads the class whose name is decoded from this seed; getMethod below can only find a
        // public method on it.
        val handlerClass = Class.forName(NameDecoder.decode("", (SeedSource.seed() xor 0xffffd3c4.toInt()).toShort()))
        val firstSeed = (SeedMixer.seed() xor 0x7adc).toShort()
        val secondSeed = (SeedMixer.seed() xor 0xef6).toShort()
        // Each cursor character is shifted down in its codec's code space by (firstSeed + index) +
        // secondSeed, so index 0 shifts by firstSeed + secondSeed and index 1 by one more. The
        // buffer holds at most 18 characters.
        val codes = IntArray(18)
        val cursor = CharCursor("")
        var index = 0
        while (cursor.hasNext()) {
            val code = cursor.next()
            val codec = CharCodec.of(code)
            codes[index] = codec.fromCode(codec.toCode(code) - (firstSeed + index) - secondSeed)
            index++
        }
        // Only the first index codes form the parameter type's class name; unused slots are
        // ignored.
        val parameterTypes = arrayOf<Class<*>>(Class.forName(String(codes, 0, index)))
        val arguments = arrayOf<Any>(runnable)
        val method = handlerClass.getMethod(
            SymbolDecoder.decodeMethodName("", (RandomSource.seed() xor 0xffffb22a.toInt()).toShort()),
            *parameterTypes
        )
        try {
            method.isAccessible = true
            // The reflected method is invoked on the Handler with the runnable as its one
            // argument; the runnable later calls reportRequestFailure.
            method.invoke(handler, *arguments)
        } catch (e: InvocationTargetException) {
            // Unwrapping rethrows the invoked method's own exception to the caller of
            // onRequestFailure.
            throw e.cause!!
        }
    }

    private fun reportRequestFailure(hostname: String, failedCertificate: X509Certificate) {
        sslPinningContext!!.onSSLPinningRequestFailure(hostname, failedCertificate)
    }

    private fun postValidationFailure(hostname: String, failedCertificate: X509Certificate) {
        // The handler's post method is resolved through encoded names.
        val arguments = arrayOf<Any>(Runnable { reportValidationFailure(hostname, failedCertificate) })
        // Follows the same pattern as postRequestFailure, but each name comes from a different
        // decoder and seed, and the posted runnable reports a validation failure.
        val handlerClass = Class.forName(TextDecoder.decode("", (SeedMixer.seed() xor 0x5203).toShort()))
        val parameterTypes = arrayOf<Class<*>>(
            Class.forName(SymbolDecoder.decodeClassName("", (RandomSource.seed() xor 0xffffbc4e.toInt()).toShort()))
        )
        val method = handlerClass.getMethod(
            StringUnscrambler.decode(
                "",
                (SecureRandomSource.seed() xor 0xffffd87f.toInt()).toShort(),
                (SecureRandomSource.seed() xor 0xffff8ac4.toInt()).toShort()
            ),
            *parameterTypes
        )
        try {
            method.isAccessible = true
            method.invoke(handler, *arguments)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
    }

    private fun reportValidationFailure(hostname: String, failedCertificate: X509Certificate) {
        sslPinningContext!!.onSSLPinningValidationFailure(hostname, failedCertificate)
    }

    companion object {
        private const val TAG: String = "DefaultDistrustHndl"
        private const val QUEUE_NETWORK_REACHABLE: String = "NetworkReachableQueue"
        /**
         * 5 × 60 × 1000 = 300000 ms.
         */
        private const val RETRY_INTERVAL_MS: Int = 5 * 60 * 1000
        private const val QUEUE_SSL_DISTRUST: String = "SSLDistrustQueue"

        private val lock: ReentrantLock =
            ReentrantLock()
    }

    /**
     * Used in conjunction with [requestPins] to avoid excessive pin requests on each failure.
     */
    private val lastFetchTimes: MutableMap<String, Long> = LinkedHashMap()

    private val handler: Handler

    init {
        // The looper and its accessor are resolved through encoded names.
        val seed = (RuntimeSeeds.seed() xor 0xffffda38.toInt()).toShort()
        // Builds a class name of up to 17 characters by shifting each cursor character up by seed
        // + index, so the third character (index 2) is shifted by seed + 2.
        val codes = IntArray(17)
        val cursor = CharCursor("")
        var index = 0
        while (cursor.hasNext()) {
            val code = cursor.next()
            val codec = CharCodec.of(code)
            codes[index] = codec.fromCode(seed + index + codec.toCode(code))
            index++
        }
        // With no parameter types, getDeclaredMethod selects a no-argument method, and
        // invoke(null) below calls it as a static method.
        val looperGetter = Class.forName(String(codes, 0, index)).getDeclaredMethod(
            StringDecoder.decode(
                "",
                (SeedMixer.seed() xor 0x7376).toShort(),
                (SeedMixer.seed() xor 0x3023).toShort()
            )
        )
        val looper: Any?
        try {
            looperGetter.isAccessible = true
            looper = looperGetter.invoke(null)
        } catch (e: InvocationTargetException) {
            // A failure inside the getter is rethrown as its own exception, so construction fails.
            throw e.cause!!
        }
        // If the result is not a Looper, the cast throws ClassCastException and construction
        // fails. Every runnable posted later runs on this looper's thread.
        handler = Handler(looper as Looper)
    }
}
