/*
 * Runs SCEP certificate enrollment for each identifier. fetch checks the stored enrollment data,
 * then either starts a new enrollment through an SCEPEnrollmentHelper or, when a private key
 * already exists for the identifier, polls the pending request. It then turns the helper's status
 * into a CertificateFetchResult. On success the credential is stored and the identifier's state is
 * cleared; on pending, a Callable that calls fetch again is scheduled after the remaining backoff;
 * on failure the state is cleared. Every outcome ends by notifying the registered callbacks.
 * Per-identifier helpers and scheduled tasks live in two concurrent maps that fetch,
 * scheduleFetch, cancelFetch and reset all share.
 */
package com.lanrilor.sdk.certificate

import android.text.TextUtils
import android.util.Log
import androidx.annotation.VisibleForTesting
import codec.BiasMask
import codec.CharCodec
import codec.CodeCursor
import codec.CodeDecoder
import codec.KeyMask
import codec.LiteralDecoder
import codec.OffsetMask
import codec.SaltMask
import codec.ShiftMask
import codec.StepMask
import codec.StringDecoder
import codec.TableDecoder
import codec.TextDecoder
import codec.XorMask
import com.lanrilor.sdk.certificate.scep.SCEPEnrollmentDataModel
import com.lanrilor.sdk.certificate.scep.SCEPEnrollmentHelper
import com.lanrilor.sdk.certificate.scep.SCEPEnrollmentStatus
import com.lanrilor.sdk.certificate.scep.SCEPError
import com.lanrilor.sdk.certificate.scep.SCEPKeyStore
import com.lanrilor.sdk.certificate.scep.logging.SCEPLoggerRegistry
import com.lanrilor.storage.SDKKeyStoreUtils
import app.util2.ArrayUtils
import util.Log2
import app.util2.RandomBytes
import app.zenvero.ScepEnrollmentStore
import app.certificate.CertificateFetchCallback
import app.certificate.CertificateFetcher
import fetcher.DefaultSCEPLogger
import app.certificate.PendingRetryDataModel
import platform.sdk.certificate.model.CertificateFetchResponse
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.task.TaskScheduler
import v.l1_2
import app.ComponentMarker
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.util.Collections
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap

/**
 * Null constructor arguments are replaced in init with new maps and TaskScheduler.getInstance(),
 * so tests can inject their own maps and scheduler.
 */
