/*
 * Decides whether the foreground activity may be blocked, and holds an optional custom BlockUI
 * that callers set, read and clear.
 */
package com.vmware.ws1.wha

import android.app.Activity

import com.vmware.ws1.wha.ui.BlockUI

class UIProviderImpl(
        private val activityLifecycleDelegate: ActivityLifecycleDelegate
) : MutableUIProvider {

    /**
     * Null until withBlockUI is called and again after clearBlockUI; getBlockUI returns it as it
     * is.
     */
    private var blockUIDelegate: BlockUI? = null

    /**
     * An app in the background is never blocked. A foreground activity that implements
     * BlockController decides for itself. Any other foreground activity may be blocked.
     */
    override fun allowApplicationBlock(): Boolean {
        if (!activityLifecycleDelegate.isInForeground()) return false

        val activity = activityLifecycleDelegate.foregroundActivity()

        return if (activity is BlockController) {
            activity.applicationBlockAllowed()
        } else {
            true
        }
    }

    override fun clearBlockUI() {
        blockUIDelegate = null
    }

    override fun getBlockUI(): BlockUI? {
        return blockUIDelegate
    }

    override fun withBlockUI(blockUIDelegate: BlockUI) {
        this.blockUIDelegate = blockUIDelegate
    }

}
