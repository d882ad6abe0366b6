package com.vmware.ws1.wha

/**
 * This interface facilitates to determine whether
 * to block or unblock
 * the application to be opened
 */
interface BlockController {

    /**
     * @return whether or not the application may be blocked
     */
    fun applicationBlockAllowed(): Boolean
}
