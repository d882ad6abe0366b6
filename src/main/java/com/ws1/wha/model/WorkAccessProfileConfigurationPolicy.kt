/*
 * Actions for one category, with an integer priority among policies.
 */
package com.ws1.wha.model

open class WorkAccessProfileConfigurationPolicy(
    val category: String,
    val scheduledActions: WorkHourAccessActionSet,
    val priority: Int
)
