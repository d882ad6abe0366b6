/*
 * Root profile: a required configuration plus nullable lists of policies and time windows.
 */
package com.vmware.ws1.wha.model

open class WorkHourAccessProfile(
        val configuration: Configuration,
        val policies: List<WorkAccessProfileConfigurationPolicy>?,
        val timeWindows: List<TimeWindow>?
)
