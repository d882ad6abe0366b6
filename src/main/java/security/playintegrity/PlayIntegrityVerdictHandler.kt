/*
 * Requests a Play Integrity token for a nonce and feeds the outcome into the attestation flow
 * inherited from SafetyNetAttestation. processNonce encodes the nonce through a static method
 * found by reflection, submits the token request and attaches the success and failure listeners. A
 * token is handed to verifyResponse on a TaskScheduler task, while a failure is turned into an
 * error code. handleErrorCode, handleRetryError and handlePlayServicesError report each code
 * through ErrorReporter and decide whether to flag a compromised device, schedule a retry or pass
 * the failure to the client. Retry state lives in the companion object, so all instances share it;
 * startAttestation and every success callback clear it.
 */
package security.playintegrity

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.RestrictTo
import annotation.TestApi
import com.lanrilor.storage.PreferenceErrorListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityServiceException
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import java.lang.reflect.InvocationTargetException
import safetynet.SafetyNetAttestation
import strings.CharMapper
import strings.CodePointCursor
import strings.KeySeed
import strings.KeyTable
import strings.MaskDecoder
import strings.MaskSeed
import strings.OffsetSeed
import strings.PairDecoder
import strings.SaltSeed
import strings.ShiftSeed
import strings.StepSeed
import app.task.TaskScheduler
import util.ErrorReporter
import util.Logger

/**
 * Extends the base attestation by overriding processNonce and startAttestation, and reuses the
 * inherited context, nonce, callback and verifyResponse.
 */
class PlayIntegrityVerdictHandler(context: Context, url: String, nonce: ByteArray, callback: SafetyNetAttestation.AttestationCallback) : SafetyNetAttestation(context, url, nonce, callback) {

    /**
     * Holds the code most recently passed to handleErrorCode, whether or not it was retried or
     * reported; only tests read or write it.
     */
    @get:RestrictTo(RestrictTo.Scope.TESTS)
    @set:RestrictTo(RestrictTo.Scope.TESTS)
    var lastErrorCode: Int = 0

    /**
     * Exposed to tests so a response can be fed in directly without running a real token request.
     */
    @get:RestrictTo(RestrictTo.Scope.TESTS)
    @get:TestApi
    val successListener: OnSuccessListener<IntegrityTokenResponse> = OnSuccessListener { tokenResponse ->
        Logger.info(TAG, "Play integrity token request is succeeded!")
        // Runs before the token check, so every success callback cancels pending retries and
        // resets the shared attempt count and interval to their defaults.
        resetAndCancelRetries()
        val token: String? = tokenResponse?.token()
        // A null response or a null or empty token is treated like the -100 internal error, which
        // goes through handleRetryError and may schedule another request.
        if (token.isNullOrEmpty()) {
            Logger.error(TAG, "Play integrity token response is null!")
            handleErrorCode(-100)
        } else {
            Logger.debug(TAG, "Play integrity verdict token received")
            // We have the token now so let's verify it from cloud
            TaskScheduler.getInstance().post("SafetyNetOnlineAttestation") {
                // The token is passed as the second argument with -1 as the error code; the
                // failure path calls the same method with a null token and the real code.
                verifyResponse(null, token, -1)
            }
        }
    }

    /**
     * Runs when the token task fails and decides whether the client hears about the failure now or
     * only after retries.
     */
    private val failureListener: OnFailureListener = OnFailureListener { exception ->
        Logger.debug(TAG, "Play integrity token request failed " + exception)
        // Convert to IntegrityServiceException and extract the error code
        val errorCode = when (exception) {
            is IntegrityServiceException -> {
                // Only IntegrityServiceException carries an API code; any other exception type is
                // mapped to -100 below.
                exception.errorCode
            }

            else -> {
                Logger.error(TAG, "Play Integrity token request failed " + exception)
                // Let's assume it's an internal error
                -100
            }
        }
        Logger.error(TAG, "Play integrity token request failed errorCode = " + errorCode)
        // A false result means no retry was scheduled and no compromise was reported, so the
        // failure goes to verifyResponse. For example, -8 with three attempts already used returns
        // false and reaches the client, while the same code with one attempt used returns true and
        // stays silent.
        if (!handleErrorCode(errorCode)) {
            Logger.info(TAG, "All the retries are exhausted, communicating to the client!")
            TaskScheduler.getInstance().post("SafetyNetOnlineAttestation") {
                @Suppress("SuspiciousIndentation")
                verifyResponse(
                        null,
                        null,
                        errorCode
                )
            }
        }
    }

