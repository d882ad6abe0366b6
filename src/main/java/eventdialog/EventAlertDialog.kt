package eventdialog

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * The event editor's message and confirm dialogs (RedesignedEditEventFragment): a title, a message
 * and one or two buttons; a button press is told to the [Callback] set on it. Arguments are kept in
 * the fragment's bundle as BoxerAlertDialogFragment keeps them.
 */
class EventAlertDialog : DialogFragment() {

    /** Told which button was pressed. */
    interface Callback {
        fun onPositiveClick()

        fun onNegativeClick()
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(KEY_TITLE))
                .setMessage(args.getString(KEY_MESSAGE))
                .setPositiveButton(args.getInt(KEY_POSITIVE, android.R.string.ok)) { _, _ ->
                    callback?.onPositiveClick()
                }
        val negative = args.getInt(KEY_NEGATIVE, 0)
        if (negative != 0) {
            builder.setNegativeButton(negative) { _, _ -> callback?.onNegativeClick() }
        }
        return builder.create()
    }

    companion object {
        private const val KEY_TITLE = "key_title"
        private const val KEY_MESSAGE = "key_message"
        private const val KEY_POSITIVE = "key_positive"
        private const val KEY_NEGATIVE = "key_negative"
        private const val CONFIRM_TAG = "EventAlertDialog"

        private fun create(title: String, message: String, @StringRes positive: Int, @StringRes negative: Int) =
                EventAlertDialog().apply {
                    arguments = Bundle(4).apply {
                        putString(KEY_TITLE, title)
                        putString(KEY_MESSAGE, message)
                        putInt(KEY_POSITIVE, positive)
                        putInt(KEY_NEGATIVE, negative)
                    }
                }

        /** An error message with an OK button. */
        @JvmStatic
        fun newErrorDialog(title: String, message: String): EventAlertDialog =
                create(title, message, android.R.string.ok, 0)

        /** A message with one button of the given label. */
        @JvmStatic
        fun newInfoDialog(activity: FragmentActivity, title: String, message: String, @StringRes button: Int): EventAlertDialog =
                create(title, message, button, 0)

        /** Shows a confirm dialog with the two button labels (under [tag]); the press is told to [callback]. */
        @JvmStatic
        @JvmOverloads
        fun showConfirmDialog(activity: FragmentActivity, title: String, message: String,
                              @StringRes positive: Int, @StringRes negative: Int, callback: Callback,
                              tag: String = CONFIRM_TAG) {
            create(title, message, positive, negative).apply { setCallback(callback) }
                    .show(activity.supportFragmentManager, tag)
        }
    }
}
