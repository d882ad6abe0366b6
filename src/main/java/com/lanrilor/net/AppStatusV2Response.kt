/*
 * Response model read by Gson; two properties map from differently named JSON keys, and @Keep
 * preserves names for reflection.
 */
package com.lanrilor.net

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppStatusV2Response(
    val appaccessstatus: AppStatus?,
    val devicestatus: List<DeviceStatus>,
    @field:SerializedName("authentication")
    val auth: Authentication,
    @field:SerializedName("isemmmanagementrequired")
    val isemmrequired: Boolean = false,
)
