/*
 * Enrollment values used for requests; HMAC calls the hmac function on each read instead of
 * storing bytes.
 */
package com.vmware.ws1.lorvemex.uem

import com.vmware.ws1.lorvemex.model.DeviceType

data class EnrollmentInfo(
    val serverURL: String,
    val groupID: String,
    val uuid: String,
    val deviceType: DeviceType,
    val packageName: String,
    val hmac:() -> ByteArray?) {

    val HMAC : ByteArray? get() = hmac()
}
