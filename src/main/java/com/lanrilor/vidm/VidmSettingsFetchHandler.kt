/*
 * Runs as one step in a chain of SDK handlers: when the app's flags call for VIDM settings it
 * makes sure they are loaded, then passes the data model to the next handler. If shared
 * preferences lack the settings, a background task fetches them, saves four values, refreshes the
 * LorveMex administrator's config and, when VIDM is configured with a server URL, starts a second
 * background task for the enrollment status. That status comes from a preference cache or from an
 * HMAC-signed MDM status request, and it is set as a WebView cookie on the VIDM server URL. Shared
 * preferences hold the state that the save, cache-check and status methods share.
 */
package com.lanrilor.vidm

import android.content.Context
import android.webkit.CookieManager
import codec.CharCodec
import codec.CharDecoder
import codec.CodePointCursor
import codec.KeySeed
import codec.KeyTable
import codec.MaskSeed
import codec.OffsetSeed
import codec.ShiftSeed
import codec.StringDecoder
import codec.TextDecoder
import codec.XorSeed
import logging.Log2
import app.task.DefaultTaskExecutor
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.MDMStatusV2Message
import com.lanrilor.sdk.configuration.AppConfiguration2
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler
import com.lanrilor.vidm.VidmSettingsMessage.VidmSettingsResponse
import com.ws1.lorvemex.LorveMexAdministrator
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * The context must also be an AppConfiguration2, since both flag checks cast it; SDKContext, the
 * settings helper and the administrator are resolved from Koin on each call.
 */
class VidmSettingsFetchHandler(@JvmField val context: Context) : SdkBaseHandler(), KoinComponent {

    companion object {
        private const val VIDM_SETTINGS_FETCH_TAG = "VIDMSettingsFetch"

        /**
         * These keys are written together by saveSettingsToPreferences; hasCachedSettings reads
         * back only the two URL keys.
         */
        private const val KEY_VIDM_ENABLED = "isVidmEnabled"
        private const val KEY_VIDM_SERVER_URL = "vidmServerUrl"
        private const val KEY_GREEN_BOX_ENABLED = "isGreenBoxEnabled"
        private const val KEY_GREEN_BOX_SERVER_URL = "greenBoxServerUrl"
    }

    /**
     * Has three outcomes: feature off skips to the next handler, settings cached refreshes the
     * client config and then moves on, and settings missing starts an asynchronous fetch.
     */
    override fun handle(sdkDataModel: SDKDataModel?) {
        reportProgress(sdkDataModel)

        if (!isIxraRiaEnabled()) {
            Log2.info(VIDM_SETTINGS_FETCH_TAG, "VIDM settings fetch feature disabled by app")
        } else if (!hasCachedSettings()) {
            if (sdkDataModel != null) fetchSettingsAsync(sdkDataModel)
            return
        } else {
            Log2.info(VIDM_SETTINGS_FETCH_TAG, "VIDM settings already fetched")
            initializeLorveMexClient()
        }

        handleNextHandler(sdkDataModel)
    }

    /**
     * The third lambda does the work, and its VidmSettingsResponse goes to the first lambda while
     * a thrown exception goes to the second.
     */
    fun fetchSettingsAsync(sdkDataModel: SDKDataModel) {
        DefaultTaskExecutor.runParallel(
            { settings -> onSettingsFetched(sdkDataModel, settings) },
            { error -> onSettingsFetchError(sdkDataModel, error) },
            { fetchVidmSettings(sdkDataModel) }
        )
    }

    private fun onSettingsFetched(sdkDataModel: SDKDataModel, response: VidmSettingsResponse) {
        Log2.info(VIDM_SETTINGS_FETCH_TAG, "Fetching VIDM settings")
        saveSettingsToPreferences(response)

        // The cache is checked again after saving, so the config refresh happens only when the new
        // response passes hasCachedSettings, for example a non-empty VIDM URL with work-hour
        // access off.
        if (hasCachedSettings()) {
            Log2.info(VIDM_SETTINGS_FETCH_TAG, "Fetching VIDM settings init HS")
            initializeLorveMexClient()
        }

        // A response that has the VIDM flag but an empty URL moves straight on, because the
        // enrollment cookie needs that URL as its target.
        if (response.isVidmConfigured && response.vidmServerUrl.isNotEmpty()) {
            handleVmasEnrollment(response, sdkDataModel)
        } else {
            Log2.info(VIDM_SETTINGS_FETCH_TAG, "Proceed to next - VMA not configured")
            handleNextHandler(sdkDataModel)
        }
    }

