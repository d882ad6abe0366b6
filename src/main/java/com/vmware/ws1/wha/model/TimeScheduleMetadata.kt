/*
 * Holds a date format string and a time format string, both read-only.
 */
package com.vmware.ws1.wha.model

open class TimeScheduleMetadata(
        val dateFormat: String,
        val timeFormat: String
)
