/*
 * Fetches a configuration as JSON over an HTTP GET to the given URL, signing the request with an
 * HMAC header and keeping the reply as UTF-8 text. send builds that header from the key, a group
 * string read from the context through a reflectively looked-up method, and the device UID,
 * attaches it, and only then hands off to the base class send. responseText is filled in later by
 * onResponse. A MalformedURLException during send is logged rather than rethrown.
 */
package com.lanrilor.ixraria

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import android.content.Context
import annotation2.Keep2
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.HttpGetMessage
import com.lanrilor.net.ServerAddress2
import app.loader.IntCodec2
import app.loader.RuntimeSeeds
import loader.SeedSource
import app.loader.StringCursor2
import app.loader.StringDecoder2
import app.loader.StringDecoder3
import app.util2.Logger2
import app.ComponentMarker
import java.lang.reflect.InvocationTargetException
import java.net.MalformedURLException

@ComponentMarker
open class FetchConfigurationMessage(
    private val url: String,
    private val configName: String,
    open val hmacKey: ByteArray,
    open val context: Context
): HttpGetMessage(""), KoinComponent {

    override fun getKoin(): Koin {
        return super<KoinComponent>.getKoin()
    }

    companion object {
        const val TAG = "FetchConfigurationMsg"
        const val HEADER_CACHE_CONTROL = "Cache-Control"
        const val CACHE_CONTROL_NO_CACHE = "no-cache"
    }

    /**
     * Stays null until onResponse runs, and is set back to null if that call receives a null body.
     */
    open var responseText: String? = null

    override fun getContentType(): String {
        return "application/json"
    }

    override fun getServerAddress(): ServerAddress2 {
       return ServerAddress2.fromConnectionString(url, true)
    }

    override fun onResponse(response: ByteArray?) {
        responseText = response?.toString(Charsets.UTF_8)
    }

    override fun getCustomHttpHeaders(): MutableMap<String, String> {
        return buildHeaders()
    }

    @Keep2
    open fun buildHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        // contentType resolves to getContentType, so the server is asked for application/json.
        headers["Accept"] = contentType
        // no-cache makes any cache revalidate with the server before reusing a stored response.
        headers[HEADER_CACHE_CONTROL] = CACHE_CONTROL_NO_CACHE
        return headers
    }

    override fun send() {
        try {
            val hMACHeaderBuilder = HMACHeader.Builder()
            hMACHeaderBuilder.setKey(hmacKey)
            val callerContext = context
            // the group is read from the context through a method looked up by name
            val groupClass = Class.forName(
                StringDecoder2.decode("", (SeedSource.seed() xor 0xfffffebc.toInt()).toShort())
            )
            val methodName = StringDecoder3.decode("", (SeedSource.seed() xor 0xffffbc61.toInt()).toShort())
            // getMethod finds only public methods; a missing one throws NoSuchMethodException,
            // which this method does not catch.
            val groupMethod = groupClass.getMethod(methodName)
            val group = try {
                groupMethod.isAccessible = true
                groupMethod.invoke(callerContext)
            } catch (e: InvocationTargetException) {
                // Rethrows what the invoked method itself threw instead of the reflection wrapper;
                // a wrapper with no cause ends in a NullPointerException.
                throw e.cause!!
            }
            // A null result is passed on, while a non-String result fails this cast with a
            // ClassCastException.
            hMACHeaderBuilder.setGroup(group as String?)
            hMACHeaderBuilder.setDeviceUID(LanriLorDevice.getAwDeviceUid(context))
            val hMACHeader = hMACHeaderBuilder.build()
            // The header has to be attached before super.send, or the request goes out unsigned.
            setHMACHeader(hMACHeader)
            super.send()
        } catch (e: MalformedURLException) {
            // decodes the log message
            val key = (RuntimeSeeds.seed() xor 0x7983).toShort()
            // Each element from the cursor is decoded to an int and reduced by the table entry at
            // index modulo the table size, XORed with index * step + key; at index 2 that is
            // table[2 % size] xor (2 * step + key).
            val step = (RuntimeSeeds.seed() xor 0x4e11).toShort()
            // Room for 31 code points, so a longer sequence would overflow the array.
            val codePoints = IntArray(31)
            val cursor = StringCursor2("")
            var index = 0
            while (cursor.hasNext()) {
                val next = cursor.next()
                val codec = IntCodec2.of(next)
                val value = codec.decode(next)
                val table = StringDecoder3.table
                codePoints[index] = codec.encode(value - (table[index % table.size].toInt() xor (index * step + key)))
                index++
            }
            // Only the first index entries are used, so unused slots never reach the message.
            Logger2.error(String(codePoints, 0, index), e)
        }
    }
}