    /**
     * A failed fetch still continues the chain, so handlers after this one run without VIDM
     * settings.
     */
    private fun onSettingsFetchError(sdkDataModel: SDKDataModel, e: Exception) {
        Log2.debug(VIDM_SETTINGS_FETCH_TAG, "Proceed to next no VMA : ${e.message}")
        handleNextHandler(sdkDataModel)
    }

    private fun fetchVidmSettings(sdkDataModel: SDKDataModel): VidmSettingsResponse {
        Log2.debug(VIDM_SETTINGS_FETCH_TAG, "Access VMA")
        // No response (no HMAC salt yet) takes the failed-fetch path, which proceeds to the next handler.
        return get<VidmSettingsMessage.Helper>().fetchSettings(sdkDataModel)
            ?: throw IllegalStateException("VIDM settings not fetched")
    }

    private fun saveSettingsToPreferences(response: VidmSettingsResponse) {
        val sharedPrefs = get<SDKContext>().getDefaultSharedPreferences()
        val edit = sharedPrefs.edit()

        edit.putBoolean(KEY_VIDM_ENABLED, response.isVidmConfigured)
        edit.putString(KEY_VIDM_SERVER_URL, response.vidmServerUrl);
        edit.putBoolean(KEY_GREEN_BOX_ENABLED, response.isGreenBoxCatalogEnabled);
        edit.putString(KEY_GREEN_BOX_SERVER_URL, response.greenBoxServerURL);
        // apply updates the in-memory preferences at once and writes to disk later, which is why
        // the cache check right after saving already sees these values.
        edit.apply()
    }

    private fun executeVmas(sdkDataModel: SDKDataModel): String? {
        Log2.debug(VIDM_SETTINGS_FETCH_TAG, "Execute VMAS")
        return requestVmasToken(sdkDataModel)
    }

    /**
     * This second background step ends either in the cookie callback or in onVmasFailed, and both
     * call the next handler.
     */
    fun handleVmasEnrollment(response: VidmSettingsResponse, sdkDataModel: SDKDataModel) {
        DefaultTaskExecutor.runParallel(
            { result -> setEnrollmentStatusCookie(response, sdkDataModel, result) },
            { error -> onVmasFailed(sdkDataModel, error) },
            { executeVmas(sdkDataModel) }
        )
    }

    private fun onVmasFailed(sdkDataModel: SDKDataModel, e: Exception) {
        Log2.debug(VIDM_SETTINGS_FETCH_TAG, "Access to VMAS Failed")
        handleNextHandler(sdkDataModel)
    }

    /**
     * The cookie goes on the VIDM server URL taken from the fetched response; a null status is
     * interpolated as the text null, giving ENROLLMENT_STATUS=null.
     */
    private fun setEnrollmentStatusCookie(response: VidmSettingsResponse, sdkDataModel: SDKDataModel, status: String?) {
        Log2.debug(VIDM_SETTINGS_FETCH_TAG, "Setting VIDM ENROLLMENT_STATUS=$status cookie to WebView")
        val cookieUrl = response.vidmServerUrl
        val cookieValue = "ENROLLMENT_STATUS=$status";

        val cookieManager = CookieManager.getInstance()
        cookieManager.setCookie(cookieUrl, cookieValue)

        handleNextHandler(sdkDataModel)
    }

