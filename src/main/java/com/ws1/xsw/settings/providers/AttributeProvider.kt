/*
 * Answers settings requests for read-only app and device attributes. Every operation takes a
 * Context, resolves its keypath against the base schema with relativeKeypath, and writes a result
 * or an error back into that same Context. get reads values from the AppInfo and DeviceInfo built
 * at construction. count and exists consult isSupportedAttribute. set always reports an error,
 * while custom and remove leave the result unmodified. Exceptions in count and get are logged and
 * also turned into an error on the Context.
 */
package com.ws1.xsw.settings.providers

import app.device.AppInfo
import app.device.DeviceInfo
import com.vmware.xsw.settings.Value
import com.ws1.xsw.settings.logger.LoggerLevel
import com.ws1.xsw.settings.logger.log

/**
 * Provider for the settings that should not be allowed to be modified by the user.
 *
 * Keys used are {schema}.[attribute]
 *
 * Supported [attribute] keys
 *     product.name
 *     product.id
 *     product.version
 *     product.version.build
 *     device.name
 *     device.uuid
 *     device.manufacturer
 *     device.model
 *     platform.name
 *     platform.version
 *     platform.version.build
 */
open class AttributeProvider(ctx: android.content.Context) : DefaultProvider() {

    /**
     * Built once from the Android context passed to the constructor and shared by every get call.
     */
    private val productInfo = AppInfo(ctx)
    private val deviceInfo = DeviceInfo(ctx)

    /**
     * Reports 1 when the relative key is in the supported list and 0 otherwise; for example base
     * schema "attributes" with keypath "attributes.device.model" resolves to "device.model" and
     * yields 1.
     */
    override fun count(context: Context?) {
        // A null Context gets no result or error at all, here and in every other operation.
        context ?: return

        try {
            val keyPath = context.relativeKeypath()
            if (isSupportedAttribute(keyPath)) {
                val value = Value.createWithInt(1)
                context.setResult(value)
            } else {
                val value = Value.createWithInt(0)
                context.setResult(value)
            }
        } catch (e: Exception) {
            // Anything thrown while resolving the keypath, such as the null assertion inside
            // relativeKeypath, is written to the native log and also returned as an error carrying
            // the full stack trace.
            log(LoggerLevel.error, "AttributeProvider.count() failed. " + e.stackTraceToString())
            context.setError(900505, "com.ws1.xsw.settings.attributes", "AttributeProvider.count() failed. ${e.stackTraceToString()}")
        }
    }

    /**
     * No custom operations are handled, so the result is left as the caller set it.
     */
    override fun custom(context: Context?) {
        context ?: return
        context.setUnmodifiedResult()
    }

    override fun exists(context: Context?) {
        context ?: return
        // Unlike count and get, this has no try block, so an exception from relativeKeypath
        // reaches the caller.
        val isSupported = isSupportedAttribute(context.relativeKeypath())
        context.setResult(Value.createWithBool(isSupported))
    }

    override fun get(context: Context?) {
        context ?: return

        try {
            // Each matched relative key maps to one getter whose String becomes the result; any
            // other key, including the empty string produced for a keypath outside the base
            // schema, ends in the else error.
            when (context.relativeKeypath()) {
                "product.name" -> {
                    val value = Value.createWithString(productInfo.getAppName())
                    context.setResult(value)
                }
                "product.id" -> {
                    val value = Value.createWithString(productInfo.getPackageName())
                    context.setResult(value)
                }
                "product.version" -> {
                    val value = Value.createWithString(productInfo.getVersionName())
                    context.setResult(value)
                }
                "product.version.build" -> {
                    val value = Value.createWithString(productInfo.getVersionCode())
                    context.setResult(value)
                }
                "device.name" -> {
                    val value = Value.createWithString(deviceInfo.getDeviceName())
                    context.setResult(value)
                }
                "device.uuid" -> {
                    val value = Value.createWithString(deviceInfo.getDefaultValue())
                    context.setResult(value)
                }
                "device.manufacturer" -> {
                    val value = Value.createWithString(deviceInfo.getManufacturer())
                    context.setResult(value)
                }
                "device.model" -> {
                    val value = Value.createWithString(deviceInfo.getModel())
                    context.setResult(value)
                }
                "platform.name" -> {
                    val value = Value.createWithString(deviceInfo.getPlatform())
                    context.setResult(value)
                }
                "platform.version" -> {
                    val value = Value.createWithString(deviceInfo.getOsVersion())
                    context.setResult(value)
                }
                "platform.version.build" -> {
                    val value = Value.createWithString(deviceInfo.getFingerprint())
                    context.setResult(value)
                }
                else -> context.setError(
                    900501,
                    "com.ws1.xsw.settings.attributes",
                    "Attributes provider get key not supported: " + context.relativeKeypath()
                )
            }
        } catch (e: Exception) {
            log(LoggerLevel.error, "AttributeProvider.get() failed. " + e.stackTraceToString())
            context.setError(900505, "com.ws1.xsw.settings.attributes", "AttributeProvider.get() failed. ${e.stackTraceToString()}")
        }
    }

    /**
     * Nothing is stored here, so there is nothing to remove and the result is left unmodified.
     */
    override fun remove(context: Context?) {
        context ?: return
        context.setUnmodifiedResult()
    }

    override fun set(context: Context?) {
        context ?: return
        // Every set fails with this error, whatever the keypath or value.
        context.setError(
            900504,
            "com.ws1.xsw.settings.attributes",
            "Attribute provide is read only, set operations not supported"
        )
    }

    /**
     * Decides the answers of count and exists only; get matches keys separately in its own when
     * expression.
     */
    private fun isSupportedAttribute(key: String): Boolean {
        return when (key) {
            "product.version",
            "product.id",
            "product.name",
            "device.name",
            "device.uuid",
            "device.manufacturer",
            "device.model",
            "platform.name",
            "platform.version" -> true
            else -> false
        }
    }
}