    /**
     * Returns false only for a missing or empty nonce. Otherwise it returns true as soon as the
     * request is submitted, and the listeners deliver the real result later. Retries from the
     * companion call this method directly, so it must not reset retry state itself.
     */
    @TestApi
    override fun processNonce(nonce: ByteArray?): Boolean {
        // Decode the log tag
        val tagSeed = (KeySeed.value() xor 0xfffffec4.toInt()).toShort()
        // Each decode loop maps one code point at a time through CharMapper and writes at most as
        // many characters as its fixed array holds (19 here). The per-position shift comes from a
        // seed value XORed with a constant, truncated to Short, and combined with the position and
        // sometimes a KeyTable entry.
        val tagChars = IntArray(19)
        val tagCursor = CodePointCursor("")
        var tagLength = 0
        while (tagCursor.hasNext()) {
            val codePoint = tagCursor.next()
            val mapper = CharMapper.of(codePoint)
            val index = mapper.toIndex(codePoint)
            val key = KeyTable.KEY
            tagChars[tagLength] = mapper.fromIndex((key[tagLength % key.size].toInt() xor (tagSeed + tagSeed + tagLength)) + index)
            tagLength++
        }
        val tag = String(tagChars, 0, tagLength)
        // Check for missing or empty nonce
        if (nonce == null || nonce.isEmpty()) {
            val emptySeed = (StepSeed.value() xor 0xffffba5b.toInt()).toShort()
            val emptyChars = IntArray(17)
            val emptyCursor = CodePointCursor("")
            var emptyLength = 0
            while (emptyCursor.hasNext()) {
                val codePoint = emptyCursor.next()
                val mapper = CharMapper.of(codePoint)
                emptyChars[emptyLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (emptySeed.toInt() xor emptyLength))
                emptyLength++
            }
            // An empty or missing nonce is logged and rejected before any request is made, so the
            // listeners never run for it.
            Logger.error(tag, String(emptyChars, 0, emptyLength))
            return false
        }
        // Start fetching integrity verdict token
        val startSeed = (MaskSeed.value() xor 0xffff81e3.toInt()).toShort()
        val startChars = IntArray(32)
        val startCursor = CodePointCursor("")
        var startLength = 0
        while (startCursor.hasNext()) {
            val codePoint = startCursor.next()
            val mapper = CharMapper.of(codePoint)
            startChars[startLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (startSeed + startSeed + startSeed + startLength))
            startLength++
        }
        // Appends this handler's toString, so log lines from different instances can be told
        // apart.
        Logger.info(tag, String(startChars, 0, startLength) + this)
        // Create a integrity manager
        val integrityManager = IntegrityManagerFactory.create(context)

        // Resolve the nonce encoder class
        val classFirstSeed = (ShiftSeed.value() xor 0xffff8ca8.toInt()).toShort()
        val classSecondSeed = (ShiftSeed.value() xor 0xffff8f24.toInt()).toShort()
        val classChars = IntArray(19)
        val classCursor = CodePointCursor("")
        var classLength = 0
        while (classCursor.hasNext()) {
            val codePoint = classCursor.next()
            val mapper = CharMapper.of(codePoint)
            val index = mapper.toIndex(codePoint)
            val key = KeyTable.KEY
            classChars[classLength] = mapper.fromIndex(index - (key[classLength % key.size].toInt() xor (classLength * classSecondSeed + classFirstSeed)))
            classLength++
        }
        // Class.forName throws if the decoded name does not resolve, and the exception escapes
        // processNonce before any request is sent.
        val encoderClass = Class.forName(String(classChars, 0, classLength))
        val paramTypes = arrayOf<Class<*>?>(ByteArray::class.java, Int::class.javaPrimitiveType)
        // The arguments must match paramTypes in order: the raw nonce bytes and the int flag 10.
        val args = arrayOf<Any?>(nonce, 10)
        // Resolve the nonce encoder method
        val methodFirstSeed = (OffsetSeed.value() xor 0xffffd857.toInt()).toShort()
        val methodSecondSeed = (OffsetSeed.value() xor 0xffffb6dd.toInt()).toShort()
        val methodChars = IntArray(14)
        val methodCursor = CodePointCursor("")
        var methodLength = 0
        while (methodCursor.hasNext()) {
            val codePoint = methodCursor.next()
            val mapper = CharMapper.of(codePoint)
            methodChars[methodLength] = mapper.fromIndex(methodFirstSeed + methodLength + mapper.toIndex(codePoint) + methodSecondSeed)
            methodLength++
        }
        // getDeclaredMethod looks the method up by exact signature (byte array, int), and invoke
        // with a null receiver requires it to be static.
        val encodeMethod = encoderClass.getDeclaredMethod(String(methodChars, 0, methodLength), *paramTypes)
        val encoded: Any? = try {
            encodeMethod.isAccessible = true
            encodeMethod.invoke(null, *args)
        } catch (e: InvocationTargetException) {
            // Rethrows the exception thrown inside the invoked method instead of the reflection
            // wrapper, so callers see the original type.
            throw e.cause!!
        }
        // The String result becomes the nonce in IntegrityTokenRequest; a non-String result would
        // fail this cast.
        val encodedNonce = encoded as String?

        // Request integrity token
        val integrityTokenResponse = integrityManager.requestIntegrityToken(IntegrityTokenRequest.builder()
                .setNonce(encodedNonce)
                .build())

        // Register success and failure listeners
        integrityTokenResponse
                .addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener)
        // The same decode scheme again, here with a positive constant in the seed.
        val firedSeed = (SaltSeed.value() xor 0x1933).toShort()
        val firedChars = IntArray(31)
        val firedCursor = CodePointCursor("")
        var firedLength = 0
        while (firedCursor.hasNext()) {
            val codePoint = firedCursor.next()
            val mapper = CharMapper.of(codePoint)
            firedChars[firedLength] = mapper.fromIndex((firedSeed.toInt() xor firedLength) + mapper.toIndex(codePoint))
            firedLength++
        }
        Logger.info(tag, String(firedChars, 0, firedLength))
        return true
    }

    override fun startAttestation(url: String) {
        // Remove any scheduled retries for previous request
        resetAndCancelRetries()
        // Resets first so a new attestation never inherits attempts, interval or pending Runnables
        // left by an earlier request on any instance.
        super.startAttestation(url)
    }

    /**
     * Handles Play Integrity error codes
     * @param errorCode
     * @return true if the error was handled here (a retry was scheduled or an attack was reported),
     * false if it has to be reported to the client
     */
    fun handleErrorCode(errorCode: Int) : Boolean {
        // The branches fall into four outcomes. Compromise codes return true. Codes that only need
        // reporting return false. Unknown codes are decided by the retry policy. Play services
        // codes always return false.
        Logger.info(TAG, "Processing Play Integrity error $errorCode")
        lastErrorCode = errorCode
        when (errorCode) {
            // API Errors
            -16 -> {
                // The API-error branches only report a labelled error and then fall through to
                // return false, so the client is told at once with no retry.
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR,
                        "CLOUD_PROJECT_NUMBER_IS_INVALID"
                )
            }
            -10 -> {
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR,
                        "NONCE_TOO_SHORT"
                )
            }
            -11 -> {
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR,
                        "NONCE_TOO_LONG"
                )
            }
            -13 -> {
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR,
                        "NONCE_IS_NOT_BASE64"
                )
            }
            // Compromised device errors.
            -7 -> {
                Logger.error(TAG, "Detected an attack $errorCode")
                // The callback is told about the compromise and true is returned, so the failure
                // listener does not also call verifyResponse.
                callback.onCompromised(errorCode)
                return true
            }
            -5 -> {
                Logger.error(TAG, "Detected an attack $errorCode")
                callback.onCompromised(errorCode)
                return true
            }
            0 -> {
                // No error for an error code, strange!
                Logger.info(TAG, "Play integrity exception with no specific error $errorCode")
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR,
                        "NO_ERROR"
                )
            }
            // Network errors
            -3 -> {
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR,
                        "NETWORK_ERROR")
            }
            // Play services error
            -6,
            -9,
            -15,
            -1 -> {
                // handlePlayServicesError returns true for each of these four codes. Both paths
                // therefore end in false, which sends the failure to the client.
                if(handlePlayServicesError(errorCode))
                    return false
            }
            -4 -> {
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR,
                        "PLAY_STORE_ACCOUNT_NOT_FOUND")
            }
            else -> {
                // Any code not listed above goes to the retry policy; codes it does not know
                // return false there as well.
                return handleRetryError(errorCode)
            }
        }
        return false
    }

    @TestApi
    fun handleRetryError(errorCode: Int) : Boolean {
        Logger.info(TAG, "Play integrity retry check!")
        when (errorCode) {
            -100 -> {
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR,
                        "INTERNAL_ERROR")
            }
            -17 -> {
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR,
                        "CLIENT_TRANSIENT_ERROR")
            }
            -12 -> {
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR,
                        "GOOGLE_SERVER_UNAVAILABLE")
            }
            -8 -> {
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR,
                        "TOO_MANY_REQUESTS")
            }
            else -> {
                return false
            }
        }
        return retryIfAllowed()
    }

    /**
     * Returns true only for the four Play services codes it reports, and false for any other code.
     */
    fun handlePlayServicesError(errorCode : Int) : Boolean {
        when (errorCode) {
            -6 -> {
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR,
                        "PLAY_SERVICES_NOT_FOUND")
            }
            -9 -> {
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR,
                        "CANNOT_BIND_TO_SERVICE")
            }
            -15 -> {
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR,
                        "PLAY_SERVICES_VERSION_OUTDATED")
            }
            -1 -> {
                ErrorReporter.report(context, PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR,
                        "API_NOT_AVAILABLE")
            }
            else -> return false
        }
        return true
    }

    /**
     * Retries follow a doubling backoff. Starting from 0 attempts and 5000 ms, retries are posted
     * after 5000, 10000 and 20000 ms, and the interval doubles each time. The fourth call sees 3
     * attempts, resets the state and returns false. The cast requires the inherited nonce to be
     * non-null, either from the constructor or from setNonce.
     */
    fun retryIfAllowed() : Boolean {
        Logger.debug(TAG, "Play integrity retry gating RetryAttempts=" +
                retryAttempts)
        Logger.debug(TAG, "Play integrity retry gating RepeatInterval=" +
                repeatIntervalMs)
        return if (retryAttempts >= MAX_RETRIES) {
            Logger.info(TAG, "Play integrity retries are exhausted!")
            resetAndCancelRetries()
            false
        } else {
            // The delay used is the current interval, so the first retry uses 5000 ms and the
            // interval is doubled only afterward.
            postVerdictRetry(this, nonce as ByteArray, repeatIntervalMs)
            scheduleBackoff()
            true
        }
    }

    fun setNonce(nonce: ByteArray) {
        // Replaces the nonce that later retries will resend through retryIfAllowed.
        this.nonce = nonce
    }

    companion object {
        private const val TAG = "PlayIntegrityVrdict"
        private const val DEFAULT_INTERVAL_MS = 5000L
        private const val MAX_RETRIES : Byte = 3
        /**
         * These are companion fields, so all handler instances share them; the state is not per
         * request.
         */
        private var repeatIntervalMs = DEFAULT_INTERVAL_MS
        private var retryAttempts: Byte = 0
        /**
         * Created lazily on the first retry from the current thread's Looper. If that thread has
         * no Looper it stays null and nothing is posted, but the attempt is still counted by
         * scheduleBackoff.
         */
        private var retryHandler: Handler? = null

        @JvmStatic
        private fun postVerdictRetry(verdictHandler: PlayIntegrityVerdictHandler, nonce : ByteArray, repeatInterval : Long) {
            if (retryHandler == null) {
                val looper = Looper.myLooper()
                retryHandler = if (looper != null) Handler(looper) else null
            }
            val message = KeyTable.decode("", (OffsetSeed.value() xor 0xffffba14.toInt()).toShort()) + verdictHandler
            Logger.debug(MaskDecoder.decode("", (MaskSeed.value() xor 0xffffa21e.toInt()).toShort()), message)

            val handler = retryHandler
            if (handler != null) {
                val args = arrayOfNulls<Any>(2)
                // The Runnable captures the nonce passed in, so a retry resends those bytes even
                // if setNonce changes the field later.
                args[0] = Runnable { verdictHandler.processNonce(nonce) }
                val handlerClass = Class.forName(KeyTable.unmask("",
                        (StepSeed.value() xor 0xffffbc23.toInt()).toShort()))
                // The looked-up method takes two parameters: a decoded class that must accept the
                // Runnable, then a primitive long that receives the delay in milliseconds.
                val paramTypes = arrayOf<Class<*>?>(Class.forName(PairDecoder.decode("",
                        (OffsetSeed.value() xor 0xffffac6c.toInt()).toShort(), (OffsetSeed.value() xor 0xffffe901.toInt()).toShort())),
                        Long::class.javaPrimitiveType)
                args[1] = repeatInterval
                // Decode the name of the scheduling method
                val nameFirstSeed = (ShiftSeed.value() xor 0xffffc91b.toInt()).toShort()
                val nameSecondSeed = (ShiftSeed.value() xor 0xffffa41a.toInt()).toShort()
                val nameChars = IntArray(11)
                val nameCursor = CodePointCursor("")
                var nameLength = 0
                while (nameCursor.hasNext()) {
                    val codePoint = nameCursor.next()
                    val mapper = CharMapper.of(codePoint)
                    nameChars[nameLength] = mapper.fromIndex(nameFirstSeed + nameLength + mapper.toIndex(codePoint) + nameSecondSeed)
                    nameLength++
                }
                // getMethod only finds public methods, including inherited ones, unlike the
                // getDeclaredMethod lookup in processNonce.
                val method = handlerClass.getMethod(String(nameChars, 0, nameLength), *paramTypes)
                try {
                    method.isAccessible = true
                    method.invoke(handler, *args)
                } catch (e: InvocationTargetException) {
                    // Same unwrapping as in processNonce, so a failure from the handler call
                    // surfaces with its own exception type.
                    throw e.cause!!
                }
            }
        }

        @JvmStatic
        fun scheduleBackoff() {
            // The count is stored as a Byte; it stays small because retryIfAllowed stops at
            // MAX_RETRIES (3).
            setRetryAttemptsValue(currentRetryAttempts()
                    .plus(1)
                    .toByte()
            )
            // Doubles the interval each time, for example 5000 → 10000 → 20000 ms.
            setRepeatInterval(currentRepeatIntervalMs()
                    .plus(currentRepeatIntervalMs())
            )
        }

        fun setRetryAttemptsValue(value: Byte) {
            retryAttempts = value
        }

        fun setRepeatInterval(value: Long) {
            repeatIntervalMs = value
        }

        @JvmStatic
        fun resetAndCancelRetries() {
            Logger.info(TAG, "Clearing the scheduled retries!")
            // Cancel the pending callbacks and all the messages
            // and reset the handler
            retryHandler?.removeCallbacksAndMessages(null)
            retryHandler = null
            setRetryAttemptsValue(0)
            setRepeatInterval(DEFAULT_INTERVAL_MS)
        }

        fun currentRetryAttempts(): Byte {
            return retryAttempts
        }

        fun currentRepeatIntervalMs(): Long {
            return repeatIntervalMs
        }
    }
}
