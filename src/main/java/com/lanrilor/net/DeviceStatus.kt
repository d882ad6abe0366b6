/*
 * One device setting as a name and value, both strings.
 */
package com.lanrilor.net

import androidx.annotation.Keep

@Keep
data class DeviceStatus(val setting: String, val value: String)
