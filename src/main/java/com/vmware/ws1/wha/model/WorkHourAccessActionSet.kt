/*
 * Wraps a single app access action in a set type.
 */
package com.vmware.ws1.wha.model

import com.ws1.wha.model.WorkHourAccessAction

open class WorkHourAccessActionSet(
        val appAccess: WorkHourAccessAction)
