package com.vmware.ws1.wha.ui

/**
 * getBlockUI may return null; allowApplicationBlock is queried as a separate check.
 */
interface UIProvider {
    fun getBlockUI(): BlockUI?

    /*
     * Specifies whether the app is allowed to show the Block UI.
     */
    fun allowApplicationBlock(): Boolean
}
