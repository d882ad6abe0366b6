package com.lanrilor.sdk

import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import app.util2.Logger2

private const val TAG = "CustomAttrManager"

/**
 * Executes custom attribute operations through the [LanriLorSdkService] service
 */
class CustomAttributeManager {

    /**
     * Checks the bundle's Error String
     *
     * @param bundle the bundle
     * @param action the action the operation was performing
     */
    private fun checkServiceError(bundle: Bundle, action: String) {
        // Set before any key is read, because reading unparcels the bundle and needs this class
        // loader to rebuild CustomAttributeData values.
        bundle.classLoader = CustomAttributeData::class.java.classLoader
        val errorMessage = bundle.getString("error")
        // A missing or empty "error" string means success; only a non-empty one fails the
        // operation.
        if (!errorMessage.isNullOrEmpty()) {
            Logger2.debug(
                TAG,
                "$action failed with service error: $errorMessage"
            )
            // Every service-side error maps to SDK_CUSTOM_ATTRIBUTE_OPERATION_FAILED; the message
            // text is only logged.
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_CUSTOM_ATTRIBUTE_OPERATION_FAILED)
        }
    }

    /**
     * Calls the [LanriLorSdkService] service to perform the expected operation.
     * Standardizes the exceptions that can be thrown for the developer to handle.
     *
     * @param servicesCallFunction the service call, returning the resulting bundle
     * @return the bundle, empty if the call produced none
     * @throws LanriLorSDKException via SDKManager when the service call fails
     */
    @Throws(LanriLorSDKException::class)
    private fun invokeService(servicesCallFunction: (LanriLorSdkService) -> Bundle?): Bundle {
        val result = try {
            // A null service instance raises NullPointerException here, which the RemoteException
            // handler below does not catch.
            val service: LanriLorSdkService = SDKManager.getLanriLorSDKServiceInstance()!!
            servicesCallFunction(service)
        } catch (e: RemoteException) {
            // Only RemoteException is translated into an SDK status code.
            SDKManager.throwAptLanriLorSDKException(
                e,
                SDKStatusCode.SDK_CUSTOM_ATTRIBUTE_OPERATION_FAILED
            )
        }
        // A null result becomes an empty Bundle, so callers never see null: it has no "error",
        // getInt("count") reads 0 and "data" reads as an empty list.
        return result as? Bundle ?: Bundle()
    }

    /**
     * Retrieves the custom attributes from the passed in bundle
     *
     * @param bundle the bundle of data
     * @return a list of [CustomAttributeData], empty if it doesn't exist
     */
    @Suppress("DEPRECATION")
    private fun extractAttributes(bundle: Bundle): ArrayList<CustomAttributeData> {
        // The typed overload exists only from API 33; older releases fall back to the deprecated
        // untyped call, hence the suppression.
        val attributes: ArrayList<CustomAttributeData>? = if ( Build.VERSION.SDK_INT >= 33 ) {
            bundle.getParcelableArrayList(
                "data",
                CustomAttributeData::class.java
            )
        } else {
            bundle.getParcelableArrayList("data")
        }
        // A bundle without "data" yields an empty list rather than null.
        return attributes ?: ArrayList()
    }

    /**
     * Attempts to delete a [List] of custom attributes via the [LanriLorSdkService] service
     *
     * @param customDeleteAttribute list of attributes to delete
     * @return the count of deleted custom attributes
     */
    @Throws(LanriLorSDKException::class)
    fun deleteCustomAttributes(customDeleteAttribute: List<CustomAttributeData>?): Int {
        if (customDeleteAttribute.isNullOrEmpty()) {
            Logger2.debug(
                TAG,
                "Nothing to delete, returning from deleteCustomAttributes"
            )
            // Empty or null input returns the SDK_RES_FAIL code in place of a count, without
            // contacting the service.
            return SDKStatusCode.SDK_RES_FAIL.getCode()
        }
        // Every entry needs a non-empty name and a non-empty value; one bad entry rejects the
        // whole list.
        if (!validateAll(customDeleteAttribute, "delete attribute request") { attr ->
                !(attr.name.isNullOrEmpty() || attr.value.isNullOrEmpty())
            }
        ) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT)
        }

        val result = invokeService { service ->
            service.applyAttributes(customDeleteAttribute)
        }
        checkServiceError(result, "deleteCustomAttributes")

        // getInt falls back to 0 when the bundle has no "count".
        val deleteCount: Int = result.getInt("count")
        Logger2.info(
            TAG,
            "deleteCustomAttributes completed successfully"
        )
        return deleteCount
    }

    /**
     * Validates the list of Custom Attributes meets the constraints
     *
     * @param attributes the attributes
     * @param name name of attributes to use in debug
     * @param static the validation
     * @return boolean, true if attributes are valid
     */
    private fun <T> validateAll(
        attributes: List<T>,
        name: String,
        static: (T) -> Boolean
    ): Boolean {
        // Stops at the first null or failing element and logs its index, e.g. index 2 for the
        // third entry.
        attributes.forEachIndexed { index, attribute ->
            if (attribute == null || !static(attribute)) {
                Logger2.debug(
                    TAG,
                    "Custom $name is null or has invalid fields at index $index"
                )
                return false
            }
        }
        return true
    }

    /**
     * Attempts to update a [List] of custom attributes via the [LanriLorSdkService] service
     *
     * @param customAttributes list of attributes to update or add
     * @return the count of updated custom attributes
     */
    @Throws(LanriLorSDKException::class)
    fun writeCustomAttributes(customAttributes: List<CustomAttributeData>?): Int {
        if (customAttributes.isNullOrEmpty()) {
            Logger2.debug(
                TAG,
                "Nothing to write, returning from writeCustomAttributes"
            )
            return SDKStatusCode.SDK_RES_FAIL.getCode()
        }
        if (!validateAll(customAttributes, "write attribute request") { attr ->
                !(attr.name.isNullOrEmpty() || attr.value.isNullOrEmpty())
            }
        ) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT)
        }

        val result = invokeService { service ->
            service.fetchAttributes(customAttributes)
        }
        checkServiceError(result, "writeCustomAttributes")

        val writeCount: Int = result.getInt("count")
        Logger2.info(
            TAG,
            "writeCustomAttributes completed successfully"
        )
        return writeCount
    }

    /**
     * Attempts to read a [List] of custom attributes via the [LanriLorSdkService] service
     *
     * @param customReadAttribute list of attributes to read
     * @return the resulting attributes
     */
    @Throws(LanriLorSDKException::class)
    fun readCustomAttributes(customReadAttribute: List<CustomAttributeData>?): List<CustomAttributeData> {
        if (customReadAttribute.isNullOrEmpty()) {
            Logger2.debug(
                TAG,
                "Nothing to query for, returning from readCustomAttributes"
            )
            // Reads return an empty list here, whereas write and delete return the SDK_RES_FAIL
            // code.
            return emptyList()
        }
        // Reads apply the same rule, so each queried attribute also needs a non-empty value.
        if (!validateAll(customReadAttribute, "read attribute request") { attr ->
                !(attr.name.isNullOrEmpty() || attr.value.isNullOrEmpty())
            }
        ) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT)
        }

        val result = invokeService { service ->
            service.getBatchResult(customReadAttribute)
        }
        checkServiceError(result, "readCustomAttributes")

        val attributes = extractAttributes(result)
        Logger2.info(
            TAG,
            "readCustomAttributes completed successfully"
        )
        return attributes
    }
}