@ComponentMarker open class DefaultSCEPCertificateFetcher(enrollmentHelpers: ConcurrentHashMap<String, SCEPEnrollmentHelper>? = null, fetchTasks: ConcurrentHashMap<String, Callable<CertificateFetchResult>>? = null, scheduler: TaskScheduler? = null) : CertificateFetcher, KoinComponent {
	@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
	@Throws(CertificateException::class, NoSuchAlgorithmException::class, KeyStoreException::class, IOException::class, JSONException::class)
	open fun exportKeyStore(keyStore: SCEPKeyStore): JSONObject
	{
		// Receives the bytes written by the first reflective call, which gets out and the key
		// store password as its arguments; those bytes become the exported payload.
		val out = ByteArrayOutputStream()
		val innerKeystore = keyStore.keyStore
		val password = keyStore.password

		// class and method names of the reflective calls are decoded at runtime
		val storeClassKey = (KeyMask.value() xor 0xffffd948.toInt()).toShort()
		// Each code from the cursor is shifted by twice the key plus its index. The array size of
		// 22 caps how many codes this cursor may yield, and the same cap applies to the sized
		// arrays in the loops below.
		val storeClassCodes = IntArray(22)
		val storeClassCursor = CodeCursor("")
		var storeClassLength = 0
		while (storeClassCursor.hasNext())
		{
			val code = storeClassCursor.next()
			val codec = CharCodec.of(code)
			storeClassCodes[storeClassLength] = codec.encode(storeClassKey + storeClassKey + storeClassLength + codec.decode(code))
			storeClassLength++
		}
		val storeClass = Class.forName(String(storeClassCodes, 0, storeClassLength))
		// The parameter types must match storeArguments in order: a class resolved from a decoded
		// name for out, and CharArray for the password.
		val storeParameterTypes = arrayOf<Class<*>>(Class.forName(StringDecoder.decodeWithKeys("",
				(ShiftMask.value() xor 0xffffa354.toInt()).toShort(),
				(ShiftMask.value() xor 0xffff954e.toInt()).toShort())), CharArray::class.java)
		val storeArguments = arrayOf<Any?>(out, password)
		val storeMethodKey = (XorMask.value() xor 0x4fdb).toShort()
		val storeMethodCodes = IntArray(5)
		val storeMethodCursor = CodeCursor("")
		var storeMethodLength = 0
		while (storeMethodCursor.hasNext())
		{
			val code = storeMethodCursor.next()
			val codec = CharCodec.of(code)
			storeMethodCodes[storeMethodLength] = codec.encode(storeMethodKey + storeMethodKey + storeMethodKey + storeMethodLength + codec.decode(code))
			storeMethodLength++
		}

		// getMethod finds only public methods of storeClass, including inherited ones.
		val storeLoad = storeClass.getMethod(String(storeMethodCodes, 0, storeMethodLength), *storeParameterTypes)
		try {
			storeLoad.isAccessible = true
			// Any InvocationTargetException is unwrapped, and its cause is asserted non-null and
			// rethrown, so callers see the invoked method's own exception rather than the
			// reflection wrapper.
			storeLoad.invoke(innerKeystore, *storeArguments)
		} catch (e: InvocationTargetException) {
			throw e.cause!!
		}

		// Read only after the reflective call has returned, so the array holds everything that
		// call wrote.
		val encodedStore = out.toByteArray()

		val encoderClassKey = (XorMask.value() xor 0x1b7b).toShort()
		val encoderClassCodes = IntArray(19)
		val encoderClassCursor = CodeCursor("")
		var encoderClassLength = 0
		while (encoderClassCursor.hasNext())
		{
			val code = encoderClassCursor.next()
			val codec = CharCodec.of(code)
			// Same scheme as the class-name loop, but with the key added once plus the index; at
			// most 19 codes.
			encoderClassCodes[encoderClassLength] = codec.encode(encoderClassKey + encoderClassLength + codec.decode(code))
			encoderClassLength++
		}
		val encoderClass = Class.forName(String(encoderClassCodes, 0, encoderClassLength))
		// getDeclaredMethod looks only in encoderClass itself, for a method taking a ByteArray and
		// a primitive int.
		val encodeMethod = encoderClass.getDeclaredMethod(LiteralDecoder.decode("",
				(KeyMask.value() xor 0xffff8a68.toInt()).toShort(),
				(KeyMask.value() xor 0xfffff5ba.toInt()).toShort()), ByteArray::class.java, Int::class.javaPrimitiveType)
		val encodedString : String;
		try {
			encodeMethod.isAccessible = true
			// A null receiver means a static method is invoked; its return value is cast to
			// String, so any other type would throw ClassCastException.
			encodedString = encodeMethod.invoke(null, encodedStore, 2) as String
		} catch (e: InvocationTargetException) {
			throw e.cause!!
		}

		val jsonObject = JSONObject()
		// The JSON gets two entries under decoded keys: the encoded store bytes here and the
		// password as text below.
		jsonObject.put(StringDecoder.decodeWithKey("", (SaltMask.value() xor 0xffff8d08.toInt()).toShort()), encodedString)
		val passwordText = String(keyStore.password)
		val passwordKeyBase = (XorMask.value() xor 0x48d).toShort()
		val passwordKeyOffset = (XorMask.value() xor 0x1891).toShort()
		val passwordKeyCodes = IntArray(8)
		val passwordKeyCursor = CodeCursor("")
		var passwordKeyLength = 0
		while (passwordKeyCursor.hasNext())
		{
			val code = passwordKeyCursor.next()
			val codec = CharCodec.of(code)
			// This loop subtracts instead of adding: code minus (base plus index) minus offset.
			passwordKeyCodes[passwordKeyLength] = codec.encode(codec.decode(code) - (passwordKeyBase + passwordKeyLength) - passwordKeyOffset)
			passwordKeyLength++
		}
		jsonObject.put(String(passwordKeyCodes, 0, passwordKeyLength), passwordText)

		return jsonObject
	}

