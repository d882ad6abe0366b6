/*
 * Renders a calendar event description into either a web view or a text view found under the root
 * view, choosing by the enable_calendar_html_sync feature flag and by rich text mode.
 * setDescription takes raw html and setFormattedDescription takes a spannable, and each shows one
 * of the two views. Web content reaches the view through descriptionView as the account display
 * name. The account email is applied when the web view is shown, or at once from setTitle if it
 * was shown earlier.
 */
package app.calendar.event

import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.archive.HtmlLinkifier
import app.archive.HtmlToText
import app.di4.AppComponent
import app.lifecycle.richTextModeWithEvents
import logging.Logger
import app.recurrence.AccountEmailReceiver
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.ui.HTMLWebView
import com.jalvidor.email.R
import com.jalvidor.unified.ui.TextLinkifier
import com.jalvidor.unified.utils.RichTextModes
import v.k1_2

/**
 * Displays event descriptions either in an [HTMLWebView] or in a [TextView].
 *
 * In rich text mode html comments are stripped from the description before it is shown.
 *
 * @see [com.jalvidor.common.ui.HTMLWebView]
 *
 */
open class EventDescriptionView(private val rootView: View, private val activity: FragmentActivity, var isRichTextMode: Boolean = false):DescriptionEditor {
    @k1_2
    lateinit var descriptionHTMLWebView: HTMLWebView

    lateinit var descriptionTextView: TextView

    var accountEmail: String? = null

    private var htmlDescription: String? = null

    private var htmlLinks: Array<String>? = null

    /**
     * Non-greedy, so each comment block is removed separately: in "a<!--x-->b<!--y-->c" only the
     * two comments go, leaving "abc"; the alternation lets a comment span line breaks.
     */
    private val htmlCommentPattern = "<!--(?:.|\\n|\\r)*?-->"

    protected fun isHtmlSyncEnabled(): Boolean = AppComponent.get().featureRegistry.isEnabled("enable_calendar_html_sync")

    private val logTag = LogTags.prefixTag("EventDescView")

    /**
     * Both views are looked up only by the show methods; these flags report whether that lookup
     * has happened.
     */
    private val hasWebView: Boolean
        get() = ::descriptionHTMLWebView.isInitialized

    private val hasTextView: Boolean
        get() = ::descriptionTextView.isInitialized

    /**
     * Shows the [HTMLWebView] for the description and applies the account email to it.
     */
    open fun showWebDescription() {
        // Assigned before applyAccountEmail, which reaches the web view through descriptionView;
        // reading that getter before this assignment throws because the property is lateinit.
        descriptionHTMLWebView = rootView.findViewById<HTMLWebView>(R.id.description_webView)
        descriptionHTMLWebView.visibility = View.VISIBLE

        applyAccountEmail()
        Logger.verbose(logTag, "View description in HTMLWebView")
    }

    /**
     * Shows the [TextView] for the description.
     */
    open fun showTextDescription() {
        descriptionTextView = rootView.findViewById<TextView>(R.id.description_textView)
        descriptionTextView.visibility = View.VISIBLE
        Logger.verbose(logTag, "View description in TextView")
    }

    /**
     * Sets the account email and applies it to the [HTMLWebView] if that is already shown.
     *
     * @param accountEmail The new account email.
     */
    override fun setTitle(accountEmail: String?) {
        this.accountEmail = accountEmail
        if (hasWebView) {
            applyAccountEmail()
        }
    }

    override fun getTitle(): String? = htmlDescription

    override fun setFormattedDescription(formattedDescription: Spannable) {
        // Returns without touching either view when the description is blank.
        if (formattedDescription.isBlank()) {
            return
        }

        if (isHtmlSyncEnabled()) {
            showSpannableInWeb(formattedDescription)
        } else {
            showSpannableInText(formattedDescription)
        }
    }

