/*
 * Builds an HTTP POST that reports a string obtained from the context, the version name of an
 * installed package and the device ID, then stores the parsed reply. getPostData resolves those
 * values through reflection on the context and serialises an AppStatusRequest with Gson as the
 * body. getServerAddress puts the device UID into endpointPath on baseUrl. After the exchange,
 * onResponse either parses a 200 body into appStatusInfo or clears it.
 */
package com.lanrilor.net

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.ComponentMarker
import com.lanrilor.core.LanriLorDevice
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.lang.reflect.InvocationTargetException
import loader.BiasSource
import loader.CodePointCodec
import loader.CodePointCursor
import loader.KeyTable
import loader.MaskSource
import loader.MethodNameDecoder
import loader.OffsetSource
import loader.SaltSource
import loader.SeedSource
import loader.ShiftSource
import loader.TextDecoder
import app.util2.Logger2

@ComponentMarker
open class AppStatusMessage(val context: Context, val baseUrl: String, val deviceId: String):
    HttpPostMessage("") {

    /**
     * The %s is filled with the device UID in getServerAddress.
     */
    val endpointPath = "/deviceservices/awmdmsdk/v1/platform/5/uid/%s/appstatus"
    override fun getContentType() = "application/json"

    private val gson : Gson = Gson()
    /**
     * Null until a reply is parsed; onResponse resets it to null for a non-200 status or an empty
     * body, while malformed JSON leaves the previous value.
     */
    var appStatusInfo: AppStatusInfo? = null

    override fun getPostData(): ByteArray {
        // Class and method names are decoded at runtime and resolved through reflection
        val ownerClassKey = (SeedSource.value() xor 0xffff96df.toInt()).toShort().toInt()
        // Every name-building loop below follows one pattern: one or two 16-bit values come from
        // XORing a source value with a constant and truncating with toShort, then each code point
        // is shifted by an amount that depends on its position i, and the results form the name.
        val ownerClassStep = (SeedSource.value() xor 0xffff8225.toInt()).toShort().toInt()
        // The array size caps how many code points the name can hold; a longer input throws
        // ArrayIndexOutOfBoundsException.
        val ownerClassName = IntArray(23)
        val ownerClassCursor = CodePointCursor("")
        var ownerClassLength = 0
        while (ownerClassCursor.hasNext()) {
            val codePoint = ownerClassCursor.nextCodePoint()
            val codec = CodePointCodec.of(codePoint)
            ownerClassName[ownerClassLength] =
                codec.encode(codec.decode(codePoint) - (ownerClassLength * ownerClassStep xor ownerClassKey))
            ownerClassLength++
        }
        // Class.forName throws ClassNotFoundException if the name does not resolve, which ends
        // getPostData.
        val ownerClass = Class.forName(String(ownerClassName, 0, ownerClassLength))

        val ownerMethodKey = (SaltSource.value() xor 0xffff8df6.toInt()).toShort().toInt()
        val ownerMethodStep = (SaltSource.value() xor 0xffffcc62.toInt()).toShort().toInt()
        val ownerMethodName = IntArray(14)
        val ownerMethodCursor = CodePointCursor("")
        var ownerMethodLength = 0
        while (ownerMethodCursor.hasNext()) {
            val codePoint = ownerMethodCursor.nextCodePoint()
            val codec = CodePointCodec.of(codePoint)
            val decoded = codec.decode(codePoint)
            val keys = KeyTable.keys
            // This shift also mixes in KeyTable.keys, cycling through it with i % keys.size, and
            // it is added rather than subtracted.
            ownerMethodName[ownerMethodLength] = codec.encode(
                (keys[ownerMethodLength % keys.size].toInt() xor
                    (ownerMethodKey + ownerMethodKey + ownerMethodLength * ownerMethodStep)) + decoded)
            ownerMethodLength++
        }
        // getMethod with no parameter types matches only a public no-argument method, which is
        // then invoked on context.
        val ownerMethod = ownerClass.getMethod(String(ownerMethodName, 0, ownerMethodLength))
        val ownerResult = try {
            ownerMethod.isAccessible = true
            ownerMethod.invoke(context)
        } catch (e: InvocationTargetException) {
            // Rethrows the exception raised inside the invoked method instead of the reflection
            // wrapper around it.
            throw e.cause!!
        }
        // Stays nullable here and is forced with !! when the request is built, so a null result
        // fails there with NullPointerException.
        val ownerValue = ownerResult as String?

        val managerOwnerKey = (SeedSource.value() xor 0xffffa3a7.toInt()).toShort().toInt()
        val managerOwnerName = IntArray(23)
        val managerOwnerCursor = CodePointCursor("")
        var managerOwnerLength = 0
        while (managerOwnerCursor.hasNext()) {
            val codePoint = managerOwnerCursor.nextCodePoint()
            val codec = CodePointCodec.of(codePoint)
            managerOwnerName[managerOwnerLength] =
                codec.encode(managerOwnerKey + managerOwnerKey + managerOwnerLength + codec.decode(codePoint))
            managerOwnerLength++
        }
        // This method name comes from MethodNameDecoder instead of an inline loop, but it is
        // resolved and invoked on context the same way.
        val managerGetter = Class.forName(String(managerOwnerName, 0, managerOwnerLength))
            .getMethod(MethodNameDecoder.decode("", (MaskSource.value() xor 0x7a5f).toShort(),
                (MaskSource.value() xor 0x8bf).toShort()))
        val managerResult = try {
            managerGetter.isAccessible = true
            managerGetter.invoke(context)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // The cast throws ClassCastException if the getter returns anything but a PackageManager.
        val packageManager = managerResult as PackageManager

        val keyOwnerClass = Class.forName(TextDecoder.decodeClassName("", (OffsetSource.value() xor 0x6b0b).toShort()))
        val keyGetterKey = (OffsetSource.value() xor 0x641a).toShort().toInt()
        val keyGetterName = IntArray(14)
        val keyGetterCursor = CodePointCursor("")
        var keyGetterLength = 0
        while (keyGetterCursor.hasNext()) {
            val codePoint = keyGetterCursor.nextCodePoint()
            val codec = CodePointCodec.of(codePoint)
            // Here the shift is simply key + i.
            keyGetterName[keyGetterLength] = codec.encode(keyGetterKey + keyGetterLength + codec.decode(codePoint))
            keyGetterLength++
        }
        val keyGetter = keyOwnerClass.getMethod(String(keyGetterName, 0, keyGetterLength))
        val keyResult = try {
            keyGetter.isAccessible = true
            keyGetter.invoke(context)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // Becomes the first argument of the lookup on the package manager below.
        val infoKey = keyResult as String?

        val managerClassKey = (BiasSource.value() xor 0xffff8547.toInt()).toShort().toInt()
        val managerClassOffset = (BiasSource.value() xor 0xffffc5c9.toInt()).toShort().toInt()
        val managerClassName = IntArray(33)
        val managerClassCursor = CodePointCursor("")
        var managerClassLength = 0
        while (managerClassCursor.hasNext()) {
            val codePoint = managerClassCursor.nextCodePoint()
            val codec = CodePointCodec.of(codePoint)
            managerClassName[managerClassLength] =
                codec.encode(managerClassKey + managerClassLength + codec.decode(codePoint) - managerClassOffset)
            managerClassLength++
        }
        val managerClass = Class.forName(String(managerClassName, 0, managerClassLength))

        val paramTypeKey = (SaltSource.value() xor 0xffffbbe4.toInt()).toShort().toInt()
        val paramTypeName = IntArray(16)
        val paramTypeCursor = CodePointCursor("")
        var paramTypeLength = 0
        while (paramTypeCursor.hasNext()) {
            val codePoint = paramTypeCursor.nextCodePoint()
            val codec = CodePointCodec.of(codePoint)
            val decoded = codec.decode(codePoint)
            val keys = KeyTable.keys
            paramTypeName[paramTypeLength] =
                codec.encode(decoded - (keys[paramTypeLength % keys.size].toInt() xor (paramTypeKey + paramTypeLength)))
            paramTypeLength++
        }
        // The lookup is resolved by its exact parameter list: the class named by the loop above,
        // then a primitive int.
        val infoParamTypes = arrayOf(Class.forName(String(paramTypeName, 0, paramTypeLength)), Int::class.java)
        val infoArgs = arrayOf<Any?>(infoKey, 0)

        val infoGetterKey = (MaskSource.value() xor 0x35a5).toShort().toInt()
        val infoGetterOffset = (MaskSource.value() xor 0x213e).toShort().toInt()
        val infoGetterName = IntArray(14)
        val infoGetterCursor = CodePointCursor("")
        var infoGetterLength = 0
        while (infoGetterCursor.hasNext()) {
            val codePoint = infoGetterCursor.nextCodePoint()
            val codec = CodePointCodec.of(codePoint)
            infoGetterName[infoGetterLength] =
                codec.encode(codec.decode(codePoint) - (infoGetterKey + infoGetterLength) - infoGetterOffset)
            infoGetterLength++
        }
        val infoGetter = managerClass.getMethod(String(infoGetterName, 0, infoGetterLength), *infoParamTypes)
        val infoResult = try {
            infoGetter.isAccessible = true
            // Invoked on packageManager with infoKey and 0; the result must be a PackageInfo or
            // the cast below throws.
            infoGetter.invoke(packageManager, *infoArgs)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val version = (infoResult as PackageInfo).versionName
        // The template turns a null versionName into the text "null" instead of failing.
        val versionName = "${version}"
        // The request pairs the owner string and version text with the deviceId given to the
        // constructor.
        val dataObj = AppStatusRequest(ownerValue!!, versionName, deviceId)
        val data = gson.toJson(dataObj)

        val prefixKey = (OffsetSource.value() xor 0x4a47).toShort().toInt()
        val prefixChars = IntArray(12)
        val prefixCursor = CodePointCursor("")
        var prefixLength = 0
        while (prefixCursor.hasNext()) {
            val codePoint = prefixCursor.nextCodePoint()
            val codec = CodePointCodec.of(codePoint)
            prefixChars[prefixLength] = codec.encode(codec.decode(codePoint) - (prefixKey + prefixKey + prefixLength))
            prefixLength++
        }
        // The prefix is joined to the JSON only for the debug log; the returned bytes hold just
        // the JSON.
        val logMessage = "${String(prefixChars, 0, prefixLength)}${data}"
        Logger2.debug(TextDecoder.decodeTag("", (ShiftSource.value() xor 0xffffd7e6.toInt()).toShort()), logMessage)
        // toByteArray encodes as UTF-8, matching the application/json content type.
        return data.toByteArray()
    }

    override fun onResponse(okresponse: ByteArray?) {
        // The base class handles the response first, so the status code and headers read below
        // come from it.
        super.onResponse(okresponse)
        Logger2.debug("AppStatusMessage",
            "${"onResponse "}${getResponseStatusCode()}")

        // Only a 200 with a non-empty body is parsed; any other status, a null body or an empty
        // body clears appStatusInfo.
        if (getResponseStatusCode() == 200  && okresponse != null && okresponse.isNotEmpty()) {
            // Only the first Content-Type value is used, and it decides which response model is
            // read.
            parseResponse(String(okresponse), getHeaderValue("Content-Type")[0])
        } else {
            appStatusInfo = null
            Logger2.warn("AppStatusMessage",
                "${"Status "}${getResponseStatusCode()}${" or response is null"}")
        }
    }

    fun parseResponse(okresponse: String, contentType: String) {
        Logger2.debug("AppStatusMessage",
            "${"parseResponse "}${okresponse}")
        try {
            // A content type starting with application/json;version=2, the one the Accept header
            // asks for, is read as V2; anything else, plain application/json included, uses the V1
            // model. Both are wrapped in AppStatusInfo.
            val appStatusResponse = if (contentType.startsWith("application/json;version=2")) {
                val appStatusResponse: AppStatusV2Response?
                appStatusResponse = gson.fromJson(okresponse, AppStatusV2Response::class.java)
                // If Gson returns null, as for the body text null, this cast throws, and the
                // JsonSyntaxException handler below does not catch it.
                AppStatusInfo(appStatusResponse as AppStatusV2Response)
            } else {
                val appStatusResponse: AppStatusV1Response?
                appStatusResponse = gson.fromJson(okresponse, AppStatusV1Response::class.java)
                AppStatusInfo(appStatusResponse as AppStatusV1Response)
            }
            this.appStatusInfo = appStatusResponse
        } catch (e: JsonSyntaxException) {
            // Malformed JSON is only logged, so appStatusInfo keeps its earlier value.
            Logger2.error("AppStatusMessage", "Failed to parse app status response", e)
        }

    }

    /**
     * Requests version 2 of the reply format, which parseResponse recognises by the Content-Type
     * prefix.
     */
    override fun getCustomHttpHeaders() = mapOf("Accept" to "application/json;version=2")

    override fun getServerAddress(): ServerAddress2 {
        val serverAddress: ServerAddress2 =
            ServerAddress2.fromConnectionString(this.baseUrl, true)
        // E.g. a device UID of abc gives the path
        // /deviceservices/awmdmsdk/v1/platform/5/uid/abc/appstatus.
        serverAddress.setPath(String.format(endpointPath, LanriLorDevice.getAwDeviceUid(context)))
        return serverAddress
    }
}
