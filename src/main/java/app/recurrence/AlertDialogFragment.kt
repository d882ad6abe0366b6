/*
 * Builds a modal alert dialog whose title, message and button labels travel in the fragment's
 * argument Bundle, and reports button presses and cancellation to an optional listener. The
 * companion factories resolve string resource ids into text and funnel down to
 * createWithCharSequences, which fills the Bundle, attaches the listener and shows the fragment.
 * The newInstance variants only return an unshown fragment with arguments set. onCreateDialog
 * reads the same keys back when the dialog is built, so the keys written by the factories and
 * those read there must match.
 */
package app.recurrence

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import logging.Logger
import v.e1_2
import v.k1_2

/**
 * A simple [DialogFragment] that sets the title and the message (String),
 * the positive button (String or Spannable)
 * and up to 1 negative button (String or Spannable)
 */
class AlertDialogFragment : DialogFragment() {

    /**
     * Prefixed tag used for the verbose and warning logs written in onCreateDialog.
     */
    private val logTag = LogTags.prefixTag("BxrAltDgFrg")

    /**
     * onPositive comes only from the positive button, while onNegative comes from the negative
     * button and also from cancellation.
     */
    interface ActionListener {
        fun onPositive()

        fun onNegative()
    }

    /**
     * Held only in this field and not in the arguments, so a recreated fragment has no listener
     * until one is assigned again; every call uses a safe call, so with no listener a press just
     * dismisses.
     */
    @k1_2
    var listener : ActionListener? = null

    fun assignListener(actionListener: ActionListener?) {
        listener = actionListener
    }

    /** [assignListener] under the name ComposeActivity calls when it restores the dialog. */
    fun setActionListener(actionListener: ActionListener?) = assignListener(actionListener)

    /**
     * Cancelling, such as pressing back, is reported as onNegative, so a listener cannot tell it
     * apart from the negative button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onNegative()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger.verbose(logTag, "Showing alert to user")
        val builder = AlertDialog.Builder(requireContext())

        // A missing or empty title leaves the dialog without a title.
        val title = arguments?.getString(KEY_TITLE)
        // A missing body is logged, and the dialog still shows with an empty message.
        val dialogMessage = arguments?.getString(KEY_BODY) ?: run {
            Logger.warn(logTag, "Invalid dialog message")
            ""
        }
        // Falls back to R.string.ok when the key is absent; for example, newInstanceWithText
        // stores only title and body, so its dialog gets a single OK button. getCharSequence keeps
        // Spannable styling and also reads values stored with putString.
        val positiveButton = arguments?.getCharSequence(KEY_POSITIVE_BUTTON)
                ?: requireContext().getString(R.string.ok)
        // Null or empty means no negative button is added, so newInstanceWithText and
        // newInstanceWithBodyRes produce one-button dialogs.
        val negativeButton = arguments?.getCharSequence(KEY_NEGATIVE_BUTTON)

        if (title != null && title.isNotEmpty()) {
            builder.setTitle(title)
        }

        // The listener is notified before the dialog is dismissed.
        builder.setMessage(dialogMessage).setPositiveButton(positiveButton) { dialog, _ ->
            listener?.onPositive()
            dialog.dismiss()
        }

        if (negativeButton != null && negativeButton.isNotEmpty()) {
            builder.setNegativeButton(negativeButton) { dialog, _ ->
                listener?.onNegative()
                dialog.dismiss()
            }
        }

        return builder.create().apply {
            // Taps outside do not close the dialog, so it ends only through a button or a cancel
            // such as back.
            setCanceledOnTouchOutside(false)
        }
    }

    companion object {

        /**
         * Creates an alert dialog with title, message and positive button.
         *
         * @param [activity] Activity context
         * @param [title] Title for the alert
         * @param [dialogBody] Message to be shown in the alert
         * @param [positiveButton] Title to use for the "yes" button
         */
        @JvmStatic
        fun newInstanceWithBodyRes(activity: FragmentActivity,
                                   title: String,
                                   dialogBody: String,
                                   @e1_2 positiveButton: Int = R.string.response_yes): AlertDialogFragment {
            // The number passed to Bundle is only a capacity hint and does not limit the entries.
            val args = Bundle(3).apply {
                putString(KEY_TITLE, title)
                putString(KEY_BODY, dialogBody)
                // The label is resolved to a String now, using the activity, rather than when the
                // dialog is built.
                putString(KEY_POSITIVE_BUTTON, activity.getString(positiveButton))
            }
            // The fragment is not shown here, so the caller must show it and may assign a
            // listener.
            return AlertDialogFragment().apply { arguments = args }
        }

        @JvmStatic
        fun newInstanceWithText(title: String,
                                dialogBody: String): AlertDialogFragment {
            val args = Bundle(2).apply {
                putString(KEY_TITLE, title)
                putString(KEY_BODY, dialogBody)
            }
            return AlertDialogFragment().apply { arguments = args }
        }