    override fun setDescription(htmlString: String?) {
        val htmlDescription = htmlString?: ""
        if (isHtmlSyncEnabled()) {
            // Html is kept when rich text mode is on or the global rich text mode is anything
            // other than the events mode; only rich text mode off combined with the events mode
            // reduces it to plain text.
            if (isRichTextMode || richTextModeWithEvents() != RichTextModes.RICH_TEXT_MODE_EVENTS) {
                // Links are pulled out and the placeholder version is stored in htmlDescription,
                // while the web view is given the original string with null replaced by an empty
                // one.
                val extractedLinks = HtmlLinkifier.extractLinks(htmlString)
                this.htmlDescription = extractedLinks.descriptionWithPlaceholders
                htmlLinks = extractedLinks.urlsInAnchorTags?.toTypedArray()

                showHtmlInWeb(htmlDescription)
            } else {
                // Plain text mode.
                this.htmlDescription = HtmlToText.convert(htmlDescription)

                showHtmlInWeb(this.htmlDescription!!)
            }
        } else {
            // Without the flag the raw, possibly null, html is stored while the text view gets the
            // empty-string fallback.
            this.htmlDescription = htmlString
            showPlainText(htmlDescription)
        }
    }

    /**
     * Returns the [HTMLWebView] that displays the description.
     */
    open val descriptionView: AccountEmailReceiver
        get() = descriptionHTMLWebView

    /**
     * Shows the formatted description in the [TextView]. In rich text mode it is linkified and stripped of
     * html comments first.
     */
    private fun showSpannableInText(formatDescription: Spannable) {
        showTextDescription()
        descriptionTextView.text = when {
            isRichTextMode -> {
                // Uses whatever setDescription last stored in htmlDescription.
                val description = HtmlLinkifier.linkify(htmlDescription, formatDescription)
                stripComments(description)
            }

            else -> formatDescription
        }
    }

    /**
     * Comments are removed from the raw text first, then the rest is parsed as legacy-mode html
     * into spans.
     */
    private fun stripComments(description: CharSequence): Spanned
        = Html.fromHtml(Regex(htmlCommentPattern, RegexOption.MULTILINE).replace(description, ""), Html.FROM_HTML_MODE_LEGACY)

    open fun showPlainText(description: String) {
        showTextDescription()
        when {
            // Rich text is parsed as html with comments removed; otherwise the plain string is
            // shown and then handed to TextLinkifier to add links.
            isRichTextMode -> descriptionTextView.setTextKeepState(stripComments(description))
            else -> {
                descriptionTextView.setTextKeepState(description)
                TextLinkifier(activity, "Calendar View").setLinkifiedText(descriptionTextView, description)
            }
        }
    }

    private fun showSpannableInWeb(formatDescription: Spannable) {
        showWebDescription()
        val description = when {
            isRichTextMode -> {
                val description = HtmlLinkifier.linkify(htmlDescription, formatDescription)
                if (htmlLinks?.isNotEmpty() == true) {
                    // The linkified text is used as a format string with the stored urls as its
                    // arguments; with no urls it is loaded unchanged.
                    String.format(description, *htmlLinks!!)
                } else {
                    description
                }
            }
            else -> toHtml(formatDescription)
        }

        loadHtml(description)
    }

    open fun showHtmlInWeb(description: String) {
        showWebDescription()
        Logger.debug(logTag, "View description in HtmlWebView [${description.length}]")
        when {
            isRichTextMode -> loadHtml(description)
            else -> {
                // Outside rich text mode the plain description is linkified and then converted to
                // html so the web view receives markup.
                val desc = TextLinkifier(activity, "Calendar View").linkify(description)
                loadHtml(toHtml(desc))
            }
        }
    }

    private fun loadHtml(description: String) {
        Logger.debug(logTag, "View description in HTMLWebView [${description.length}]")
        descriptionView.setAccountDisplayName(description)
    }

    protected fun applyAccountEmail() {
        accountEmail?.let {
            descriptionView.setAccountEmail(it, activity)
        }
    }

    private fun toHtml(spannable: Spannable): String {
        return Html.toHtml(spannable, Html.FROM_HTML_MODE_LEGACY)
    }
}
