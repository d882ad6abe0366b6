package app.recurrence

import android.content.Context
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog

import app.ui.binding.DialogLoadingBinding

import kotlin.jvm.JvmStatic

/**
 * Builds dialogs over the loading layout. By default they cannot be cancelled.
 */
object LoadingDialog {

    /**
     * @param message The message that should appear under the progress bar.
     */
    @JvmStatic
    fun createDialog(context: Context, message: String, isCancelable: Boolean = false): AlertDialog {
        val binding = DialogLoadingBinding.inflate(LayoutInflater.from(context))
        binding.message.text = message

        // With isCancelable false, neither the back key nor an outside touch dismisses the dialog.
        return AlertDialog.Builder(context)
            .setView(binding.root)
            .setCancelable(isCancelable)
            .create()
    }

    /**
     * @param message The message that should appear under the progress bar.
     */
    @Suppress("unused")
    @JvmStatic
    fun showLoadingDialog(context: Context, message: String, isCancelable: Boolean = false): AlertDialog =
        createDialog(context, message, isCancelable).apply {
            // Shown at once. The caller keeps the returned dialog so it can dismiss it later.
            show()
        }

}
