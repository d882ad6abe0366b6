package com.vmware.ws1.wha.model

/**
 * Holds only the appAccess action.
 */
open class WorkHourAccessActionSet(
        val appAccess: WorkHourAccessAction)
