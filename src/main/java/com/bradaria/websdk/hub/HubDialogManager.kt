/*
 * Extends the dialog manager so that changes in host visibility can be pushed in through
 * VisibilityListener.
 */
package com.bradaria.websdk.hub

import androidx.lifecycle.Lifecycle
import com.bradaria.websdk.dialogcontroller.DialogManagerImpl
import webviewdelegate.VisibilityListener

class HubDialogManager(visible: Boolean = true, lifecycle: Lifecycle) : DialogManagerImpl(visible, lifecycle), VisibilityListener {

    /**
     * Visibility is updated before the pending-dialog check, so the check runs against the new
     * value.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        setHostVisible(visible)
        showPendingDialogIfReq()
    }
}
