/*
 * Builds the header set for an authorization code request: a user-agent string, a value encoded
 * from the code joined with the client id, the form-data content type and one further fixed
 * header. The encoder and the context-info getter are both reached by reflection, with the context
 * supplied by Koin. If an invoked method itself throws, its own exception is unwrapped and
 * rethrown.
 */
package com.ws1.wha.authorize

import android.content.Context
import android.os.Build
import com.ws1.lorvemex.ContentType
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import util.getVersionSuffix

class VIDMRequestBuildHelper : KoinComponent {

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class)
    fun getSecretHeaders(code: String, clientId: String): Set<Pair<String, String>> {
        // Headers are held as a set of pairs, so an identical name and value added twice collapse
        // to one entry.
        val mHeaders = mutableSetOf<Pair<String, String>>()
        mHeaders.add("" to getUserAgent())

        // static (ByteArray, Int) -> String encoder looked up by reflection
        val encodeMethod: Method = Class.forName("")
                .getDeclaredMethod("", ByteArray::class.java, Int::class.javaPrimitiveType)
        val encoded: String
        try {
            encodeMethod.isAccessible = true
            encoded = encodeMethod.invoke(null, (code + "" + clientId).toByteArray(), 2) as String
        } catch (e: InvocationTargetException) {
            // Rethrows the exception raised inside the invoked method instead of the reflective
            // wrapper; the !! throws NullPointerException if no cause is set.
            throw e.cause!!
        }
        mHeaders.add("" to "" + encoded)
        mHeaders.add("" to ContentType.FORMDATA.value)
        mHeaders.add("" to "")
        return mHeaders
    }

    fun getUserAgent(): String {
        val ctx: Context = get()

        val getMethod: Method = Class.forName("").getMethod("")
        val contextInfo: String
        try {
            getMethod.isAccessible = true
            contextInfo = getMethod.invoke(ctx) as String
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }

        // Joins the context info, version suffix, OS release and device model with fixed
        // separators.
        return contextInfo + "" + getVersionSuffix() + "" + Build.VERSION.RELEASE + "" + Build.MODEL
    }

}
