package com.lanrilor.net

data class OpAppStatusData(
    /**
     * Represents the application status.
     */
    val statusAction: Int,

    /**
     * Represents whether the application is supported or unsupported in the device.
     * The default value is [AppStatus.AppSupported].
     */
    val appStatus: AppStatus = AppStatus.AppSupported
)
