/*
 * Builds a canonical text form of an outgoing HttpURLConnection request and turns it into a
 * signature string that is then logged. captureRequest runs first: it stores a log prefix and a
 * copy of the request headers, plus one extra entry holding a timestamp and the timezone offset.
 * computeSignature then concatenates the URL, those stored headers, a fresh timestamp, body
 * details from a BaseHMACHeader, an optional extra value, the HTTP method and a flag. It passes
 * the UTF-8 bytes to a static method resolved by reflection. The headers map and prefix are shared
 * state between the two calls.
 */
package com.lanrilor.net

import android.content.Context
import org.koin.core.component.KoinComponent
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil
import com.lanrilor.storage.PreferenceErrorListener
import app.util2.error
import app.util2.info
import app.util2.isAllZero
import app.util2.ErrorReporter2
import jm.toLegacyString
import v.Keep2
import app.preferences.secure.SDKContextHolder
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.TimeZone

class MeetingService : KoinComponent {
    /**
     * Insertion-ordered, so appendHeaders emits headers in the order captureRequest added them,
     * and that order shapes the canonical text.
     */
    @JvmField
    val headers: MutableMap<String, List<String>> = LinkedHashMap()
    @JvmField
    var prefix: String = ""

    /**
     * Appends two booleans: whether there is a body, and whether groupId is non-empty. When there
     * is a body, it adds a new line with the SHA-256 of its UTF-8 bytes. A null header appends
     * nothing.
     */
    fun appendHeader(builder: StringBuilder, header: BaseHMACHeader?) {
        if (header != null) {
            builder.append("" + header.hasBody())
            val groupId: CharSequence? = header.groupId
            builder.append("" + (groupId != null && groupId.length > 0))
            if (header.hasBody()) {
                // Throws if hasBody() is true but the body is null; computeSignature's catch turns
                // that into an empty signature.
                val body: String = header.getSignatureBody()!!
                val processedBody: ByteArray = body.toByteArray(Charsets.UTF_8)
                builder.append("\n " + toLegacyString(OpenSSLCryptUtil.sha256Hash(processedBody)))
            }
        }
    }

    /**
     * Each entry becomes one line: the key followed by List.toString of its values, so ["a", "b"]
     * renders as "[a, b]". For the special key, if the first value splits into several pieces, the
     * first piece is kept and the second is replaced by its hash. Later pieces are dropped.
     */
    fun appendHeaders(builder: StringBuilder) {
        for (h: String in headers.keys) {
            var combinedValues: String = headers[h].toString()

            if ("" == h) {
                val values: List<String>? = headers[h]
                if (values != null && values.isNotEmpty()) {
                    val raw: String = values.get(0)
                    val split: List<String> = raw.split("")
                    if (split.size > 1) {
                        val combinedValue: String = split[0]
                        val tmp: ByteArray = split[1].toByteArray(Charsets.UTF_8)
                        val str: String = toLegacyString(OpenSSLCryptUtil.sha256Hash(tmp))
                        combinedValues = combinedValue + "" + str
                    }
                }
            }
            builder.append("\n " + h + "" + combinedValues)
        }
    }

    /**
     * Must run before the connection connects, because getRequestProperties throws once it is
     * connected. Any failure is logged and leaves earlier state in place.
     */
    fun captureRequest(requestPrefix: String, connection: HttpURLConnection) {
        try {
            prefix = requestPrefix
            val props: Map<String, List<String>> = connection.getRequestProperties()
            headers.putAll(props)

            val time: MutableList<String> = LinkedList<String>()
            time.add(timestamp())
            // The list is stored by reference, so the offset added below still appears in the map
            // entry.
            headers.put("", time)

            // Raw offset in milliseconds, ignoring daylight saving, for example 7200000 for UTC+2.
            val currentTimezoneOffset: Int = TimeZone.getDefault().getRawOffset()
            time.add(currentTimezoneOffset.toString())
        } catch (e: Exception) {
            error("", "", e)
        }
    }

    /**
     * Uses the default locale and timezone. It is called in both methods, so the two stamps can
     * differ if the calls span a clock change.
     */
    @Keep2
    fun timestamp(): String {
        val finalDatePattern: String = ""
        val dateFormat: SimpleDateFormat = SimpleDateFormat(finalDatePattern)
        return dateFormat.format(Date())
    }

    fun computeSignature(
        connection: HttpURLConnection,
        header: BaseHMACHeader?,
        map: Map<String, List<String>> = emptyMap()
    ) {
        var signature: String
        val tag: String = ""
        val extraKey: String = ""
        try {
            val sb: StringBuilder = StringBuilder()
            val url: URL = connection.getURL()
            sb.append("" + url)

            // The append order here defines the canonical text, so reordering these steps changes
            // every signature.
            appendHeaders(sb)
            sb.append("" + timestamp())
            appendHeader(sb, header)

            if (map.containsKey(extraKey)) {
                sb.append("" + map.get(extraKey))
            }
            sb.append("" + connection.getRequestMethod())
            val isSigEmpty: Boolean = isAllZero(header?.getSignatureBody()?.toByteArray(Charsets.UTF_8))
            sb.append("" + isSigEmpty)
            sb.append("")

            // The whole canonical text is sent through ErrorReporter2 under the HMAC_ERROR code.
            val context: Context = SDKContextHolder.getSDKContext().getContext()
            ErrorReporter2.report(
                context,
                PreferenceErrorListener.PreferenceErrorCode.HMAC_ERROR,
                "" + sb
            )

            // The canonical request is encoded by a static (byte[], int) method resolved by reflection
            val convertedRawSignature = sb.toString().toByteArray(Charsets.UTF_8)
            val targetClass: Class<*> = Class.forName("")
            val methodToInvoke: Method = targetClass.getDeclaredMethod(
                "",
                *arrayOf<Class<*>?>(
                    ByteArray::class.java,
                    Int::class.javaPrimitiveType
                )
            )
            val result: Any?
            try {
                // Allows a non-public method; the null receiver means the method is static.
                methodToInvoke.isAccessible = true
                result = methodToInvoke.invoke(
                    null,
                    *arrayOf<Any?>(
                        convertedRawSignature,
                        0
                    )
                )
            } catch (e: InvocationTargetException) {
                // Rethrows the method's own exception. A cause that is an Error, not an Exception,
                // escapes the outer catch.
                throw e.cause!!
            }
            // A non-String result throws ClassCastException, which yields an empty signature.
            signature = result as String
        } catch (e: Exception) {
            error(tag, this.prefix + "", e)
            signature = ""
        }
        info(tag, this.prefix + "" + signature)
    }
}
