package app.recurrence

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import app.archive.HtmlToText
import app.clipboard.CopyPasteManager
import org.json.JSONException
import org.json.JSONObject

/**
 * Helper for copying HTML content with paragraph-preserving newlines from a WebView.
 *
 * The selection is read through the page's getSelectedHtmlWithParentTags() function,
 * whose JSON result carries the selected HTML in metadata.html.
 */
object WebViewHtmlCopyHelper {

    /**
     * Matches exactly two newlines per hit and doesn't overlap. "a\n\nb" becomes "a\nb", and three
     * newlines become two.
     */
    private val NEWLINES_REGEX = Regex("\\n{2}")

    /**
     * Extracts selected HTML from a WebView and copies it as plain text to the clipboard.
     *
     * @param webView The WebView containing the selection
     * @param context Context for clipboard access
     * @param onComplete Callback invoked after copy operation completes (success or failure)
     */
    fun copySelectedHtml(webView: WebView, context: Context, onComplete: () -> Unit = {}) {
        // The callback gets the script's result as a JSON-encoded string and runs on the UI
        // thread.
        webView.evaluateJavascript("getSelectedHtmlWithParentTags()") { result ->
            val html = extractHtmlFromJson(result)
            if (html != null) {
                // When extraction fails, the clipboard is left unchanged.
                copyHtmlAsText(context, html)
            }
            // Invoked regardless of success/failure
            onComplete()
        }
    }

    /**
     * Parses the JSON response from getSelectedHtmlWithParentTags() and extracts the HTML.
     *
     * Returns null for empty input, parse errors or a missing html value,
     * so the caller can still invoke cleanup callbacks.
     *
     * @param json Raw JSON string from evaluateJavascript
     * @return Extracted HTML string, or null if extraction failed
     */
    fun extractHtmlFromJson(json: String?): String? {
        // evaluateJavascript reports a null or undefined script result as the literal string
        // "null".
        if (json == null || json.isEmpty() || json == "null") {
            return null
        }
        try {
            // Get HTML from metadata
            val metadata = JSONObject(json).optJSONObject("metadata")
            if (metadata != null) {
                // optString never returns null, and a missing key gives "". The "undefined" check
                // rejects that literal text.
                val html = metadata.optString("html")
                if (!html.isNullOrEmpty() && html != "undefined") {
                    return html
                }
            }
        } catch (e: JSONException) {
            // Silently handled
        }
        return null
    }

    /**
     * Starts an action mode, wrapping the callback first when copy is enabled
     * and data loss prevention is on.
     */
    inline fun startActionModeWithCopy(
        copyPasteManager: CopyPasteManager,
        callback: ActionMode.Callback,
        wrapCallback: (ActionMode.Callback) -> ActionMode.Callback,
        startMode: (ActionMode.Callback) -> ActionMode
    ): ActionMode {
        // Both conditions are required. Otherwise the caller's callback is used unwrapped.
        val effectiveCallback = if (copyPasteManager.isCopyEnabled && copyPasteManager.isDataLossPreventionOn()) {
            wrapCallback(callback)
        } else {
            callback
        }
        return startMode(effectiveCallback)
    }

    /**
     * Creates an ActionMode.Callback that wraps an existing callback to intercept specific menu items.
     *
     * This allows injecting custom behavior for multiple menu item actions (e.g., copy, paste, cut)
     * while preserving the original callback's behavior for all other items.
     *
     * @param context Context for resolving string resources
     * @param wrapped The original ActionMode.Callback to wrap
     * @param interceptors Pairs of (stringResId, action) for menu items to intercept.
     *                     Each action receives the ActionMode and should handle closing it.
     * @return ActionMode.Callback wrapper
     */
    fun wrapActionItems(
        context: Context,
        wrapped: ActionMode.Callback,
        vararg interceptors: Pair<Int, (ActionMode) -> Unit>
    ): ActionMode.Callback {
        return object : ActionMode.Callback {
            // Lazily build map of action title -> action once, on first use.
            private val actionsByTitle: Map<String, (ActionMode) -> Unit> by lazy {
                // Titles are resolved in the context's locale on the first click. If two ids
                // resolve to the same title, associate keeps the later action.
                interceptors.associate { (stringResId, action) ->
                    context.getString(stringResId) to action
                }
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                // Items are matched by title, not id. A null title finds no action and falls
                // through to the wrapped callback.
                val action = actionsByTitle[item.title?.toString()]
                if (action != null) {
                    // An intercepted item never reaches the wrapped callback, so the action must
                    // finish the mode itself.
                    action(mode)
                    return true
                }
                return wrapped.onActionItemClicked(mode, item)
            }

            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                return wrapped.onCreateActionMode(mode, menu)
            }

            override fun onDestroyActionMode(mode: ActionMode) {
                wrapped.onDestroyActionMode(mode)
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                return wrapped.onPrepareActionMode(mode, menu)
            }
        }
    }

    /**
     * Convenience wrapper for intercepting only the copy action.
     *
     * @param context Context for resolving string resources
     * @param wrapped The original ActionMode.Callback to wrap
     * @param onCopySelected Action to perform when copy is tapped. Should handle closing the ActionMode.
     * @return ActionMode.Callback wrapper
     */
    fun wrapWithCopyAction(
        context: Context,
        wrapped: ActionMode.Callback,
        onCopySelected: (ActionMode) -> Unit
    ): ActionMode.Callback {
        // This only intercepts a menu item whose title equals this string as resolved through
        // context.
        return wrapActionItems(context, wrapped, android.R.string.copy to onCopySelected)
    }

    /**
     * Converts HTML to plain text with newlines and copies it to the clipboard,
     * together with the original HTML.
     *
     * @param context Context for accessing ClipboardManager
     * @param html HTML content to convert and copy
     */
    fun copyHtmlAsText(context: Context, html: String) {
        val encoded = HtmlToText.convert(html)
        // Replace each pair of newlines with a single newline, then drop one trailing newline.
        val text = encoded.replace(NEWLINES_REGEX, "\n").removeSuffix("\n")
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label and the plain-text body are both the converted text. The original HTML goes in
        // as the HTML alternative.
        clipboard.setPrimaryClip(ClipData.newHtmlText(text, text, html))
    }
}
