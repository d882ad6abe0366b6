package eventdialog

import android.content.res.Resources
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.jalvidor.common.ui.BoxerAlertDialogFragment

/**
 * The event editor's message and confirm dialogs (RedesignedEditEventFragment): the app's
 * [BoxerAlertDialogFragment] (a title, a message and one or two buttons, kept in its arguments),
 * under the factories and the [Callback] the editor calls.
 */
class EventAlertDialog : BoxerAlertDialogFragment() {

    /** Told which button was pressed. */
    interface Callback : BoxerAlertDialogFragmentCallback {
        fun onPositiveClick()

        fun onNegativeClick()

        override fun onPositive() = onPositiveClick()

        override fun onNegative() = onNegativeClick()
    }

    fun setCallback(callback: Callback?) {
        setCallbackListener(callback)
    }

    companion object {
        private const val CONFIRM_TAG = "EventAlertDialog"

        /** No negative label, no negative button. */
        private fun create(title: String, message: String, positive: String, negative: String?) =
                EventAlertDialog().apply {
                    arguments = Bundle(4).apply {
                        putString(titleKey, title)
                        putString(bodyKey, message)
                        putString(positiveKey, positive)
                        putString(negativeKey, negative)
                    }
                }

        /** An error message with an OK button. */
        @JvmStatic
        fun newErrorDialog(title: String, message: String): EventAlertDialog =
                create(title, message, Resources.getSystem().getString(android.R.string.ok), null)

        /** A message with one button of the given label. */
        @JvmStatic
        fun newInfoDialog(activity: FragmentActivity, title: String, message: String, @StringRes button: Int): EventAlertDialog =
                create(title, message, activity.getString(button), null)

        /** Shows a confirm dialog with the two button labels (under [tag]); the press is told to [callback]. */
        @JvmStatic
        @JvmOverloads
        fun showConfirmDialog(activity: FragmentActivity, title: String, message: String,
                              @StringRes positive: Int, @StringRes negative: Int, callback: Callback,
                              tag: String = CONFIRM_TAG) {
            create(title, message, activity.getString(positive), activity.getString(negative))
                    .apply { setCallback(callback) }
                    .show(activity.supportFragmentManager, tag)
        }
    }
}
