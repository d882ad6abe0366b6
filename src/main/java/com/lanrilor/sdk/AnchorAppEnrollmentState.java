package com.lanrilor.sdk;

/**
 * How the device is enrolled, as the anchor app reports it (by constant name).
 */
public enum AnchorAppEnrollmentState {
    UNKNOWN,
    UNENROLLED,
    HUB_REGISTERED,
    LEGACY_ENROLLED,
    DEVICE_OWNER,
    PROFILE_OWNER,
    DEVICE_OWNER_COPE,
    PROFILE_OWNER_COPE,
    KNOX,
    KNOX_PLAY_FOR_WORK,
    AOSP
}
