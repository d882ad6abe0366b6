/*
 * Media controller that hides itself on the back key and does not let that key go any further.
 * dispatchKeyEvent consumes every back event. From Android P on, an unhandled-key listener also
 * hides the controller when the back key is released.
 */
package com.lanrilor.contentviewer.polarisView.mediaview.streamview

import android.app.Activity
import android.os.Build
import android.view.KeyEvent
import android.widget.MediaController
import androidx.annotation.VisibleForTesting

open class VideoViewController(activity: Activity) : MediaController(activity) {

    init{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            addOnUnhandledKeyEventListener { v, event -> handleBackKeyEvent(event) }
        }
    }

    @VisibleForTesting
    open fun handleBackKeyEvent(event: KeyEvent): Boolean {
        // Only the release counts, so a back press alone returns false and stays unhandled.
        if (event.keyCode == KeyEvent.KEYCODE_BACK &&
            event.action == KeyEvent.ACTION_UP) {
            hide()
            return true
        }
        return false
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            hide()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

}
