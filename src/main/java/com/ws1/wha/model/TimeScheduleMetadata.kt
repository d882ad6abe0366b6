/*
 * Date and time format strings held by a profile's configuration.
 */
package com.ws1.wha.model

open class TimeScheduleMetadata(
    val dateFormat: String,
    val timeFormat: String
)
