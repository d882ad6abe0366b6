/*
 * Moshi adapter that maps "utc" and "device" to TimeZone. Any other string, including one in a
 * different case, reads as UNKNOWN.
 */
package com.vmware.ws1.wha.json.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.ws1.wha.model.TimeZone

class TimeZoneAdapter {
    @FromJson
    fun fromJson(value: String): TimeZone {
        return when (value) {
            "utc" -> TimeZone.UTC
            "device" -> TimeZone.DEVICE
            else -> TimeZone.UNKNOWN
        }
    }

    @ToJson
    fun toJson(type: TimeZone): String {
        return when (type) {
            TimeZone.UTC -> "utc"
            TimeZone.DEVICE -> "device"
            // UNKNOWN is written as "unknown_timezone", which reads back as UNKNOWN.
            TimeZone.UNKNOWN -> "unknown_timezone"
        }
    }
}
