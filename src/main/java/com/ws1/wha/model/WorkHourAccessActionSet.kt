/*
 * Access actions applied under a policy; holds the app access action.
 */
package com.ws1.wha.model

open class WorkHourAccessActionSet(
    val appAccess: WorkHourAccessAction
)
