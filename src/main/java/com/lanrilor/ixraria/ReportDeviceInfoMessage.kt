/*
 * Posts a JSON body as UTF-8 to the given URL with an HMAC header built from the key, a group
 * string and the device UID, then logs whether the server answered with any text. The class and
 * method that yield the group are named by strings assembled at runtime from two cursors and then
 * called reflectively on the context. responded records that onResponse ran. A
 * MalformedURLException during send is logged, and every other exception propagates.
 */
package com.lanrilor.ixraria

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import android.content.Context
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.HttpPostMessage
import com.lanrilor.net.ServerAddress2
import app.loader.IntCodec2
import app.loader.RandomSource
import app.loader.RuntimeSeeds
import app.loader.StringCursor2
import loader.StringDecoder4
import app.util2.Logger2
import app.ComponentMarker
import java.lang.reflect.InvocationTargetException
import java.net.MalformedURLException

class ReportDeviceInfoMessage(
    private val url: String,
    private val postBody: String,
    val hmacKey: ByteArray,
    val context: Context
) : HttpPostMessage(""), KoinComponent {

    /**
     * Set on every onResponse call, even when the body is null or blank.
     */
    var responded = false

    override fun getKoin(): Koin {
        return super<KoinComponent>.getKoin()
    }

    override fun getServerAddress(): ServerAddress2 {
        return ServerAddress2.fromConnectionString(url, true)
    }

    override fun getPostData(): ByteArray {
        return postBody.toByteArray(Charsets.UTF_8)
    }

    override fun getContentType(): String {
        return "application/json"
    }

    override fun onResponse(response: ByteArray?) {
        responded = true
        val responseText = response?.toString(Charsets.UTF_8)
        // Catches both a null body and text that is empty or only whitespace.
        if (responseText.isNullOrBlank()) {
            Logger2.warn(TAG, "No response was received from the server.")
        } else {
            Logger2.info(TAG, "Response received from server: $responseText")
        }
    }

    override fun getCustomHttpHeaders(): Map<String, String> {
        // Sends only an Accept header of application/json, with no Cache-Control header, unlike
        // FetchConfigurationMessage.
        return mapOf(Pair("Accept", contentType))
    }

    override fun send() {
        try {
            val hMACHeaderBuilder = HMACHeader.Builder()
            hMACHeaderBuilder.setKey(hmacKey)
            val callerContext = context
            // the group is read from the context through a method looked up by name
            val classKey = (RuntimeSeeds.seed() xor 0x445c).toShort()
            // Each element x at index i becomes decode(x) - (classKey + i) + classStep; at index 3
            // a decoded value v gives v - classKey - 3 + classStep.
            val classStep = (RuntimeSeeds.seed() xor 0x444).toShort()
            // Space for 23 characters; a longer sequence would overflow the array.
            val classChars = IntArray(23)
            val classCursor = StringCursor2("")
            var classIndex = 0
            while (classCursor.hasNext()) {
                val next = classCursor.next()
                val codec = IntCodec2.of(next)
                classChars[classIndex] = codec.encode(codec.decode(next) - (classKey + classIndex) + classStep)
                classIndex++
            }
            // Builds the name from only the filled entries, so unused slots are dropped.
            val groupClass = Class.forName(String(classChars, 0, classIndex))
            val methodKey = (RuntimeSeeds.seed() xor 0x736b).toShort()
            val methodChars = IntArray(14)
            val methodCursor = StringCursor2("")
            var methodIndex = 0
            while (methodCursor.hasNext()) {
                val next = methodCursor.next()
                val codec = IntCodec2.of(next)
                // Adds the index plus three times methodKey to the decoded value; at index 0 that
                // is decode(x) + 3 * methodKey.
                methodChars[methodIndex] = codec.encode(methodKey + methodKey + methodKey + methodIndex + codec.decode(next))
                methodIndex++
            }
            // getMethod only finds public methods; NoSuchMethodException is not caught here.
            val groupMethod = groupClass.getMethod(String(methodChars, 0, methodIndex))
            val group = try {
                groupMethod.isAccessible = true
                groupMethod.invoke(callerContext)
            } catch (e: InvocationTargetException) {
                // Surfaces the invoked method's own exception; a wrapper with no cause fails with
                // a NullPointerException.
                throw e.cause!!
            }
            // A null group is allowed, but any non-String value throws a ClassCastException.
            hMACHeaderBuilder.setGroup(group as String?)
            hMACHeaderBuilder.setDeviceUID(LanriLorDevice.getAwDeviceUid(context))
            val hMACHeader = hMACHeaderBuilder.build()
            setHMACHeader(hMACHeader)
            // The base send runs only after the HMAC header is attached.
            super.send()
        } catch (e: MalformedURLException) {
            Logger2.error(StringDecoder4.decode("", (RandomSource.seed() xor 0xffffc1fc.toInt()).toShort()), e)
        }
    }

    companion object {
        const val TAG = "ReportDeviceInfoMsg"
    }
}
