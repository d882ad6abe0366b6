package app.recurrence

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import annotation2.Keep2
import annotation2.StringRes

import app.lifecycle.richTextMode
import app.logging11.Logger2

import androidx.core.os.bundleOf

import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.ui.SecureEditText
import com.jalvidor.email.R
import com.jalvidor.unified.utils.RichTextModes

import kotlin.jvm.JvmStatic

/**
 * General class for showing a two-field alert dialog.
 * The user shall provide the dialog title and an action that should be performed
 * when the positive button is clicked.
 */
class EditTextAlertDialogFragment : DialogFragment() {

    /**
     * Used only for log output; the fragment tag exposed by the companion is a separate string.
     */
    private val logTag = LogTags.prefixTag("BxrAltDgWithETFrg")

    /**
     * Both fields are built in onCreateDialog, and onSaveInstanceState reads them, so the dialog
     * must have been created before state is saved.
     */
    @Keep2
    lateinit var linkEditText: SecureEditText

    @Keep2
    lateinit var urlEditText: SecureEditText

    /**
     * Set by newInstance or setOnPositiveButtonClick and kept only in memory. The arguments bundle
     * does not carry it.
     */
    @Keep2
    lateinit var positiveButtonClickAction: (String?, String)  -> Unit

    /**
     * Sets the listener for the positive button click.
     * This should be set after the self construction and before trying to show the fragment.
     *
     * @param onPositiveButtonClick The function that should be called on pressing the positive button.
     */
    fun setOnPositiveButtonClick(onPositiveButtonClick: (String?, String) -> Unit)
        { positiveButtonClickAction = onPositiveButtonClick }

    /**
     * Standard call for showing the dialog
     */
    override fun onCreateDialog(bundle: Bundle?): Dialog {
        Logger2.verbose(logTag, "Showing alert to user")

        // Bundle.getInt returns 0 for a missing key, so the "" fallback applies only when no
        // arguments are set at all.
        val title = arguments?.getInt(KEY_TITLE)?.let{ requireContext().getString(it) } ?: ""

        // Same as the title: the OK fallback is used only when there are no arguments.
        val positiveButtonText = arguments?.getInt(KEY_POSITIVE_BUTTON_ID)?.let { requireContext().getString(it) } ?: requireContext().getString(R.string.ok)

        val negativeButtonText = arguments?.getInt(KEY_NEGATIVE_BUTTON_ID)?.let { requireContext().getString(it) } ?: requireContext().getString(com.ws1.wha.R.string.cancel)

        // This is a var because restored state, or the multi-line message below, can replace it.
        var textForLink = arguments?.getString(KEY_SELECTED_TEXT)

        linkEditText = SecureEditText(requireContext())
        linkEditText.setHint(getString(R.string.hint_text_to_display))
        linkEditText.setId(R.id.link_edit_text)
        linkEditText.setSingleLine(true)

        urlEditText = SecureEditText(requireContext())
        urlEditText.setHint(getString(R.string.hint_link_url))
        urlEditText.setId(R.id.url_edit_text)
        urlEditText.setSingleLine(true)

        // Populate the views
        if (bundle != null) {
            // Saved state takes priority over the arguments, so text typed before a configuration
            // change is kept.
            val urlViewText = bundle.getString(KEY_URL_TEXT)
            textForLink = bundle.getString(KEY_SELECTED_TEXT)

            urlEditText.setText(urlViewText)
        }

        if (textForLink != null) {
            val trimmed = textForLink.trim()

            // Blank or whitespace-only text leaves the field empty. When text is kept, it is shown
            // untrimmed.
            if (trimmed.length > 0) {
                // We are not able to modify multiline text
                if (trimmed.contains("\n") && richTextMode() == RichTextModes.RICH_TEXT_OLD_MODE) {
                    // In the old rich-text mode a multi-line selection is swapped for an error
                    // message, and the field is locked against taps and focus.
                    textForLink = getString(R.string.error_multiple_lines_edit)
                    linkEditText.setClickable(false)
                    linkEditText.setFocusable(false)
                    linkEditText.setFocusableInTouchMode(false)
                }

                linkEditText.setText(textForLink)
                // Puts the cursor after the last character, e.g. at 5 for "hello".
                linkEditText.setSelection(textForLink.length)
            }
        }

        // Skipped when the field was locked above, so focus is never placed on a read-only field.
        if (linkEditText.isFocusable()) {
            linkEditText.requestFocus()
        }

        val alertDialogBuilder = AlertDialog.Builder(requireContext())
                .setTitle(title)
        val viewContainer = LinearLayout(requireContext())
        viewContainer.setOrientation(LinearLayout.VERTICAL)
        viewContainer.addView(linkEditText)
        viewContainer.addView(urlEditText)
        val exteriorPadding: Int = viewContainer.getResources().getDimensionPixelSize(R.dimen.link_dialog_padding)
        viewContainer.setPadding(exteriorPadding, exteriorPadding, exteriorPadding, 0)
        return alertDialogBuilder.setView(viewContainer)
                .setPositiveButton(positiveButtonText) {
                    dialog: DialogInterface, _:Int ->
                    val textToDisplay = linkEditText.getText()?.toString()
                    val linkUrl = urlEditText.getText()?.toString()

                    // todo - Do not accept empty link
                    if (linkUrl != null) {
                        positiveButtonClickAction.invoke(textToDisplay, linkUrl)
                        // The dialog closes only after the action has been invoked.
                        dialog.dismiss()
                    }
                }
                .setNegativeButton(negativeButtonText) {
                    dialog: DialogInterface, _:Int -> dialog.dismiss()
                }
                .create()
    }

