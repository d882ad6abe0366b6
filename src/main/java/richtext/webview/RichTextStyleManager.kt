package richtext.webview

import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import com.jalvidor.unified.compose.ComposeViewModel
import com.jalvidor.unified.compose.webviewformatting.RichTextStyle
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * The bridge between the compose editor's web view and its style row: it runs the functions of
 * the editor page's scripts (assets base_formatting.js and selection.js, loaded by
 * ComposeRichTextWebView) through evaluateJavascript and hands their answers back. The styles
 * active at the caret are Compose state, so the style row redraws when they change; the caret
 * range read on a selection change is kept in [viewModel].
 *
 * Call on the UI thread; the callbacks run there too.
 */
class RichTextStyleManager(private val webView: WebView, private val viewModel: ComposeViewModel) {

    private val activeStyles = mutableStateOf<Set<RichTextStyle>>(emptySet())

    /** The styles active at the caret, as last read by [updateActiveStyles]. */
    fun getActiveStyles(): Set<RichTextStyle> = activeStyles.value

    fun hasStyle(style: RichTextStyle): Boolean = style in activeStyles.value

    /** Reads the styles active at the caret from the page. */
    fun updateActiveStyles() {
        webView.evaluateJavascript("getActiveStyles()") { result ->
            val names = decode(result) as? JSONArray ?: return@evaluateJavascript
            activeStyles.value = (0 until names.length())
                .mapNotNull { index -> RichTextStyle.entries.firstOrNull { it.name == names.optString(index) } }
                .toSet()
        }
    }

    /** After a change of the selection: the active styles and the caret range are read again. */
    fun refreshStyles() {
        updateActiveStyles()
        webView.evaluateJavascript("getCursorOffset()") { result ->
            val selection = (decode(result) as? JSONObject)?.optJSONObject("selection") ?: return@evaluateJavascript
            viewModel.selectionStart = selection.optInt("startOffset", viewModel.selectionStart)
            viewModel.selectionEnd = selection.optInt("endOffset", viewModel.selectionEnd)
        }
    }

    /** Evaluates one of the page's formatting calls, such as "applyBold()". */
    fun executeCommand(command: String) {
        webView.evaluateJavascript(command, null)
    }

    /** Tells whether the selection lies in a link. */
    fun checkLinkSelected(callback: (Boolean) -> Unit) {
        webView.evaluateJavascript("isLinkSelected()") { result -> callback(decode(result) == true) }
    }

    /** Hands over the selected text ("" when none). */
    fun getSelectedText(callback: (String) -> Unit) {
        webView.evaluateJavascript("getSelectedText()") { result -> callback(decode(result) as? String ?: "") }
    }

    /** Hands over the markup of the selection (null or "" when none); deleteSelection cuts it. */
    fun requestSelectedHtml(onResult: (String?) -> Unit, deleteSelection: Boolean = false) {
        webView.evaluateJavascript("getSelectedHtml($deleteSelection)") { result -> onResult(decode(result) as? String) }
    }

    /** Removes the link that holds the selection. */
    fun removeLink() {
        webView.evaluateJavascript("removeLink()", null)
        updateActiveStyles()
    }

    /** Replaces the selection with a link to url showing title. */
    fun insertLinkTag(title: String, url: String) {
        webView.evaluateJavascript("insertLink(${quote(title)}, ${quote(url)})", null)
        updateActiveStyles()
    }

    /** Replaces the "@" query being typed with a mention of email showing text. */
    fun insertMentionTag(text: String, email: String) {
        webView.evaluateJavascript("insertMention(${quote(text)}, ${quote(email)})", null)
    }

    fun applyMentionStyles() {
        webView.evaluateJavascript("applyMentionStyles()", null)
    }

    /**
     * Hands over the caret's top and bottom, in CSS pixels from the top of the web view, or null
     * when there is no caret.
     */
    fun requestCursorPosition(callback: (Pair<Float, Float>?) -> Unit) {
        webView.evaluateJavascript("getCaretRect()") { result ->
            val rect = decode(result) as? JSONObject
            callback(rect?.let { Pair(it.optDouble("top").toFloat(), it.optDouble("bottom").toFloat()) })
        }
    }

    /**
     * Runs action once the page has run every script evaluated before (evaluations run and
     * answer in order).
     */
    fun deferAction(action: () -> Unit) {
        webView.evaluateJavascript("void 0") { action() }
    }

    /** The value of an evaluation's JSON answer: a string, boolean, JSONObject, JSONArray, or null. */
    private fun decode(result: String?): Any? {
        if (result.isNullOrEmpty()) return null
        return try {
            JSONTokener(result).nextValue().takeUnless { it == JSONObject.NULL }
        } catch (e: org.json.JSONException) {
            null
        }
    }

    /** A JavaScript string literal of value. */
    private fun quote(value: String): String =
        JSONObject.quote(value).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
}