    /**
     * The value read under the green box URL key is a string, even though the local name suggests
     * a flag.
     */
    fun hasCachedSettings(): Boolean {
        val sharedPrefs = get<SDKContext>().getDefaultSharedPreferences()

        val vidmUrl = sharedPrefs.getString(KEY_VIDM_SERVER_URL, null)
        val greenBoxEnabled = sharedPrefs.getString(KEY_GREEN_BOX_SERVER_URL, null)

        // With work-hour access off, only a non-empty VIDM URL is needed; with it on, the green
        // box URL must also be non-empty, so a response missing that URL is not treated as cached.
        return vidmUrl != null && vidmUrl.isNotEmpty() &&
                (!isWorkHourAccessEnabled() ||
                        (greenBoxEnabled != null && greenBoxEnabled.isNotEmpty()))
    }

    fun initializeLorveMexClient() {
        Log2.info(VIDM_SETTINGS_FETCH_TAG, "initializeLorveMexClient() called")
        val hubServiceAdministrator = get<LorveMexAdministrator>()
        hubServiceAdministrator.refreshConfig();
    }

    fun isIxraRiaEnabled(): Boolean {
        val configuration = (context as AppConfiguration2).flags
        // If the context's flags are null, the non-null assertion throws, and work-hour access
        // alone is enough to turn the feature on.
        return configuration?.getBoolean("vidmIxraRia", false)!! || isWorkHourAccessEnabled()
    }

    fun isWorkHourAccessEnabled(): Boolean {
        val configuration = (context as AppConfiguration2).flags
        return configuration?.getBoolean("workHourAccessEnabled", false)!!
    }

