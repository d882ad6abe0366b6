/*
 * Sets a message's HMAC header from the enrollment's current HMAC, package name and uuid, through
 * HMACHeader's chained calls.
 */
package com.vmware.ws1.lorvemex.uem

import com.lanrilor.net.BaseMessage
import com.lanrilor.net.HMACHeader

fun BaseMessage.setHMAC(enrollmentInfo: EnrollmentInfo) {
    hmacHeader = HMACHeader.a()
        .k(enrollmentInfo.HMAC)
        .f(enrollmentInfo.packageName)
        .e(enrollmentInfo.uuid)
        .a()
}
