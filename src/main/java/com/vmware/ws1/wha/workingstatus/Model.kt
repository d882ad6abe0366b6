package com.vmware.ws1.wha.workingstatus

/**
 * Extension method to check if data is valid based on the expiration time
 *
 * @return True if data is present and expiration time is later than current time otherwise false
 */
internal fun WorkingStatus?.isValid(): Boolean = this?.let {
    // An expiration equal to the current time still counts as valid.
    it.expiration >= System.currentTimeMillis()
} ?: false
