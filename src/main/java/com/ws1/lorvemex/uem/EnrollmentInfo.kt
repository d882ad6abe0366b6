/*
 * Holds a device's enrollment details, with the HMAC produced by a supplied function.
 */
package com.ws1.lorvemex.uem

import com.ws1.lorvemex.model.DeviceType

data class EnrollmentInfo(
    val serverURL: String,
    val groupID: String,
    val uuid: String,
    val deviceType: DeviceType,
    val packageName: String,
    val hmac: () -> ByteArray
) {
    /**
     * Invokes the function on every call, so the bytes are produced anew each time.
     */
    fun getHMAC(): ByteArray? = hmac.invoke()
}
