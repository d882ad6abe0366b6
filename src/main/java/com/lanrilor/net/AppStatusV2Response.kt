package com.lanrilor.net

import androidx.annotation.Keep
import bj0.c_2

@Keep
data class AppStatusV2Response(
    val appaccessstatus: AppStatus?,
    val devicestatus: List<DeviceStatus>,
    @field:c_2("authentication")
    val auth: Authentication,
    @field:c_2("isemmmanagementrequired")
    val isemmrequired: Boolean = false,
)
