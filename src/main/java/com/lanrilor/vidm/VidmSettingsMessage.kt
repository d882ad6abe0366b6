/*
 * Builds an authenticated GET request for device settings and turns the reply into a typed result.
 * send assembles an HMAC header from the key, a group value got by a reflective call on the
 * context, and the device UID, then hands off to the base class, whose reply arrives in
 * onResponse. onResponse stores the body in settingsJson and sets responseReceived only for status
 * 200 or 204. The nested Helper resolves a message through Koin, calls send, and parses
 * settingsJson with Gson only when responseReceived is true.
 */
package com.lanrilor.vidm

import android.content.Context
import androidx.annotation.Keep
import app.ComponentMarker
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.HttpGetMessage
import com.lanrilor.net.ServerAddress2
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import app.loader.IntCodec2
import app.loader.LazyState
import app.loader.ReflectionHelper2
import app.loader.RuntimeSeeds
import app.loader.SdkProbe
import app.loader.SeedMixer
import app.loader.StringCursor2
import app.loader.StringDecoder2
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import app.util2.isAllZero
import app.util2.Logger2
import app.util2.ThrowUtil
import java.lang.reflect.InvocationTargetException
import java.net.MalformedURLException

@ComponentMarker
open class VidmSettingsMessage(private val serverHost: String, private val hmacKey: ByteArray, private val context: Context) :
    HttpGetMessage("") {

    private val endpointPath: String = "/deviceservices/VIdmConfigDetailsEndpoint"
    /**
     * Null after a 200 with an empty body, an empty string after a 204, otherwise the raw body
     * text.
     */
    var settingsJson: String? = null
    /**
     * Never reset here, so a reused instance keeps the flag from an earlier send.
     */
    var responseReceived: Boolean = false

    override fun getServerAddress(): ServerAddress2 {
        // The parts are joined in order with no separator added, so serverHost must already carry
        // the scheme and any prefix.
        val url = "$serverHost$endpointPath" +
                "${LanriLorDevice.getAwDeviceUid(context)}" +
                "&devicetype=5"
        return ServerAddress2.fromConnectionString(url, true)
    }

    override fun getContentType(): String {
        return "application/json"
    }

    override fun onResponse(response: ByteArray?) {

        Logger2.debug(TAG, "Response code: $responseStatusCode")

        when (responseStatusCode) {
            200 -> {

                // A 200 still counts as received even when the body is null or empty, which leaves
                // settingsJson null.
                settingsJson = if (response != null && response.isNotEmpty()) {

                    Logger2.debug(TAG, "Response : ${String(response)}")
                    String(response)
                } else {

                    Logger2.warn(TAG, "Vidm settings not received from endpoint")
                    null
                }
            }

            204 -> {

                settingsJson = ""
            }

            else -> {
                // Any other status leaves the response unmarked
                return
            }
        }

        // Reached only from the 200 and 204 branches.
        responseReceived = true
    }

    override fun send() {

        try {

            val hmacHeaderBuilder = HMACHeader.Builder()
            hmacHeaderBuilder.setKey(hmacKey)

            // The class name is decoded from runtime seeds before lookup.
            val contextClass = Class.forName(
                ReflectionHelper2.decodeText(
                    "",
                    (RuntimeSeeds.hash() xor 0x2AEC).toShort(),
                    (RuntimeSeeds.hash() xor 0x4A91).toShort()
                )
            )

            // The method name is decoded at runtime from the key table
            val offset = (SeedMixer.seed() xor -0x73F1).toShort()
            val step = (SeedMixer.seed() xor -0x8B0).toShort()
            // Holds up to 14 code points, so the decoded method name must fit in that length.
            val decoded = IntArray(14)
            val cursor = StringCursor2("")
            var index = 0
            while (cursor.hasNext()) {
                val codePoint = cursor.next()
                val codec = IntCodec2.forChar(codePoint)
                val base = codec.decode(codePoint)
                val keys = StringDecoder2.keys
                // Each code point is combined with the key at index modulo the key count, XOR a
                // term that grows by step at each position, and is then re-encoded by the same
                // codec.
                decoded[index] = codec.encode((keys[index % keys.size].toInt() xor (offset + offset + index * step)) + base)
                index++
            }
            val methodName = String(decoded, 0, index)

            val method = contextClass.getMethod(methodName)
            val invoked = try {
                method.isAccessible = true
                method.invoke(context)
            } catch (e: InvocationTargetException) {
                // Unwraps the reflected method's own failure so callers see the original
                // exception.
                throw e.cause!!
            }
            val groupId: String = invoked as String

            hmacHeaderBuilder.setGroup(groupId)

            hmacHeaderBuilder.setDeviceUID(LanriLorDevice.getAwDeviceUid(context))

            setHMACHeader(hmacHeaderBuilder.build())
            // Runs only after the header is set, because the base send uses it.
            super.send()
        } catch (e: MalformedURLException) {

            // A bad URL is logged and swallowed, so responseReceived stays false and Helper takes
            // the failure path.
            Logger2.error(SdkProbe.decode("", (LazyState.seed() xor 0x6BBD).toShort()), e)
        }
    }

    /**
     * Every field has a default, so fields missing from the JSON keep these values.
     */
    @Keep
    data class VidmSettingsResponse(
        @SerializedName("VIdmServerUrl") val vidmServerUrl: String = "",
        @SerializedName("IsVidmConfigured") val isVidmConfigured: Boolean = false,
        @SerializedName("GreenBoxServerUrl") val greenBoxServerURL: String = "",
        @SerializedName("IsGreenBoxCatalogEnabled") val isGreenBoxCatalogEnabled: Boolean = false
    )

    private companion object {
        const val TAG = "VidmSettingsMessage"
    }

    /**
     * Fetches VIDM settings through http get call to the endpoint.
     */
    @ComponentMarker
    class Helper : KoinComponent {

        fun fetchSettings(sdkDataModel: SDKDataModel): VidmSettingsResponse? {

            val selfSignedCertHMAC = sdkDataModel.getSalt()
            val serverUrl = sdkDataModel.getServerUrl()

            // When the salt is all zero, the request is skipped and control falls through to the
            // failure path.
            if (!selfSignedCertHMAC.isAllZero()) {

                Logger2.debug(TAG, "Start fetching VIDM setting")
                val message: VidmSettingsMessage = get {
                    parametersOf(
                        serverUrl,
                        selfSignedCertHMAC
                    )
                }

                message.send()

                if (message.responseReceived) {

                    val gson = Gson()

                    // Gson returns null for null or empty input, so a 204 or an empty 200 yields
                    // null here.
                    return gson.fromJson(message.settingsJson, VidmSettingsResponse::class.java)
                }
            }

            // Reached when the salt is all zero or no 200 or 204 reply arrived.
            ThrowUtil.fail("Unable to fetch VIDM settings")

            return null
        }
    }
}
