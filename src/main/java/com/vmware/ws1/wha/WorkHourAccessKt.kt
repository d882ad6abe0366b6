/*
 * Log tag used by WorkHourAccess's Logger calls; files that declare a private TAG shadow it.
 */
package com.vmware.ws1.wha

internal const val TAG = "WorkHourAccess"
