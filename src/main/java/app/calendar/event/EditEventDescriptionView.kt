/*
 * Shows an event description for editing, either in a plain text field or in one of two HTML web
 * views, and reads the edited description back. showWebDescription picks a web view using
 * usesRichTextEditor, and descriptionView, isActiveWebViewReady, hasDescriptionChanged and
 * getDescriptionContent all follow the same choice. In plain text mode a TextWatcher records user
 * edits in descriptionChanged. The web view fields are lateinit, so they can only be read after
 * showWebDescription has run.
 */
package app.calendar.event

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import app.lifecycle.richTextModeWithEvents
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.ui.EditableHTMLWebView
import com.jalvidor.email.R
import com.jalvidor.unified.compose.ComposeRichTextWebView
import com.jalvidor.unified.compose.webviewformatting.RichTextButtonsHtmlView
import com.jalvidor.unified.utils.RichTextModes

open class EditEventDescriptionView(
    val view: View,
    private val activity: FragmentActivity,
    richTextMode: Boolean
) : EventDescriptionView(view, activity, richTextMode), DescriptionProvider {

    private val logTag = LogTags.prefixTag("EditEventDescView")

    /**
     * Both are assigned only in showWebDescription, and reading either one before that throws;
     * isActiveWebViewReady checks for this.
     */
    lateinit var descriptionEditableHTMLWebView: EditableHTMLWebView
    lateinit var descriptionEditableHTMLComposeWebView: ComposeRichTextWebView

    /**
     * Set by the text watcher when the user types in the plain text field and never reset in this
     * class.
     */
    var descriptionChanged = false

    /**
     * Applied only inside showWebDescription, so setCustomBackground must be called before that to
     * have any effect.
     */
    private var customBackground: String? = null

    fun setCustomBackground(customBackground: String) {
        this.customBackground = customBackground
    }

    override fun showTextDescription() {
        // Assigns descriptionTextView, which addTextChangeListener and requestDescriptionFocus
        // rely on afterwards.
        descriptionTextView = view.findViewById(R.id.editable_description_textView)
        descriptionTextView.visibility = View.VISIBLE
        Logger2.verbose(logTag, "View description in EditText")
    }

    override fun showWebDescription() {
        descriptionEditableHTMLWebView = view.findViewById(R.id.editable_description_webView)
        descriptionEditableHTMLComposeWebView = view.findViewById(R.id.editable_description_composeWebView)
        val richTextButtons: RichTextButtonsHtmlView = view.findViewById(R.id.rich_text_buttons_web_view)
        val shadowLine: View = view.findViewById(R.id.shadow_line)

        // When usesRichTextEditor() is false, the compose web view and the shadow line are shown
        // and the rich text buttons are wired to its style manager. Otherwise the HTML web view is
        // shown and the buttons are left unwired.
        if (!usesRichTextEditor()) {
            descriptionEditableHTMLComposeWebView.visibility = View.VISIBLE
            shadowLine.visibility = View.VISIBLE
            descriptionEditableHTMLWebView.visibility = View.GONE
            customBackground?.let { descriptionEditableHTMLComposeWebView.setCustomHtmlDarkBackground(it) }
            richTextButtons.webViewManager = descriptionEditableHTMLComposeWebView.richTextStyleManager
            richTextButtons.updateView()
            // The link button inserts the given text and url into the compose web view.
            richTextButtons.linkButtonClickListener = { text: String?, url: String ->
                descriptionEditableHTMLComposeWebView.insertLink(text, url)
            }
        } else {
            descriptionEditableHTMLWebView.visibility = View.VISIBLE
            descriptionEditableHTMLComposeWebView.visibility = View.GONE
            shadowLine.visibility = View.GONE
            customBackground?.let { descriptionEditableHTMLWebView.setCustomHtmlDarkBackground(it) }
        }

        applyAccountEmail()
        Logger2.verbose(logTag, "View description in EditableHTMLWebView")
    }

    fun hasDescriptionChanged(): Boolean {
        return when {
            // Once the active web view exists, its own change flag is used; before that, the
            // focus-gated descriptionChanged flag from the text field.
            isActiveWebViewReady() -> descriptionView.hasWebViewDescriptionChanged
            else -> descriptionChanged
        }
    }

    fun isActiveWebViewReady(): Boolean {
        return when {
            // Checks only the field that descriptionView would return, so it is false whenever
            // showWebDescription never ran, for example in plain text mode.
            usesRichTextEditor() -> ::descriptionEditableHTMLWebView.isInitialized
            else -> ::descriptionEditableHTMLComposeWebView.isInitialized
        }
    }

    @SuppressLint("ResourceAsColor")
    fun requestDescriptionFocus() {
        // Uses the text field only when neither rich text mode nor HTML sync is on; otherwise
        // focus goes to whichever web view descriptionView selects.
        if(!isRichTextMode && !isHtmlSyncEnabled()) {
            descriptionTextView.requestFocus()
        } else {
            descriptionView.requestWebViewFocus()
        }
    }

    // The plain HTML web view is used unless rich text is enabled for events and this view is in rich text mode.
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun usesRichTextEditor(): Boolean {
        return richTextModeWithEvents() != RichTextModes.RICH_TEXT_MODE_EVENTS || !isRichTextMode
    }

    fun addTextChangeListener() {
        descriptionTextView.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {
                // The focus check keeps text that is set while the field has no focus from
                // counting as a user edit.
                if (descriptionTextView.hasFocus()) {
                    descriptionChanged = true
                }
            }
        })
    }

    /**
     * Reading this before showWebDescription throws, because the selected field is lateinit.
     */
    override val descriptionView: EditableHTMLWebView
        get() = when {
            usesRichTextEditor() -> descriptionEditableHTMLWebView
            else -> descriptionEditableHTMLComposeWebView
        }

    /**
     * With HTML sync on, the text comes from the active web view; otherwise it is the text field's
     * value with surrounding whitespace trimmed.
     */
    override fun getDescriptionText(): String = when {
        isHtmlSyncEnabled() -> descriptionView.getText()
        else -> descriptionTextView.text.toString().trim()
    }

    override fun getDescriptionContent(): String {
        return when {
            // Empty text gives "" even if the view still holds markup; otherwise the compose view
            // returns its text and the HTML web view returns its HTML.
            descriptionView.getText().isEmpty() -> ""
            !usesRichTextEditor() -> descriptionView.getText()
            else -> descriptionView.getHTML()
        }
    }

    override fun showPlainText(description: String) {
        // The text field is found and the watcher is attached before super.showPlainText runs.
        showTextDescription()
        addTextChangeListener()
        super.showPlainText(description)
    }
}
