/*
 * Runs certificate revocation checks per role, caches the responses, and notifies listeners when a
 * response disallows certificate usage. Each role's configuration is stored as a JSON string in
 * the SDK's default shared preferences. A coroutine started at construction first moves legacy
 * per-protocol settings into that form, and every config read or write waits for that job before
 * touching preferences. checkRevocation reads the config, looks up a cached response by the first
 * certificate's fingerprint, runs the role's checker, stores the result and, if usage is
 * disallowed, passes a listener callback to a Handler through reflection. Cache clearing runs
 * asynchronously on TaskScheduler.
 */
package com.lanrilor.revocationcheck

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import app.ComponentMarker
import app.constants2.ComplianceProcessor
import app.constants2.RevocationCheckConstants.Role
import app.constants2.RevocationListener
import app.loader.IntCodec
import app.loader.KeyedDecoder
import app.loader.MaskSeeds
import app.loader.RuntimeSeeds
import app.loader.ShiftSeeds
import app.loader.SingleKeyDecoder
import app.loader.SplitKeyDecoder
import app.loader.StringCursor
import app.task.CallbackFuture
import app.task.TaskScheduler
import app.util2.CertificateChainVerifier2
import app.util2.Logger2 as Logger
import app.util2.SdkInitCheck
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil
import com.lanrilor.sdk.certificate.CertificateManager
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.SDKContextException
import kotlinx.coroutines.Dispatchers
import java.lang.reflect.InvocationTargetException
import java.security.cert.X509Certificate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import v.l1_2

/**
 * Keeps one checker per role, created lazily or installed through setChecker. Access to the
 * listener list in addListener, removeListener and postNotification is guarded by synchronizing on
 * the list itself.
 */
