/*
 * Attaches an HMAC header to a network message, built from the enrollment info's HMAC key, its
 * package name as the group and its UUID as the device UID.
 */
package com.ws1.lorvemex.uem;

import com.lanrilor.net.BaseMessage;
import com.lanrilor.net.HMACHeader;

import annotations.NonNull;

public final class ExtensionsKt {
    public static final void setHMAC(@NonNull BaseMessage message, @NonNull EnrollmentInfo enrollmentInfo) {
        message.setHMACHeader(new HMACHeader.Builder()
                .setKey(enrollmentInfo.getHMAC())
                .setGroup(enrollmentInfo.getPackageName())
                .setDeviceUID(enrollmentInfo.getUuid())
                .build());
    }
}
