/*
 * Root model: configuration plus optional lists of policies and time windows.
 */
package com.ws1.wha.model

open class WorkHourAccessProfile(
    val configuration: Configuration,
    val policies: List<WorkAccessProfileConfigurationPolicy>?,
    val timeWindows: List<TimeWindow>?
)
