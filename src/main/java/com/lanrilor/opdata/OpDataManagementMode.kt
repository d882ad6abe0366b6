/*
 * Defines the operational data management modes, each with the string used for it on the wire, and
 * a factory that turns an anchor app enrollment state into one of these modes. The when has no
 * else branch, so a new enrollment state value will not compile until it is mapped here.
 */
package com.lanrilor.opdata

import com.lanrilor.sdk.AnchorAppEnrollmentState

/**
 * Maps an anchor app enrollment state to operational data management mode
 */
enum class OpDataManagementMode (val wireValue: String){
    AE_WORK_MANAGED_DO("workmanaged"),
    AE_WORK_PROFILE_PO("workprofile"),
    AE_COPE_WORK_MANAGED("cope_workmanaged"),
    AE_COPE_WORK_PROFILE("cope_workprofile"),
    KNOX("knox"),
    KNOX_PLAY_FOR_WORK("knoxplayforwork"),
    AOSP("aosp"),
    LEGACY_ENROLLED("legacy"),
    REGISTERED("registered"),
    STAND_ALONE("standalone"),
    CONSUMER("consumer"),
    UNKNOWN("unknown");

    companion object Factory {
        @Throws(Exception::class)
        fun fromEnrollmentState(enrollmentState: AnchorAppEnrollmentState): OpDataManagementMode {
            return when(enrollmentState) {
                AnchorAppEnrollmentState.DEVICE_OWNER -> AE_WORK_MANAGED_DO
                AnchorAppEnrollmentState.PROFILE_OWNER -> AE_WORK_PROFILE_PO
                AnchorAppEnrollmentState.DEVICE_OWNER_COPE -> AE_COPE_WORK_MANAGED
                AnchorAppEnrollmentState.PROFILE_OWNER_COPE -> AE_COPE_WORK_PROFILE
                AnchorAppEnrollmentState.KNOX -> KNOX
                AnchorAppEnrollmentState.KNOX_PLAY_FOR_WORK -> KNOX_PLAY_FOR_WORK
                AnchorAppEnrollmentState.AOSP -> AOSP
                AnchorAppEnrollmentState.LEGACY_ENROLLED -> LEGACY_ENROLLED
                AnchorAppEnrollmentState.HUB_REGISTERED -> REGISTERED
                // Unenrolled and unknown states have no reporting mode, so the factory throws a
                // plain Exception naming the state, for example "Invalid operational data
                // enrollment mode for reporting: UNENROLLED".
                AnchorAppEnrollmentState.UNENROLLED -> throw Exception("Invalid operational data enrollment mode for reporting: ${enrollmentState.name}")
                AnchorAppEnrollmentState.UNKNOWN -> throw Exception("Invalid operational data enrollment mode for reporting: ${enrollmentState.name}")
            }
        }
    }
}
