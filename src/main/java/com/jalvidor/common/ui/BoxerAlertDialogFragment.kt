package com.jalvidor.common.ui

import android.app.Dialog
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.jalvidor.email.R
import com.jalvidor.common.logging.LogTags

import logging.Logger


/**
 * Simple dialog for serving multiple use warning dialogs. Register a callback for a friendlier
 * and type safe interface
 */
open class BoxerAlertDialogFragment: DialogFragment() {
    private val logTag: String = LogTags.prefixTag("BxrAltDgFrg")

    /**
     * Callback interface for the dialog's button presses
     */
    interface BoxerAlertDialogFragmentCallback {
        /**
         * Called when the user presses the positive button
         */
        fun onPositive()

        /**
         * Called when the user presses the negative button
         */
        fun onNegative()
    }

    /**
     * The callback instance passed upon a response
     */
    private var userConsentDialogCallback: BoxerAlertDialogFragmentCallback? = null

    /**
     * Title, body and labels come from arguments, so a recreated dialog rebuilds them. The
     * callback is a plain field, not saved, so after recreation it is null and the buttons only
     * dismiss until setCallbackListener is called again.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger.info(logTag, "Showing alert to user")
        val builder = AlertDialog.Builder(requireContext())

        val title = arguments?.getString(titleKey)
        // A missing body logs a warning and shows an empty message instead of failing.
        val dialogMessage = arguments?.getString(bodyKey) ?: run {
            Logger.warn(logTag, "Invalid dialog message")
            ""
        }
        // Falls back to R.string.ok when no label is stored, as with the two-string newInstance,
        // which stores only title and body.
        val positive = arguments?.getString(positiveKey) ?: requireContext().getString(R.string.ok)
        val negative = arguments?.getString(negativeKey)

        return builder.apply {
            // A missing or empty title leaves the dialog untitled; a null title resource in the
            // second factory stores no title key.
            if (!title.isNullOrEmpty()) {
                setTitle(title)
            }

            setMessage(dialogMessage)
                    .setPositiveButton(positive) { dialog, _ ->
                        userConsentDialogCallback?.onPositive()
                        // The callback runs before the dismissal.
                        dialog.dismiss()
                    }

            // The negative button appears only when a label was stored. The two-string factory
            // never stores one, so its dialog has a single OK button.
            if (!negative.isNullOrEmpty()) {
                setNegativeButton(negative) { dialog, _ ->
                    userConsentDialogCallback?.onNegative()
                    dialog.dismiss()
                }
            }
        }.create()
    }

    fun setCallbackListener(callback: BoxerAlertDialogFragmentCallback?) {
        this.userConsentDialogCallback = callback
    }

    companion object {

        @JvmStatic
        val tagKey = "BoxerAlertDialogFragment"
        @JvmStatic
        @VisibleForTesting
        val titleKey = "bundle_key_title"
        @JvmStatic
        @VisibleForTesting
        val bodyKey = "title_bundle_body"
        @JvmStatic
        @VisibleForTesting
        val positiveKey = "key_bundle_positive_button"
        @JvmStatic
        @VisibleForTesting
        val negativeKey = "key_bundle_negative_button"

        /**
         * Construct a new [BoxerAlertDialogFragment] with title and message, and the default OK button.
         *
         * @param title Dialog title
         * @param dialogBody Body message
         */
        @JvmStatic
        fun newInstance(title: String, dialogBody: String): BoxerAlertDialogFragment {
            // Initial capacity for the two keys stored below.
            val bundle = Bundle(2)
            bundle.putString(titleKey, title)
            bundle.putString(bodyKey, dialogBody)

            val fragment = BoxerAlertDialogFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Construct a new [BoxerAlertDialogFragment] with default buttons and show it.
         *
         * @param activity containing activity
         * @param title Dialog title
         * @param dialogBody Body message
         * @param positiveButton Label for the positive button
         * @param negativeButton Label for the negative button
         * @param dialogCallback callback notified of the button the user pressed
         */
        @JvmStatic
        fun newInstance(activity: FragmentActivity, @StringRes title: Int?,
                                               @StringRes dialogBody: Int, @StringRes positiveButton: Int = R.string.response_yes,
                                               @StringRes negativeButton: Int = R.string.response_no,
                                               dialogCallback: BoxerAlertDialogFragmentCallback? = null): BoxerAlertDialogFragment {
            val dialogFragment = BoxerAlertDialogFragment()
            // Capacity for the four keys stored at most; the title key may be left out.
            val bundle = Bundle(4)
            if (title != null) {
                bundle.putString(titleKey, activity.getString(title))
            }
            bundle.putString(bodyKey, activity.getString(dialogBody))
            bundle.putString(positiveKey, activity.getString(positiveButton))
            bundle.putString(negativeKey, activity.getString(negativeButton))
            // Set before show so the first button press can reach it.
            dialogFragment.setCallbackListener(dialogCallback)
            dialogFragment.arguments = bundle
            // This factory also shows the dialog under tagKey, while the other only builds it.
            // Callers must not call show again.
            dialogFragment.show(activity.supportFragmentManager, tagKey)
            return dialogFragment
        }
    }
}
