/*
 * Keeps one log upload token. refresh launches a coroutine that checks preconditions, requests a
 * token over the network, turns the returned value into Gson JSON, encrypts it with a device seed
 * and stores it in preferences. readToken reverses those steps. The stored token and needsRefresh
 * persist in preferences, while isFetching and cachedConsoleVersion live only in memory. A
 * not-found reply records the console version, and further fetches are skipped until that version
 * changes; clear and markRefreshNeeded make the next refresh fetch again.
 */
package com.lanrilor.log.lut

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import bytes.ByteUtil
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.crypto.openssl.OpenSSLWrapper
import com.lanrilor.net.CreatedResponse
import com.lanrilor.net.NetworkRequest2
import com.lanrilor.net.NotFoundResult
import com.lanrilor.net.OkResult
import com.lanrilor.net.Response
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.storage.PreferenceErrorListener
import com.google.gson.Gson
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import preferences.BaseSettings
import app.preferences.secure.SecureStorage
import app.prefs.PreferenceDelegate
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil
import app.util2.ErrorReporter2
import app.util2.Logger2

object LUTManager : KoinComponent {
    private const val logTag = "LUTManager"

    interface ResultCallback {
        fun onResult(code : Int)
    }

    /**
     * SupervisorJob keeps a failed refresh coroutine from cancelling the scope, so later launches
     * still run.
     */
    private val scope = CoroutineScope(get<CoroutineDispatcher>(named("bg_dispatcher")).plus(SupervisorJob()))
    private val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(get()) }
    private var tokenStore:String? by BaseSettings("log_upload_token_hash", null, prefs)
    /**
     * Defaults to true, so the first refresh on a fresh install fetches even before any token is
     * stored.
     */
    private var needsRefresh: Boolean by PreferenceDelegate(prefs, "log_upload_token_refresh_needed", true)
    private val gson: Gson by lazy { Gson() }
    /**
     * Set just before the request and cleared by finish, so canProceed rejects refreshes that
     * start while one is in flight.
     */
    private var isFetching:Boolean = false
    /**
     * Empty means no console version has been marked as unsupported.
     */
    private var cachedConsoleVersion = ""

    /**
     * Fetches a new log upload token in the background. The callback receives 0 on success,
     * -1 when no fetch is needed or allowed, -2 when the console does not support it,
     * -3 for an unexpected network result and -4 for an unusable response.
     */
    @JvmStatic
    @JvmOverloads
    fun refresh(callback : ResultCallback? = null) {
        val job = scope.launch {
            // This first check reports -1 directly, without calling finish, so it leaves
            // isFetching as it is.
            if (!canProceed()) {
                callback?.onResult(-1)
                return@launch
            }

            synchronized(this){
                // The conditions are checked again after entering the synchronized block.
                if (!canProceed()) {
                    finish(callback, -1)
                    return@launch
                }
                Logger2.info(logTag, "LUT fetch began")
                isFetching = true
                val params2 = get<LUTFetchMessage>()
                val request2 = NetworkRequest2<Response<LUTFetchMessage.LogUploadToken>>(params2)
                val networkResult = request2.execute()

                when(networkResult) {
                    null -> {
                        finish(callback, -3)
                    }

                    is NotFoundResult -> {
                        // Remembering the version makes checkConsoleVersion refuse further fetches
                        // until the stored console version changes.
                        cachedConsoleVersion = readConsoleVersion()
                        Logger2.info(logTag, "Is console support for LUT available ? - $cachedConsoleVersion")
                        finish(callback, -2)
                    }

                    is OkResult, is CreatedResponse -> {
                        val response = networkResult.body as Response<LUTFetchMessage.LogUploadToken>?
                        if (response != null && response.processingState == 0) {
                            // If value is null, no callback is invoked and only isFetching is
                            // cleared below.
                            response.value?.let {
                                val json = gson.toJson(it)
                                tokenStore = json?.run { OpenSSLCryptUtil.getInstance().encryptAndEncodeString(this, deviceSeed()) }
                                // If serialization yields null, tokenStore becomes null and
                                // needsRefresh stays true, so the next refresh tries again.
                                needsRefresh = json == null
                                Logger2.info(logTag, "LUT fetched? - ${!needsRefresh}")
                                finish(callback, 0)
                            }
                            isFetching = false
                        } else {
                            Logger2.info(logTag, "Seems to be an issue with response ${response?.processingState}")
                            finish(callback, -4)
                            // The error is reported after the callback has already received -4.
                            ErrorReporter2.report(get(),
                                PreferenceErrorListener.PreferenceErrorCode.PARSE_ERROR,
                                "Unable to process LUT response")
                        }
                    }

                    else -> {
                        Logger2.info(logTag, "Unintended network response received $networkResult")
                        finish(callback, -3)
                    }
                }
            }
        }
        // launch returns at once, so these lines log before the fetch has finished.
        Logger2.verbose(logTag, "$job")
        Logger2.info(logTag, "LUT refresh request ended")
    }

    /**
     * isFetching is cleared before the callback runs, so a callback that calls refresh again is
     * not rejected as a fetch in flight.
     */
    private fun finish(callback: ResultCallback? = null, code : Int) {
        isFetching = false
        callback?.onResult(code)
    }

    @JvmStatic
    @JvmName("markRefreshNeeded")
    fun markRefreshNeeded() {
        needsRefresh = true
    }

    @JvmStatic
    fun clear() {
        Logger2.info(logTag, "LUT cleared")
        // Both steps are needed: needsRefresh and the missing token each make canProceed allow a
        // fetch.
        markRefreshNeeded()
        tokenStore = null
    }

    @JvmStatic
    fun readToken(): LUTFetchMessage.LogUploadToken? {
        return try {
            // With no stored token, fromJson gets a null string and returns null. A decrypt or
            // parse exception also yields null.
            gson.fromJson(tokenStore?.let {
                OpenSSLCryptUtil.getInstance().decodeAndDecryptString(it, deviceSeed())
            }, LUTFetchMessage.LogUploadToken::class.java)
        } catch (e: Exception) {
            Logger2.debug(logTag, "Unable to parse uploader", e)
            null
        }
    }

    private fun checkConsoleVersion(): Boolean {
        // For example, cached "2.1" and current "2.1" blocks the fetch. A current "2.2" resets the
        // cache to empty and allows it.
        val isFetchForConsole = !cachedConsoleVersion.isBlank() && cachedConsoleVersion == readConsoleVersion()
        if (isFetchForConsole) {
            Logger2.info(logTag, "LUT fetch is not supported in $cachedConsoleVersion")
            return false
        }
        cachedConsoleVersion = ""

        return true
    }

    private fun canProceed(): Boolean {
        // An empty salt from SecureStorage blocks every fetch, whatever the token state.
        val isDataNotAvailable = ByteUtil.isEmpty(get<SecureStorage>().getSalt())
        val isNoCachedToken = readToken() == null
        Logger2.info(logTag, "Is data exist: ${!isDataNotAvailable} && ${!isNoCachedToken}, " +
                "Can proceed $needsRefresh, $cachedConsoleVersion, $isFetching")

        // For example, with needsRefresh false and a readable token, this is false and refresh
        // reports -1.
        return (needsRefresh || isNoCachedToken) &&
                checkConsoleVersion() &&
                !isDataNotAvailable &&
                !isFetching
    }

    /**
     * A missing or null preference becomes an empty string, which checkConsoleVersion treats as
     * unknown.
     */
    private fun readConsoleVersion() = get<SDKContext>().defaultSharedPreferences.
        getString("console_version", "") ?: ""

    fun deviceSeed(): String {
        // readToken can decrypt only if this returns the same string that was used when the token
        // was stored. The bytes are decoded with the platform default charset.
        val devSeedBytes = LanriLorDevice.getSeedValueV2(get(), OpenSSLWrapper.getAWSeedV2Key())
        return String(devSeedBytes, Charset.defaultCharset())
    }
}