        /** [newInstanceWithText] under the name ComposeActivity calls. */
        @JvmStatic
        fun newInstance(title: String, dialogBody: String): AlertDialogFragment =
            newInstanceWithText(title, dialogBody)

        /** [createWithTag] (shown under the fragment tag) under the name ComposeActivity calls. */
        @JvmStatic
        fun createAndShow(activity: FragmentActivity,
                          @e1_2 titleId: Int?,
                          @e1_2 messageId: Int,
                          @e1_2 positiveId: Int,
                          @e1_2 negativeId: Int,
                          listener: ActionListener?): AlertDialogFragment =
            createWithTag(activity, titleId, messageId, positiveId, negativeId, listener)

        /** [createWithCharSequences] under the name LinkOpener calls. */
        @JvmStatic
        fun newInstanceWithCharSequences(activity: FragmentActivity,
                                         title: String?,
                                         message: String,
                                         positiveButton: CharSequence,
                                         negativeButton: CharSequence,
                                         listener: ActionListener?,
                                         tag: String): AlertDialogFragment =
            createWithCharSequences(activity, title, message, positiveButton, negativeButton, listener, tag)

        /**
         * These keys stay private and are exposed through the getters below, which the factories
         * also use.
         */
        private const val KEY_TITLE = "bundle_key_title"
        private const val KEY_BODY = "title_bundle_body"
        private const val KEY_POSITIVE_BUTTON = "key_bundle_positive_button"
        private const val KEY_NEGATIVE_BUTTON= "key_bundle_negative_button"

        /**
         * Default fragment-manager tag used by createWithTag and createWithMessage.
         */
        private const val TAG = "BoxerAlertDialogFragment"

        @JvmStatic
        @get:k1_2
        val bodyKey get() = KEY_BODY
        @JvmStatic
        @get:k1_2
        val negativeKey get() = KEY_NEGATIVE_BUTTON
        @JvmStatic
        @get:k1_2
        val positiveKey get() = KEY_POSITIVE_BUTTON
        @JvmStatic
        @get:k1_2
        val titleKey get() = KEY_TITLE
        @JvmStatic
        val fragmentTag get() = TAG

        @JvmStatic
        @JvmOverloads
        fun createWithTag(activity: FragmentActivity,
                          @e1_2 titleId: Int?,
                          @e1_2 messageId: Int,
                          @e1_2 positiveId: Int = R.string.response_yes,
                          @e1_2 negativeId: Int = R.string.response_no,
                          listener: ActionListener ?= null,
                          tag: String = fragmentTag): AlertDialogFragment {
            val title = titleId?.let { activity.getString(it) }
            val message = activity.getString(messageId)

            return createWithMessageTag(activity, title, message, positiveId, negativeId, listener, tag)
        }

        @JvmStatic
        fun createWithMessage(activity: FragmentActivity,
                            title: String?,
                            message: String,
                            @e1_2 positiveId: Int = R.string.response_yes,
                            @e1_2 negativeId: Int = R.string.response_no,
                            listener: ActionListener ?= null): AlertDialogFragment {

            // Same as createWithMessageTag, but always shown under fragmentTag.
            return createWithMessageTag(activity, title, message, positiveId, negativeId, listener, fragmentTag)
        }

        @JvmStatic
        fun createWithMessageTag(activity: FragmentActivity,
                                 title: String?,
                                 message: String,
                                 @e1_2 positiveId: Int = R.string.response_yes,
                                 @e1_2 negativeId: Int = R.string.response_no,
                                 listener: ActionListener ?= null,
                                 tag: String): AlertDialogFragment {
            // Both ids are resolved, so this path yields two buttons unless a resolved string is
            // empty, in which case onCreateDialog omits the negative one.
            val positive = activity.getString(positiveId)
            val negative = activity.getString(negativeId)

            return createWithCharSequences(activity, title, message, positive, negative, listener, tag)
        }

        // Builds the dialog and shows it right away under the given tag
        @JvmStatic
        fun createWithCharSequences(activity: FragmentActivity,
                          title: String?,
                          message: String,
                          positiveButton: CharSequence,
                          negativeButton: CharSequence,
                          listener: ActionListener ?= null,
                          tag: String): AlertDialogFragment {

            // Shared end point of the showing factories; it returns the fragment after show has
            // been requested.
            val alertDialogFragment = AlertDialogFragment()
            val args = Bundle(4).apply {
                // An empty title is not stored, so onCreateDialog finds no title key and sets no
                // title.
                if (title != null && title.isNotEmpty()) {
                    putString(titleKey, title)
                }
                putString(bodyKey, message)
                putCharSequence(positiveKey, positiveButton)
                putCharSequence(negativeKey, negativeButton)
            }
            // The listener is attached before show, so it is in place by the time the dialog's
            // buttons exist.
            alertDialogFragment.assignListener(listener)
            alertDialogFragment.arguments = args
            // show adds the fragment through the activity's supportFragmentManager under the tag,
            // and the dialog itself is built later in onCreateDialog.
            alertDialogFragment.show(activity.supportFragmentManager, tag)
            return alertDialogFragment
        }
    }
}
