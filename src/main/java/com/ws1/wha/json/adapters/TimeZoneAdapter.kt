/*
 * Moshi adapter converting time zone strings to and from TimeZone; unrecognized strings decode to
 * UNKNOWN instead of failing.
 */
package com.ws1.wha.json.adapters

import com.ws1.wha.model.TimeZone
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TimeZoneAdapter {

    @FromJson
    fun fromJson(type: String): TimeZone {
        return when (type) {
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
            // Reads back as UNKNOWN through the fromJson else branch, so the round trip is stable.
            TimeZone.UNKNOWN -> "unknown_timezone"
        }
    }
}
