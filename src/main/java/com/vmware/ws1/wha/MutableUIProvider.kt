package com.vmware.ws1.wha

import com.vmware.ws1.wha.ui.BlockUI
import com.vmware.ws1.wha.ui.UIProvider

/**
 * Lets the block UI be supplied or removed after creation.
 */
interface MutableUIProvider : UIProvider {

    /**
     * @param blockUIDelegate -> An delegate that can influence whether or not the user is
     * allowed to use the current application.
     */
    fun withBlockUI(blockUIDelegate: BlockUI)

    fun clearBlockUI()
}