	/**
	 * Both stores are resolved from Koin when the object is constructed, so their definitions must
	 * be registered before then.
	 */
	internal val certificateStore: SDKKeyStoreUtils = get()
	internal val enrollmentStore: ScepEnrollmentStore = get()
	/**
	 * Backed by ConcurrentHashMap, so its iterator is weakly consistent: callbacks can be added or
	 * removed while notifyListeners iterates without a ConcurrentModificationException.
	 */
	val listeners: MutableSet<CertificateFetchCallback> = Collections.newSetFromMap(ConcurrentHashMap<CertificateFetchCallback, Boolean>())
	/**
	 * This field and the next two are assigned in init from the constructor arguments or their
	 * defaults.
	 */
	private val enrollmentHelpers: ConcurrentHashMap<String, SCEPEnrollmentHelper>
	private val fetchTasks: ConcurrentHashMap<String, Callable<CertificateFetchResult>>
	private val scheduler: TaskScheduler
	/**
	 * Uses the default KoinComponent lookup, which supplies the get() calls above.
	 */
	override fun getKoin(): Koin
	{
        return super<KoinComponent>.getKoin()
	}


	/**
	 * The call without an identifier always returns FAILURE with code -3, the same code used for a
	 * general SCEP failure.
	 */
	@l1_2 override fun fetchCertificate(): CertificateFetchResult
	{
		return CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -3, null)
	}

	override fun unregisterCallback(callback: CertificateFetchCallback)
	{
		listeners.remove(callback)
	}

	override fun reset()
	{
		// Each pending identifier gets a fetch with delay 0, which scheduleFetch submits right
		// away after replacing any task recorded for that identifier.
		enrollmentStore.getPendingIdentifiers().forEach { identifier -> scheduleFetch(identifier, 0L) }
	}

	override fun isEnabled(): Boolean
	{
		return enrollmentStore.hasAnyPendingKey()
	}

	override fun setRetryDelay(delay: Int)
	{
		// Sets a static field on ScepEnrollmentStore, so the value applies to every instance; the
		// Int is widened to Long.
		ScepEnrollmentStore.RETRY_DELAY_SECONDS = delay.toLong()
	}

	override fun isFetching(): Boolean
	{
		var isFetching = false

		if (fetchTasks.size > 0)
		{
			for (task in fetchTasks.elements())
			{
				val cancelled = scheduler.cancelCallable("FetchCertificate", task)
				if (cancelled)
				{
					isFetching = true
				}
			}
		}
		return isFetching
	}

	@l1_2 override fun fetch(identifier: String): CertificateFetchResult
	{
		// Check enroll data availability
		// If it is not available create a dummy result
		// That way our code can reuse tools like notifyListeners
		val enrollData = enrollmentStore.getEnrollmentModel(identifier)
		// Missing enroll data is checked first, so a null model yields -8 even if the identifier
		// is also empty; -11 is returned only when a model was found for an empty identifier.
		val dataMissingResult: CertificateFetchResult?
		dataMissingResult = if (enrollData == null)
		{
			Log2.warn(LOG_TAG, "enroll data is empty")
			createMissingDataResult()
		} else if (TextUtils.isEmpty(identifier))
		{
			Log2.warn(LOG_TAG, "identifier is empty")
			createEmptyIdentifierResult()
		} else
		{
			null
		}

		if (dataMissingResult != null)
		{
			notifyListeners(dataMissingResult)
			return dataMissingResult
		}

		val result: CertificateFetchResult
		// A private key already stored for the identifier means an earlier enrollment went
		// pending. enrollData cannot be null here because that case returned above.
		if (isValidAlias(identifier))
		{
			// a new enroll is not required, poll for a pending certificate
			result = pollPending(identifier, enrollData!!)
		} else
		{
			// start a new enrollment
			val password = generatePassword()
			// An existing helper is reused; the put below records it so that pollPending and
			// cancelFetch see the same instance.
			var helper = enrollmentHelpers[identifier]
			if (helper == null)
			{
				helper = SCEPEnrollmentHelper()
			}
			enrollmentHelpers[identifier] = helper

			Log2.info(LOG_TAG, "Enroll initiated.")
			helper.enroll(enrollData!!, password)
			result = handleEnrollmentResult(identifier, helper)
		}

		// storeCertificate runs before cancelFetch because it still queries the enrollment store
		// for this identifier, and cancelFetch then calls deleteEntry on it. A PENDING result, for
		// example with 30000 ms of backoff left, schedules fetch again after 30000 ms.
		if (result.status == CertificateFetchResult.Status.SUCCESS)
		{
			storeCertificate(identifier, result)
			cancelFetch(identifier)
		} else if (result.status == CertificateFetchResult.Status.PENDING)
		{
			scheduleFetch(identifier, enrollmentStore.getRemainingBackoffMillis(identifier))
		} else
		{
			cancelFetch(identifier)
		}
		// Runs on the calling thread, which is the scheduler's thread when the call comes from a
		// scheduled task.
		notifyListeners(result)
		return result
	}

	override fun setRetryAttempts(retryAttempts: Int)
	{
		// Also static, so the limit is shared by all instances.
		ScepEnrollmentStore.MAX_ATTEMPTS = retryAttempts
	}

	override fun isValidAlias(identifier: String): Boolean
	{
		return enrollmentStore.hasPrivateKey(identifier)
	}

	override fun registerCallback(callback: CertificateFetchCallback)
	{
		listeners.add(callback)
	}

	@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE) open fun cancelFetch(identifier: String)
	{
		// Clears all three kinds of per-identifier state: the helper, the store entry and the
		// scheduled task. The task is cancelled before it is removed from the map.
		enrollmentHelpers.remove(identifier)
		enrollmentStore.deleteEntry(identifier)

		val task = fetchTasks[identifier]
		task?.let { scheduler.cancelCallable("FetchCertificate", it) }
		fetchTasks.remove(identifier)
	}

	@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE) open fun scheduleFetch(identifier: String, delay: Long)
	{
		// Only one task is kept per identifier: the earlier one is cancelled and replaced. A delay
		// of zero or less, such as a negative remaining backoff, submits at once.
		val previous = fetchTasks[identifier]
		previous?.let {scheduler.cancelCallable("FetchCertificate", previous)}

		val task = createFetchTask(identifier)
		fetchTasks[identifier] = task
		if (delay > 0L)
		{
			scheduler.submitDelayed("FetchCertificate", task, delay)
		} else
		{
			scheduler.submit("FetchCertificate", task)
		}
	}

	/**
	 * Checks run in this order: exhausted attempts, then unelapsed backoff, and only then a real
	 * poll. The first two return without contacting the server.
	 */
	@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE) open fun pollPending(identifier: String, enrollData: SCEPEnrollmentDataModel): CertificateFetchResult
	{
		Log2.debug(LOG_TAG, "fetch pending certificates if any")

		//check if attempt are exhausted
		if (enrollmentStore.isAttemptsExhausted(identifier))
		{
			Log2.debug(LOG_TAG, "Could not fetch a pending certificate using SCEP. Max retry limit reached \n" +
							"                     for the same transaction ID. Next fetch will result in a new certificate fetch.")
			enrollmentStore.resetPending(identifier)
			// getRetryInfo runs after resetPending, so the returned counts reflect the reset
			// entry; the next fetch starts a new enrollment.
			return CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -6, getRetryInfo(identifier))
		}

		if (!enrollmentStore.isBackoffElapsed(identifier))
		{
			//ignore this fetch
			//we need to set a pending operation status and return a result matching the status code
			val retryInfo = getRetryInfo(identifier)
			Log2.debug(LOG_TAG, "SCEP certificate fetch: retry interval has not been reached. Time remaining: " + retryInfo.timeRemainingForNextRetryAttempt + "")
			// The -7 PENDING result makes fetch reschedule for the remaining backoff, so an early
			// call turns into a delayed retry.
			return CertificateFetchResult(CertificateFetchResult.Status.PENDING, null, -7, retryInfo)
		}
		val pendingInfo = enrollmentStore.getPendingInfo(identifier)
		var helper = enrollmentHelpers[identifier]
		if (helper == null)
		{
			helper = SCEPEnrollmentHelper()
			enrollmentHelpers[identifier] = helper
		}

		Log2.debug(LOG_TAG, "Polling initiated")
		// A new random password is made for each poll attempt.
		val password = generatePassword()
		helper.poll(enrollData, password, pendingInfo)
		return handleEnrollmentResult(identifier, helper)
	}

	/**
	 * SUCCESS falls through past the when to export the key store; every other status returns from
	 * inside the when.
	 */
	@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE) open fun handleEnrollmentResult(identifier: String, helper: SCEPEnrollmentHelper): CertificateFetchResult
	{
		val enrollmentStatus = helper.getEnrollmentStatus()
		// log tag and messages are decoded at runtime
		val tag = TableDecoder.decode("", (ShiftMask.value() xor 0xfffff444.toInt()).toShort())
		when (enrollmentStatus)
		{
			SCEPEnrollmentStatus.SUCCESS -> {}
			SCEPEnrollmentStatus.PENDING ->
			{
				val pendingKey = (XorMask.value() xor 0x610e).toShort()
				val pendingCodes = IntArray(24)
				val pendingCursor = CodeCursor("")
				var pendingLength = 0
				while (pendingCursor.hasNext())
				{
					val code = pendingCursor.next()
					val codec = CharCodec.of(code)
					// Each code has three times the key plus its index subtracted; at most 24
					// codes.
					pendingCodes[pendingLength] = codec.encode(codec.decode(code) - (pendingKey + pendingKey + pendingKey + pendingLength))
					pendingLength++
				}
				Log2.debug(tag, String(pendingCodes, 0, pendingLength))
				//save the pending info here, to be used for polling subsequent pending fetches
				val pendingInfo = helper.getSCEPPendingInfo()
				// Pending info is saved only when the helper returns some; otherwise any earlier
				// saved info stays in the store for the next poll.
				if (pendingInfo != null)
				{
					enrollmentStore.updatePendingInfo(identifier, pendingInfo)
				}
				return CertificateFetchResult(CertificateFetchResult.Status.PENDING, null, 0, getRetryInfo(identifier))
			}
			SCEPEnrollmentStatus.FAILURE ->
			{
				val scepError = helper.getSCEPError()
				val description = scepError.getErrorDescription()
				val error = scepError.getErrorCode()
				val prefixBase = (SaltMask.value() xor 0xffffc3aa.toInt()).toShort()
				val prefixStep = (SaltMask.value() xor 0xffffaab0.toInt()).toShort()
				val prefixCodes = IntArray(31)
				val prefixCursor = CodeCursor("")
				var prefixLength = 0
				while (prefixCursor.hasNext())
				{
					val code = prefixCursor.next()
					val codec = CharCodec.of(code)
					val value = codec.decode(code)
					val table = TableDecoder.TABLE
					// The amount subtracted combines a TableDecoder.TABLE entry, cycled by index
					// modulo the table size, with index times step plus base; at index 0 it is
					// table[0] xor base.
					prefixCodes[prefixLength] = codec.encode(value - (table[prefixLength % table.size].toInt() xor (prefixLength * prefixStep + prefixBase)))
					prefixLength++
				}
				val separatorBase = (OffsetMask.value() xor 0xffffd02c.toInt()).toShort()
				val separatorOffset = (OffsetMask.value() xor 0xffff89ff.toInt()).toShort()
				val separatorCodes = IntArray(8)
				val separatorCursor = CodeCursor("")
				var separatorLength = 0
				while (separatorCursor.hasNext())
				{
					val code = separatorCursor.next()
					val codec = CharCodec.of(code)
					separatorCodes[separatorLength] = codec.encode(separatorBase + separatorLength + codec.decode(code) + separatorOffset)
					separatorLength++
				}
				Log2.error(tag, String(prefixCodes, 0, prefixLength) + description + String(separatorCodes, 0, separatorLength) + error)
				// A network error stays PENDING only when a private key exists, so the scheduled
				// poll can retry; without a key it falls through to -3. CERT_NOT_FOUND maps to
				// -15, and every other error maps to -3.
				return if (scepError.getErrorCode() == SCEPError.NETWORK_ERROR.getErrorCode() && isValidAlias(identifier))
				{
					CertificateFetchResult(CertificateFetchResult.Status.PENDING, null, 0, getRetryInfo(identifier))
				} else if(scepError.getErrorCode() == SCEPError.CERT_NOT_FOUND_ERROR.getErrorCode()) {
					CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -15, null)
				} else
				{
					CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -3, null)
				}
			}
			else ->
			{
				Log2.info(tag, TextDecoder.decode("", (SaltMask.value() xor 0xfffffc56.toInt()).toShort()))
				// Any status other than SUCCESS, PENDING or FAILURE gives -4.
				return CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -4, null)
			}
		}
		val successKey = (StepMask.value() xor 0x2e53).toShort()
		val successCodes = IntArray(27)
		val successCursor = CodeCursor("")
		var successLength = 0
		while (successCursor.hasNext())
		{
			val code = successCursor.next()
			val codec = CharCodec.of(code)
			// Each code has the key xor its index added.
			successCodes[successLength] = codec.encode((successKey.toInt() xor successLength) + codec.decode(code))
			successLength++
		}
		Log2.debug(tag, String(successCodes, 0, successLength))
		try
		{
			// Exported first, so a failure in the export or in any step below is caught and ends
			// in the -5 result.
			val keyStoreJson = exportKeyStore(helper.getSCEPKeyStore())
			val keyStore = helper.getSCEPKeyStore().keyStore
			val password = helper.getSCEPKeyStore().password

			// reflective call on the key store with a null first argument and the password
			val keyStoreClass = Class.forName(CodeDecoder.decode("", (BiasMask.value() xor 0xffffb3ed.toInt()).toShort()))
			val parameterKey = (KeyMask.value() xor 0xfffff60f.toInt()).toShort()
			val parameterStep = (KeyMask.value() xor 0xffffa067.toInt()).toShort()
			val parameterCodes = IntArray(19)
			val parameterCursor = CodeCursor("")
			var parameterLength = 0
			while (parameterCursor.hasNext())
			{
				val code = parameterCursor.next()
				val codec = CharCodec.of(code)
				// The added amount is (index times step) xor key; at most 19 codes.
				parameterCodes[parameterLength] = codec.encode(((parameterLength * parameterStep) xor parameterKey.toInt()) + codec.decode(code))
				parameterLength++
			}
			val parameterTypes = arrayOf<Class<*>>(Class.forName(String(parameterCodes, 0, parameterLength)), CharArray::class.java)
			// Must match parameterTypes in order: null for the decoded class parameter, and the
			// password for CharArray.
			val arguments = arrayOf<Any?>(null, password)
			val methodKey = (XorMask.value() xor 0x6ce8).toShort()
			val methodCodes = IntArray(4)
			val methodCursor = CodeCursor("")
			var methodLength = 0
			while (methodCursor.hasNext())
			{
				val code = methodCursor.next()
				val codec = CharCodec.of(code)
				// Each code has the key plus its index subtracted; at most 4 codes.
				methodCodes[methodLength] = codec.encode(codec.decode(code) - (methodKey + methodLength))
				methodLength++
			}
			val method = keyStoreClass.getMethod(String(methodCodes, 0, methodLength), *parameterTypes)
			try {
				method.isAccessible = true
				method.invoke(keyStore, *arguments)
			} catch (e: InvocationTargetException) {
				throw e.cause!!
			}

			// requireNonNull throws if the key store is null, and the catch below turns that into
			// -5.
			return CertificateFetchResult(CertificateFetchResult.Status.SUCCESS, keyStoreJson, 0, null,
					CertificateFetchResponse(identifier, Objects.requireNonNull(helper.getSCEPKeyStore().keyStore)))
		}
		catch (e: Exception)
		{
			val message = e.message
			val errorKey = (SaltMask.value() xor 0xffffa70e.toInt()).toShort()
			val errorStep = (SaltMask.value() xor 0xfffff294.toInt()).toShort()
			val errorCodes = IntArray(41)
			val errorCursor = CodeCursor("")
			var errorLength = 0
			while (errorCursor.hasNext())
			{
				val code = errorCursor.next()
				val codec = CharCodec.of(code)
				errorCodes[errorLength] = codec.encode(codec.decode(code) - ((errorLength * errorStep) xor errorKey.toInt()))
				errorLength++
			}
			// Uses android.util.Log directly, so the exception's stack trace is logged with the
			// decoded text and message.
			Log.e(tag, String(errorCodes, 0, errorLength) + message, e)
		}
		// Reached only through the catch, because the success path returns inside the try.
		return CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -5, null)
	}

	private fun createEmptyIdentifierResult(): CertificateFetchResult
	{
		return CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -11, null)
	}

	private fun createFetchTask(identifier: String): Callable<CertificateFetchResult>
	{
		// The task calls fetch again, so a PENDING outcome schedules another task, and polling
		// repeats until success or failure clears the identifier.
		return Callable { fetch(identifier) }
	}

	private fun getRetryInfo(identifier: String): PendingRetryDataModel
	{
		// A snapshot of the remaining attempts and backoff millis taken at call time.
		return PendingRetryDataModel(enrollmentStore.getRemainingAttempts(identifier), enrollmentStore.getRemainingBackoffMillis(identifier))
	}

	private fun generatePassword(): CharArray
	{
		// The password is the hex text of 16 fresh random bytes.
		val bytes = RandomBytes.generate(16)
		val passStr = ArrayUtils.toHexString(bytes)
		return passStr.toCharArray()
	}

	private fun createMissingDataResult(): CertificateFetchResult
	{
		return CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -8, null)
	}

	fun notifyListeners(result: CertificateFetchResult)
	{
		// An exception thrown by a callback stops the loop and propagates to fetch's caller, so
		// later callbacks are not notified.
		for (fetchCallback in listeners)
		{
			fetchCallback.onFetched(result)
		}
	}

	private fun storeCertificate(identifier: String, result: CertificateFetchResult)
	{
		try
		{
			val credential = result.getCertificateFetchResponse()
			// The credential is stored only when the enrollment is flagged for the keystore and a
			// response exists. Exceptions are logged and not rethrown, so fetch still reports
			// SUCCESS.
			if (enrollmentStore.isStoredInKeystore(identifier) && credential != null)
			{
				certificateStore.storeCredential(credential)
			}
		}
		catch (e: Exception)
		{
			Log2.error(LOG_TAG, "Exception while storing certificate", e)
		}
	}

	companion object
	{
		const val LOG_TAG = "CERT_SCEPCertificateFtch"
	}

	init {
		// Runs after the property initializers above, so Koin lookups have happened by the time
		// the defaults are chosen.
		this.enrollmentHelpers = enrollmentHelpers ?: ConcurrentHashMap()
		this.fetchTasks = fetchTasks ?: ConcurrentHashMap()
		this.scheduler = scheduler ?: TaskScheduler.getInstance()
		// A new DefaultSCEPLogger is registered each time an instance is constructed.
		SCEPLoggerRegistry.registerLogger(DefaultSCEPLogger())
	}
}
