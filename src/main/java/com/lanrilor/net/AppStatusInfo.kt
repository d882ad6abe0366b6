package com.lanrilor.net

import androidx.annotation.Keep
import com.lanrilor.sdk.emm.State
import emm.status.AppEMMStatus

/**
 * What the app status endpoint says about this app and device, read from either version of the
 * reply: the app's access status, the device's enrollment status and staging flag (from the
 * device settings, matched without regard to case), and whether the console requires the device
 * to be managed (version 2 only; version 1 never requires it).
 */
@Keep
class AppStatusInfo private constructor(
    appAccessStatus: AppStatus?,
    deviceSettings: List<DeviceStatus>?,
    val isEMMRequired: Boolean,
    val authentication: Authentication?,
) {

    constructor(response: AppStatusV2Response) : this(
        response.appaccessstatus,
        response.devicestatus,
        response.isemmrequired,
        response.auth,
    )

    constructor(response: AppStatusV1Response) : this(
        response.appaccessstatus,
        response.devicestatus,
        false,
        null,
    )

    /** The app's access status; Unknown when the reply had none. */
    val appStatus: AppStatus = appAccessStatus ?: AppStatus.Unknown

    /** The device's enrollment status; NotAvailable when the reply did not report it. */
    val deviceEnrollmentStatus: EnrollmentStatus =
        settingValue(deviceSettings, ENROLLMENT_STATUS_KEY)?.let { EnrollmentStatus.getStatus(it) }
            ?: EnrollmentStatus.NotAvailable

    /** True only for the value "true" (any case) of the staging setting. */
    val isDeviceStagingEnabled: Boolean =
        settingValue(deviceSettings, IS_DEVICE_STAGING_ENABLED_KEY).equals("true", ignoreCase = true)

    /** True only for the value "true" (any case) of the managed setting. */
    val isManaged: Boolean = settingValue(deviceSettings, IS_MANAGED_KEY).equals("true", ignoreCase = true)

    /**
     * The device's EMM state as the app sees it: managed or unmanaged, and whether the app may
     * run, which it may unless the console requires management and the device is not managed.
     */
    val emmStatus: AppEMMStatus =
        AppEMMStatus(if (isManaged) State.MANAGED else State.UNMANAGED, isManaged || !isEMMRequired)

    override fun toString(): String =
        "AppStatusInfo(appStatus=$appStatus, deviceEnrollmentStatus=$deviceEnrollmentStatus, " +
            "isDeviceStagingEnabled=$isDeviceStagingEnabled, isManaged=$isManaged, isEMMRequired=$isEMMRequired)"

    private companion object {
        const val ENROLLMENT_STATUS_KEY = "enrollmentstatus"
        const val IS_DEVICE_STAGING_ENABLED_KEY = "isdevicestagingenabled"
        const val IS_MANAGED_KEY = "ismanaged"

        fun settingValue(settings: List<DeviceStatus>?, key: String): String? =
            settings?.firstOrNull { it.setting.equals(key, ignoreCase = true) }?.value
    }
}
