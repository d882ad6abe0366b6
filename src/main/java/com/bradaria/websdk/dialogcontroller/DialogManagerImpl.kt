package com.bradaria.websdk.dialogcontroller

import android.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Manager for AlertDialog's.
 * Any AlertDialog created directly should not be show, by calling [AlertDialog.show], and should only be
 * shown by calling [showDialogWhenInForeground].
 * Caching and pause logic is encapsulated with in this class and calling [showDialogWhenInForeground]
 * shall take care of displaying the dialogs at right time.
 */
open class DialogManagerImpl(
    internal var hostVisible: Boolean = true,
    private val lifecycle: Lifecycle
) : DialogManager, LifecycleObserver {
    internal var isPaused: Boolean = false

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        isPaused = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        isPaused = false
        showPendingDialogIfReq()
    }

    /**
     * Holds only one pending dialog, so a later call replaces an earlier one that was not yet
     * shown.
     */
    private var dialogToBeShown: AlertDialog? = null
    override fun onViewDetachedFromWindow() {
        // After removal onResume no longer fires, and a pending dialog is not shown by it.
        lifecycle.removeObserver(this)
    }

    override fun showDialogWhenInForeground(dialog: AlertDialog) {
        // Shows at once only when the host is visible and not paused. Otherwise the dialog waits
        // for onResume.
        if (hostVisible && !isPaused)
            dialog.show()
        else
            dialogToBeShown = dialog
    }

    fun showPendingDialogIfReq() {
        val dialogToBeDisplayed = dialogToBeShown
        if (hostVisible && !isPaused && dialogToBeDisplayed != null) {
            dialogToBeDisplayed.show()
            // Cleared after showing so a later resume does not show it again.
            dialogToBeShown = null
        }
    }
}
