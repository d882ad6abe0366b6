/*
 * Builds a JSON request body carrying the public certificate of the first SDK key store entry,
 * posts it to serverUrl, and keeps the raw reply in responsePayload. getPostDataInput fetches the
 * certificate and turns it into a string through two reflective calls: first a no-argument method
 * on the certificate object, then a static method given the resulting bytes and 0. That string,
 * plus one further fixed field, goes into the JSON. getCustomHttpHeaders ties the request to a
 * version and a correlation id. onResponse fills the lateinit field, so reading it before a
 * non-null response throws UninitializedPropertyAccessException.
 */
package com.lanrilor.net.escrowgateway

import com.lanrilor.net.HttpPostMessage
import com.lanrilor.net.ServerAddress2
import com.lanrilor.storage.SDKKeyStore
import app.loader.CY
import app.loader.EY
import app.loader.QG
import app.loader.Qe
import app.loader.Rz
import app.loader.XE
import app.loader.XG
import app.loader.YG
import app.loader.jG
import app.loader.mz_2
import app.loader.sj
import app.loader.uE
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.util.Objects

/**
 * class to post request to EscrowGateway
 */
class SMIMECertificatePostMessage(
        val serverUrl: String,
        val correlationId: String,
        val version: SMIMECertRequestViaEscrowGateway.Version
) : HttpPostMessage(""), KoinComponent {

    /**
     * Set only by onResponse, and only when the reply is non-null.
     */
    lateinit var responsePayload: ByteArray

    override fun getPostDataInput(): InputStream {

        val publicCertificateJson = JSONObject()

        // Only the first entry is used, and only when it is a CertificateEntry; any other entry
        // type becomes null through the safe cast, and no fields are added.
        val certEntry = get<SDKKeyStore>()
                .getEntries(jG.qh("", (mz_2.Vh() xor 0x6f01).toShort()))?.get(0) as? SDKKeyStore.KeyStoreEntry.CertificateEntry
        val publicCert = certEntry?.certificate
        // With no certificate the JSON stays empty and the body is just "{}".
        if (publicCert != null) {

            // class and member names used below are decoded at runtime
            val classKey = (CY.Vh() xor 0xffffda0f.toInt()).toShort()
            val classStep = (CY.Vh() xor 0xffffa04e.toInt()).toShort()
            // The class name is built one code point at a time into a buffer of at most 30 code
            // points; each output depends on its index, the step and the key.
            val classNameChars = IntArray(30)
            val classNameIterator = uE("")
            var classNameLength = 0
            while (classNameIterator.uE()) {
                val codePoint = classNameIterator.QE()
                val decoder = sj.ih(codePoint)
                classNameChars[classNameLength] =
                        decoder.ZE(((classNameLength * classStep) xor classKey.toInt()) + decoder.XE(codePoint))
                classNameLength++
            }
            val instanceClass = Class.forName(String(classNameChars, 0, classNameLength))

            val methodKey = (XE.Vh() xor 0xffffcd55.toInt()).toShort()
            val methodNameChars = IntArray(10)
            val methodNameIterator = uE("")
            var methodNameLength = 0
            while (methodNameIterator.uE()) {
                val codePoint = methodNameIterator.QE()
                val decoder = sj.ih(codePoint)
                methodNameChars[methodNameLength] = decoder.ZE(decoder.XE(codePoint) - (methodKey + methodNameLength))
                methodNameLength++
            }
            val instanceMethod = instanceClass.getMethod(String(methodNameChars, 0, methodNameLength))
            // Any failure inside the invoked method is rethrown as its underlying cause, so
            // callers see that exception rather than the reflection wrapper.
            val instanceResult: Any? = try {
                instanceMethod.isAccessible = true
                instanceMethod.invoke(publicCert)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The no-argument method on the certificate is expected to return a byte array; a
            // different type throws ClassCastException here.
            val certificateBytes = instanceResult as ByteArray?

            val staticClass = Class.forName(QG.lh("",
                    (XE.Vh() xor 0xffffe590.toInt()).toShort(), (XE.Vh() xor 0xffffc52a.toInt()).toShort()))
            val staticKey = (EY.Vh() xor 0xffffe0c1.toInt()).toShort()
            val staticStep = (EY.Vh() xor 0xffff9962.toInt()).toShort()
            val staticNameChars = IntArray(14)
            val staticNameIterator = uE("")
            var staticNameLength = 0
            while (staticNameIterator.uE()) {
                val codePoint = staticNameIterator.QE()
                val decoder = sj.ih(codePoint)
                val value = decoder.XE(codePoint)
                val mask = Rz.Vh
                staticNameChars[staticNameLength] = decoder.ZE(
                        (mask[staticNameLength % mask.size].toInt() xor (staticKey + staticKey + staticNameLength * staticStep)) + value)
                staticNameLength++
            }
            val staticMethod = staticClass.getDeclaredMethod(String(staticNameChars, 0, staticNameLength),
                    ByteArray::class.java, Int::class.javaPrimitiveType)
            val staticResult: Any? = try {
                staticMethod.isAccessible = true
                // Static method, so the receiver is null; it is given the certificate bytes and 0
                // and is expected to return a String.
                staticMethod.invoke(null, certificateBytes, 0)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val certificateString = staticResult as String?

            val keyOffset = (mz_2.Vh() xor 0x15b8).toShort()
            val keyChars = IntArray(22)
            val keyIterator = uE("")
            var keyLength = 0
            while (keyIterator.uE()) {
                val codePoint = keyIterator.QE()
                val decoder = sj.ih(codePoint)
                keyChars[keyLength] = decoder.ZE(keyOffset + keyOffset + keyLength + decoder.XE(codePoint))
                keyLength++
            }
            // The built key names the certificate string in the JSON object.
            publicCertificateJson.put(String(keyChars, 0, keyLength), certificateString)
            publicCertificateJson.put(
                    YG.vh("", (mz_2.Vh() xor 0x7920).toShort(), (mz_2.Vh() xor 0x1c7d).toShort()),
                    XG.yh("", (Qe.Vh() xor 0xffff9325.toInt()).toShort()))

        }
        // Kotlin's toByteArray encodes as UTF-8.
        return ByteArrayInputStream(Objects.requireNonNull(publicCertificateJson.toString().toByteArray()))
    }

    override fun getPostData(): ByteArray {
        // Returns an empty array; the request body comes from the stream built in
        // getPostDataInput.
        return byteArrayOf()
    }

    override fun getServerAddress(): ServerAddress2 {
        return ServerAddress2.fromConnectionString(serverUrl, false)
    }

    override fun getContentType(): String {
        return "application/json"
    }

    override fun onResponse(data: ByteArray?) {
        data?.let { responsePayload = it }
    }

    override fun getCustomHttpHeaders(): Map<String, String> {
        // For example, a version value of 2 gives "application/json;version=2"; the correlation id
        // goes out unchanged in its own header.
        return mapOf(Pair("Accept","application/json;version=${version.value}"), Pair("x-correlation-id",correlationId))
    }
}
