/*
 * Holds the default scheduler delay: 60 * 1000 = 60000 ms.
 */
package com.vmware.ws1.wha

internal const val ONE_MINUTE_IN_MS :Long = 60 * 1000