    /**
     * Returns a cached status if there is one; otherwise it asks the server and caches only the
     * statuses it recognises. Returns null on a non-OK response, an unknown status code or an
     * error while sending or parsing.
     */
    fun requestVmasToken(sdkDataModel: SDKDataModel): String? {
        val sharedPrefs = get<SDKContext>().getDefaultSharedPreferences()

        val prefsKey = TextDecoder.decode(
            "",
            (KeySeed.value() xor 0xffff8bb1.toInt()).toShort(),
            (KeySeed.value() xor 0xffff90ee.toInt()).toShort()
        )
        val enrollStatus = sharedPrefs.getString(prefsKey, null)

        // Once a status has been cached, later calls return it without contacting the server.
        if (enrollStatus != null) return enrollStatus

        val salt = sdkDataModel.salt
        val serverUrl = sdkDataModel.serverUrl
        val awDeviceUid = LanriLorDevice.getAwDeviceUid(context)

        // The data model's salt is the HMAC key, so the header can only be signed once the salt is
        // present.
        val builder = HMACHeader.Builder().setKey(salt)

        // The HMAC group comes from a no-argument method looked up reflectively and invoked on the context
        val classSeed = (ShiftSeed.value() xor 0xffffc23d.toInt()).toShort()
        val classStep = (ShiftSeed.value() xor 0xffffbb28.toInt()).toShort()
        // Each code point read by the cursor is shifted by an amount built from the seed, the
        // position, the step and a cycling KeyTable entry, and the result is the class name passed
        // to Class.forName.
        val classNameChars = IntArray(23)
        val classNameCursor = CodePointCursor("")
        var classNameLength = 0
        while (classNameCursor.hasNext()) {
            val codePoint = classNameCursor.next()
            val charCodec = CharCodec.forCodePoint(codePoint)
            val value = charCodec.toValue(codePoint)
            val keys = KeyTable.keys
            classNameChars[classNameLength] = charCodec.fromValue(
                (keys[classNameLength % keys.size].toInt() xor (classSeed + classSeed + classNameLength * classStep)) + value
            )
            classNameLength++
        }
        val clazz = Class.forName(String(classNameChars, 0, classNameLength))

        // The method name is built the same way but with a shift of twice the seed plus the
        // position and no key table, and the method is then looked up with no parameters.
        val methodSeed = (OffsetSeed.value() xor 0xffffe193.toInt()).toShort()
        val methodNameChars = IntArray(14)
        val methodNameCursor = CodePointCursor("")
        var methodNameLength = 0
        while (methodNameCursor.hasNext()) {
            val codePoint = methodNameCursor.next()
            val charCodec = CharCodec.forCodePoint(codePoint)
            methodNameChars[methodNameLength] =
                charCodec.fromValue(methodSeed + methodSeed + methodNameLength + charCodec.toValue(codePoint))
            methodNameLength++
        }
        val method = clazz.getMethod(String(methodNameChars, 0, methodNameLength))

        // InvocationTargetException is unwrapped so the method's own exception propagates; this
        // sits outside the later try block, so the failure reaches onVmasFailed through the
        // executor.
        val group = try {
            method.isAccessible = true
            method.invoke(context)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }

        val header = builder.setGroup(group as String?).setDeviceUID(awDeviceUid).build()

        // The message is resolved from Koin with the device UID, the server URL and the signed
        // header as parameters.
        val mdmStatusV2Message = get<MDMStatusV2Message> { parametersOf("", awDeviceUid, serverUrl, header) }

        try {
            mdmStatusV2Message.send()
            // Any status other than HTTP 200 returns null without caching anything, so the next
            // call asks the server again.
            if (mdmStatusV2Message.responseStatusCode != HttpURLConnection.HTTP_OK) return null

            val mdmStatus = mdmStatusV2Message.response?.getInt(
                StringDecoder.decode(
                    "",
                    (MaskSeed.value() xor 0xffff81e2.toInt()).toShort(),
                    (MaskSeed.value() xor 0xffffcfec.toInt()).toShort()
                )
            )

            // Codes 1 and 2, 4, 5 map to two different stored strings; a missing field (null) or
            // any other code gives null.
            val statusResult: String? = when (mdmStatus) {
                1 -> {
                    val statusSeed = (OffsetSeed.value() xor 0xffff8e5a.toInt()).toShort()
                    val statusChars = IntArray(7)
                    val statusCursor = CodePointCursor("\\O[MROM")
                    var statusLength = 0
                    while (statusCursor.hasNext()) {
                        val codePoint = statusCursor.next()
                        val charCodec = CharCodec.forCodePoint(codePoint)
                        statusChars[statusLength] = charCodec.fromValue(
                            statusSeed + statusSeed + statusSeed + statusLength + charCodec.toValue(codePoint)
                        )
                        statusLength++
                    }
                    String(statusChars, 0, statusLength)
                }
                2, 4, 5 -> {
                    val statusSeed = (OffsetSeed.value() xor 0xffff8666.toInt()).toShort()
                    val statusChars = IntArray(10)
                    val statusCursor = CodePointCursor("")
                    var statusLength = 0
                    while (statusCursor.hasNext()) {
                        val codePoint = statusCursor.next()
                        val charCodec = CharCodec.forCodePoint(codePoint)
                        statusChars[statusLength] =
                            charCodec.fromValue(statusSeed + statusLength + charCodec.toValue(codePoint))
                        statusLength++
                    }
                    String(statusChars, 0, statusLength)
                }
                else -> null
            }

            val edit = sharedPrefs.edit()

            // Only a recognised status is written, so unknown codes are looked up again on later
            // calls.
            if (statusResult != null) {
                edit.putString(prefsKey, statusResult);
                edit.apply()
            }

            return statusResult
        } catch (exception: Exception) {
            // Any exception from sending or parsing is logged here and reported as null, which the
            // cookie callback then receives like any other status.
            val errorMessage = CharDecoder.decode(
                "",
                (XorSeed.value() xor 0x4ea9).toShort(),
                (XorSeed.value() xor 0x72fe).toShort()
            )

            val tagSeed = (XorSeed.value() xor 0x63a8).toShort()
            val tagChars = IntArray(17)
            val tagCursor = CodePointCursor("")
            var tagLength = 0
            while (tagCursor.hasNext()) {
                val codePoint = tagCursor.next()
                val charCodec = CharCodec.forCodePoint(codePoint)
                val value = charCodec.toValue(codePoint)
                val keys = KeyTable.keys
                tagChars[tagLength] =
                    charCodec.fromValue(value - (keys[tagLength % keys.size].toInt() xor (tagSeed + tagLength)))
                tagLength++
            }
            // The tag is built with its own seed by subtracting the key-derived shift from each
            // code point, and the exception is passed to the logger along with the message.
            Log2.error(String(tagChars, 0, tagLength), errorMessage, exception)
            return null
        }
    }
}