@ComponentMarker
class RevocationCheckManager(
    context: Context,
    private val sdkContext: SDKContext,
    private val certHasher: CertificateChainVerifier2,
    private val certificateManager: CertificateManager,
    private val cryptUtil: OpenSSLCryptUtil
) {

    companion object {
        const val TAG = "RevocationCheckMgr"
    }

    /**
     * Responses are stored and looked up by role plus the first certificate's fingerprint.
     */
    private val responseCache = RevocationCheckResponseCache(context)
    private val listeners = ArrayList<RevocationListener>()
    /**
     * Keyed by the integer role, so each role has at most one checker.
     */
    private val checkers = SparseArray<ComplianceProcessor>()
    /**
     * Built once during construction, so any reflection failure here makes the constructor throw.
     */
    private val handler: Handler = run {
        // The looper is obtained reflectively from encoded class and method names
        val classKey = (RuntimeSeeds.value() xor 0xffff8a0d.toInt()).toShort().toInt()
        val classStep = (RuntimeSeeds.value() xor 0xffff96ae.toInt()).toShort().toInt()
        // The buffer holds at most 17 characters; a longer sequence would overrun it.
        val classChars = IntArray(17)
        val classCursor = StringCursor("")
        var classLength = 0
        while (classCursor.hasNext()) {
            val code = classCursor.next()
            val codec = IntCodec.of(code)
            // The offset (index * step xor key) depends on position, so the same input code maps
            // differently at different indexes.
            classChars[classLength] = codec.encode((classLength * classStep xor classKey) + codec.decode(code))
            classLength++
        }
        // Class.forName throws ClassNotFoundException if the built name does not resolve.
        val ownerClass = Class.forName(String(classChars, 0, classLength))
        val methodKey = (MaskSeeds.value() xor 0x6ff2).toShort().toInt()
        val methodChars = IntArray(13)
        val methodCursor = StringCursor("")
        var methodLength = 0
        while (methodCursor.hasNext()) {
            val code = methodCursor.next()
            val codec = IntCodec.of(code)
            // Each code is shifted back by the key plus its index, e.g. index 2 subtracts
            // methodKey + 2.
            methodChars[methodLength] = codec.encode(codec.decode(code) - (methodKey + methodLength))
            methodLength++
        }
        // The lookup passes no parameter types, and invoke(null) below, so the target must be a
        // static method with no arguments.
        val accessor = ownerClass.getDeclaredMethod(String(methodChars, 0, methodLength))
        val looper = try {
            accessor.isAccessible = true
            accessor.invoke(null)
        } catch (e: InvocationTargetException) {
            // Rethrows the exception raised inside the invoked method instead of the reflective
            // wrapper.
            throw e.cause!!
        }
        // The cast throws ClassCastException if the invoked method did not return a Looper.
        Handler(looper as Looper)
    }
    /**
     * Used only to run the migration job.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    private val initJob: Job

    init {
        SdkInitCheck.ensureInitialized()
        // Migration runs off the constructing thread; initJob is what syncWithMigration waits on.
        initJob = scope.launch {
            migrateLegacyConfig()
        }
    }

    /**
     * Returns null when OCSP is disabled for the role, before any certificate is read.
     * certificates must not be empty, because index 0 is fingerprinted both for the lookup and for
     * the store key.
     */
    @l1_2
    @Throws(SDKContextException::class)
    fun checkRevocation(@Role role: Int, certificates: Array<X509Certificate>): RevocationCheckResponse? {
        SdkInitCheck.ensureInitialized()

        if (!isOcspEnabled(role)) return null

        val cachedResponse =
            responseCache.getResponse(role, certHasher.getFingerprint(certificates[0]))
        val checker = getChecker(role)
        // The cached response is handed to the checker as is; this method does not judge whether
        // it is still usable.
        val revocationCheckResponse = checker.checkRevocation(certificates, cachedResponse)
        val status = revocationCheckResponse.revocationStatus
        Logger.debug(TAG, "Revocation Status: $status")

        val certificateUsagePolicy = revocationCheckResponse.certUsagePolicy
        Logger.debug(TAG, "Certificate Usage Policy: $certificateUsagePolicy")

        // Responses with status 2 are never stored, so the next call for the same role and
        // fingerprint runs without a cached entry from this result.
        if (status != 2) {
            responseCache.putResponse(
                role,
                certHasher.getFingerprint(certificates[0]),
                revocationCheckResponse
            )
        }

        // Listeners are notified only when usage is disallowed, and only after the response has
        // been cached.
        if (!certificateUsagePolicy.isAllowUsage) postNotification(role, revocationCheckResponse)

        return revocationCheckResponse
    }

    /**
     * Returns at once; deletion runs later on TaskScheduler under this tag, and the future reports
     * when it is done. A null role is passed through to deleteByRole, and the log line reports it
     * as All.
     */
    @JvmOverloads
    fun clearCache(@Role role: Int? = null): CallbackFuture<Boolean>? {
        Logger.debug(TAG, "clearCache() called")
        return TaskScheduler.getInstance().post(TAG) { clearCacheForRole(role) }
    }

    /**
     * Applies the stored config on every call, not only when the checker is created, so config
     * changes reach an existing checker on its next use.
     */
    final fun getChecker(role: Int): ComplianceProcessor {
        var checker = checkers.get(role)
        if (checker == null) {
            checker = RevocationChecker(
                chainProvider = ::loadTrustStore,
                crypto = cryptUtil,
                chainValidator = certHasher
            )
            checkers.put(role, checker)
        }
        checker.setConfig(getRevocationCheckConfig(role))
        return checker
    }

    /**
     * For example, role 3 gives "RevocationConfig:Role3".
     */
    private fun configKey(@Role role: Int) = "RevocationConfig:Role$role"

    /**
     * Returns the current [RevocationCheckConfig] of the [Role].
     */
    fun getRevocationCheckConfig(@Role role: Int): RevocationCheckConfig {
        // Waits for migration so a read never sees the state before migration.
        syncWithMigration()
        val jsonConfig = sdkContext.defaultSharedPreferences.getString(configKey(role), null)
        if (jsonConfig.isNullOrBlank()) return RevocationCheckConfig.defaultConfig()
        // A non-blank string that parseJSON returns null for throws NullPointerException here.
        return RevocationCheckConfig.parseJSON(jsonConfig)!!
    }

    /**
     * Checks if the specified [Role] is enabled for revocation status verification
     */
    fun isOcspEnabled(@Role role: Int): Boolean =
        getRevocationCheckConfig(role).revocationCheckUsingOCSPEnabled == 1

    // Moves the legacy TLS and S/MIME revocation settings into per-role JSON configs, once.
    private fun migrateLegacyConfig() {
        SdkInitCheck.ensureInitialized()
        val pref = sdkContext.defaultSharedPreferences
        // The flag makes the migration run once; later launches return here.
        if (pref.getBoolean("IsRevocationConfigMigrationDone", false)) return

        // Legacy defaults: use_aia is 1, ttl is 7, url is empty, and all other fields are 0.
        val tlsConfig = RevocationCheckConfig.Builder()
            .setRevocationCheckUsingOCSPEnabled(pref.getInt("tls_ocsp_enabled", 0))
            .setRevocationCheckNonceEnforced(
                pref.getInt(
                    "tls_revocation_check_enforce_nonce",
                    0
                )
            )
            .setRevocationCheckUrl(
                pref.getString(
                    "tls_revocation_check_url",
                    ""
                )!!
            )
            .setRevocationCheckUseAia(
                pref.getInt(
                    "tls_revocation_check_use_aia",
                    1
                )
            )
            .setRevocationCheckType(pref.getInt("tls_revocation_check_type", 0))
            .setRevocationStatusTtl(pref.getInt("tls_revocation_status_ttl", 7))
            .setTrustStorePreference(pref.getInt("tls_revocation_check_preferred_trust_store", 0))
            .setRevocationStrictness(pref.getInt("tls_revocation_check_strictness_setting", 0))
            .build()
        // The TLS settings become role 1's config.
        sdkContext.defaultSharedPreferences.edit()
            .putString(configKey(1), tlsConfig.toJSON())
            .apply()

        val smimeConfig = RevocationCheckConfig.Builder()
            .setRevocationCheckUsingOCSPEnabled(pref.getInt("smime_ocsp_enabled", 0))
            .setRevocationCheckNonceEnforced(
                pref.getInt(
                    "smime_revocation_check_enforce_nonce",
                    0
                )
            )
            .setRevocationCheckUrl(
                pref.getString(
                    "smime_revocation_check_url",
                    ""
                )!!
            )
            .setRevocationCheckUseAia(
                pref.getInt(
                    "smime_revocation_check_use_aia",
                    1
                )
            )
            .setRevocationCheckType(pref.getInt("smime_revocation_check_type", 0))
            .setRevocationStatusTtl(pref.getInt("smime_revocation_status_ttl", 7))
            .setTrustStorePreference(
                pref.getInt(
                    "smime_revocation_check_preferred_trust_store",
                    0
                )
            )
            .setRevocationStrictness(
                pref.getInt(
                    "smime_revocation_check_strictness_setting",
                    0
                )
            )
            .build()
        // The S/MIME settings become role 3's config.
        sdkContext.defaultSharedPreferences.edit()
            .putString(configKey(3), smimeConfig.toJSON())
            .apply()

        // Legacy keys are removed only after both new configs have been queued for writing.
        pref.edit()
            .remove("tls_ocsp_enabled")
            .remove("tls_revocation_check_enforce_nonce")
            .remove("tls_revocation_check_url")
            .remove("tls_revocation_check_use_aia")
            .remove("tls_revocation_check_type")
            .remove("tls_revocation_status_ttl")
            .remove("tls_revocation_check_preferred_trust_store")
            .remove("tls_revocation_check_strictness_setting")
            .remove("smime_ocsp_enabled")
            .remove("smime_revocation_check_enforce_nonce")
            .remove("smime_revocation_check_url")
            .remove("smime_revocation_check_use_aia")
            .remove("smime_revocation_check_type")
            .remove("smime_revocation_status_ttl")
            .remove("smime_revocation_check_preferred_trust_store")
            .remove("smime_revocation_check_strictness_setting")
            .apply()

        // The flag is written last, so if the process stops before this point, the next launch
        // repeats the migration from the legacy keys.
        pref.edit().putBoolean("IsRevocationConfigMigrationDone", true).apply()
        Logger.debug(TAG, "Config Migrated")
    }

    private fun syncWithMigration() {
        // Blocks the calling thread until migration finishes; once the job is complete, it returns
        // without suspending.
        runBlocking {
            if (!initJob.isCompleted) {
                initJob.join()
            }
        }
    }


    private fun postNotification(@Role role: Int, response: RevocationCheckResponse) {
        synchronized(listeners) {
            // Listener notification is dispatched reflectively through the handler
            val args = arrayOf<Any?>(Runnable { notifyListeners(role, response) })
            val targetClass = Class.forName(
                KeyedDecoder.decode(
                    "",
                    (MaskSeeds.value() xor 0x58b4).toShort(),
                    (MaskSeeds.value() xor 0x2daa).toShort()
                )
            )
            val parameterTypes = arrayOf<Class<*>>(
                Class.forName(
                    SplitKeyDecoder.decode(
                        "",
                        (ShiftSeeds.value() xor 0xffffcc1c.toInt()).toShort(),
                        (ShiftSeeds.value() xor 0xffffc353.toInt()).toShort()
                    )
                )
            )
            // getMethod finds only public methods, and this lookup matches one parameter of the
            // type built above.
            val method = targetClass.getMethod(
                SingleKeyDecoder.decode("8699", (RuntimeSeeds.value() xor 0xffffa015.toInt()).toShort()),
                *parameterTypes
            )
            try {
                method.isAccessible = true
                // Called on the handler with the Runnable as its only argument.
                method.invoke(handler, *args)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        }
    }

    @Throws(SDKContextException::class)
    fun clearAllCache() {
        SdkInitCheck.ensureInitialized()
        clearCache(null)
    }

    /**
     * Register listener to listen for certain results of Revocation check.
     */
    fun addListener(listener: RevocationListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    /**
     * Unregister the listener for revocation events.
     */
    fun removeListener(listener: RevocationListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    /**
     * Removes the checker for specified [Role] only if the currently registered checker is same
     * that is intended to be removed.
     */
    fun removeChecker(@Role role: Int, checker: ComplianceProcessor) {
        // == uses equals, so a checker equal to the registered one also removes it.
        if (checkers.get(role) == checker) checkers.remove(role)
    }

    /**
     * Set the [ComplianceProcessor] for the specified [Role].
     * This will clear the cache for current [Role] so
     * new [ComplianceProcessor] validates the certificate trust rules.
     */
    fun setChecker(@Role role: Int, checker: ComplianceProcessor) {
        // The cache clear is queued before the swap, so deletion can finish after the new checker
        // is already in place.
        clearCache(role)
        checkers.put(role, checker)
    }

    /**
     * Sets the [RevocationCheckConfig] of the [Role] so new values can be applied
     * Note: This may clear the cache of the [Role]
     */
    @Throws(SDKContextException::class)
    fun setRevocationCheckConfig(@Role role: Int, config: RevocationCheckConfig) {
        syncWithMigration()
        Logger.debug(TAG, "setRevocationCheckConfig() called with $config")
        SdkInitCheck.ensureInitialized()
        // An equal config leaves both the cache and preferences untouched.
        if (getRevocationCheckConfig(role) == config) return
        // The clear is queued before the new JSON is written, and both complete asynchronously.
        clearCache(role)
        sdkContext.defaultSharedPreferences.edit()
            .putString(configKey(role), config.toJSON())
            .apply()
    }

    /**
     * Resets the [RevocationCheckConfig] of the [Role].
     * Note: This will clear the cache for specified [Role]
     */
    @Throws(SDKContextException::class)
    fun resetRevocationCheckConfig(@Role role: Int) {
        // Removing the key makes getRevocationCheckConfig fall back to the default config.
        SdkInitCheck.ensureInitialized()
        syncWithMigration()
        clearCache(role)
        sdkContext.defaultSharedPreferences.edit()
            .remove(configKey(role))
            .apply()
    }

    private fun clearCacheForRole(role: Int?) {
        responseCache.deleteByRole(role)
        Logger.debug(TAG, "RevocationCheckResponse cache cleared for ${role ?: "All"} role.")
    }

    /**
     * Passed to RevocationChecker as its chainProvider; the config's trustStorePreference chooses
     * which certificates it returns.
     */
    private fun loadTrustStore(config: RevocationCheckConfig) =
        certificateManager.getCertificates(config.trustStorePreference)


    private fun notifyListeners(@Role role: Int, response: RevocationCheckResponse) {
        // Listeners are called in registration order on the thread that runs the handler's
        // Runnable.
        for (listener in listeners) {
            listener.onRevocationResult(role, response)
        }
    }

}