    /**
     * Save the components of the view so they can be restored when Android loads the dialog again.
     * This is relevant for handling scenarios like changing the orientation of the display.
     *
     * @param outState The bundle into which the saved content should be written.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Calls super first so the fragment's own state is saved along with these two keys.
        super.onSaveInstanceState(outState)
        val display = linkEditText.getText()
        val url = urlEditText.getText()

        outState.putString(KEY_URL_TEXT, url.toString())
        // Uses the same key as the argument, so on restore the edited text replaces the original
        // selection.
        outState.putString(KEY_SELECTED_TEXT, display.toString())
    }

    companion object {

        // No @JvmStatic: a static getTag() would clash with Fragment.getTag() (its callers are Kotlin).
        val tag: String
            get() = TAG

        private val TAG = "BoxerAlertDialogWithEditTextFragment"
        private val KEY_TITLE = "BUNDLE_KEY_TITLE"
        private val KEY_POSITIVE_BUTTON_ID = "BUNDLE_KEY_POSITIVE_BUTTON_ID"
        private val KEY_NEGATIVE_BUTTON_ID = "BUNDLE_KEY_NEGATIVE_BUTTON_ID"
        private val KEY_SELECTED_TEXT = "BUNDLE_KEY_SELECTED_TEXT"
        private val KEY_URL_TEXT = "BUNDLE_KEY_URL_TEXT"

        /**
         * @return the bundle key of the title
         */
        @JvmStatic
        @get:Keep2
        val titleKey: String
            get() = KEY_TITLE

        /**
         * @return the bundle key of the positive button id
         */
        @JvmStatic
        @get:Keep2
        val positiveButtonIdKey: String
            get() = KEY_POSITIVE_BUTTON_ID

        /**
         * @return the bundle key of the negative button id
         */
        @JvmStatic
        @get:Keep2
        val negativeButtonIdKey: String
            get() = KEY_NEGATIVE_BUTTON_ID

        /**
         * @return the bundle key of the text to display
         */
        @JvmStatic
        @get:Keep2
        val selectedTextKey: String
            get() = KEY_SELECTED_TEXT

        /**
         * @return the bundle key of the link URL
         */
        @JvmStatic
        @get:Keep2
        val urlTextKey: String
            get() = KEY_URL_TEXT

        /**
         * Returns a new instance of [EditTextAlertDialogFragment].
         *
         * @param titleId                  The id of the title string in the string resources files
         * @param positiveButtonId         The id of the positive button string in the string resources file
         * @param onPositiveButtonClick    The function to be called on pressing the positive button of the dialog
         * @param negativeButtonId         The id of the negative button string in the string resources file
         * @param selectedText             Initial Text that is selected and will be made a link
         * @return a new instance of EditTextAlertDialogFragment
         */
        @JvmStatic
        fun newInstance(
                @StringRes titleId: Int?,
                @StringRes positiveButtonId: Int = R.string.response_yes,
                onPositiveButtonClick: (String?, String) -> Unit,
                @StringRes negativeButtonId: Int = R.string.response_no,
                selectedText: String?
        ) : EditTextAlertDialogFragment {

            val instance = EditTextAlertDialogFragment()
            // Title, button ids and selected text go into arguments so they survive recreation.
            // The click action is set separately.
            val args = bundleOf(
                    titleKey to titleId,
                    positiveButtonIdKey to positiveButtonId,
                    negativeButtonIdKey to negativeButtonId,
                    selectedTextKey to  selectedText
            )
            instance.setArguments(args)

            instance.positiveButtonClickAction = onPositiveButtonClick

            return instance
        }
    }
}
