package com.vmware.ws1.wha.workingstatus

/**
 * This enum represents if the user is allowed to work or not.
 */
enum class Status {
    /**
     * User is allow to work.
     */
    WORKING,

    /**
     * Working status of the user is unknown for valid reasons.
     */
    UNKNOWN,

    /**
     * User is not allow to work.
     */
    NOT_WORKING
}
