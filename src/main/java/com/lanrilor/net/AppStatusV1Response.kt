package com.lanrilor.net

import androidx.annotation.Keep

/**
 * The app status reply of the first version (any content type other than
 * "application/json;version=2"): the app's access status and the device's settings, without the
 * authentication details and the EMM flag that version 2 added.
 */
@Keep
data class AppStatusV1Response(
    val appaccessstatus: AppStatus?,
    val devicestatus: List<DeviceStatus>?,
)
