/*
 * Makes a custom snackbar's message and action available to accessibility services by walking down
 * the Material snackbar's view tree.
 */
package app.extensions

import android.view.accessibility.AccessibilityEvent
import com.lanrilor.pelmetra.ui.components.Button
import com.lanrilor.pelmetra.ui.components.snackbar.SnackbarMessageView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import app.snackbar.CustomSnackbar

/**
 * Moves accessibility focus to the snackbar's action button and describes it together with the message.
 */
fun announceSnackbar(
    snackbar: CustomSnackbar
) {
    val actualSnackbar = snackbar.materialSnackbar
    val snackbarLayout = actualSnackbar?.view as? Snackbar.SnackbarLayout
    // The content layout is expected as the first child, with the message view at index 0 and the
    // action button at index 1; any type mismatch leaves a null, and then nothing is sent.
    val snackbarContentLayout = snackbarLayout?.getChildAt(0) as? SnackbarContentLayout
    val text = (snackbarContentLayout?.getChildAt(0) as? SnackbarMessageView)?.text

    val actionButton = snackbarContentLayout?.getChildAt(1) as? Button
    actionButton?.apply {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        // The message is put before the button's own label, so the action is read out together
        // with its message.
        contentDescription = "$text , ${this.text}"
    }
}
