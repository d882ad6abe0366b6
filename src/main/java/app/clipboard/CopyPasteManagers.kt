package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.text.Selection
import android.webkit.JavascriptInterface
import android.widget.EditText
import android.widget.TextView
import com.lanrilor.sdk.configuration.CustomSettingsProvider

/**
 * The application's copy/paste manager: the clipboard mode is kept in [preferences], and the
 * console's data-loss-prevention settings in [settings] decide what may leave or enter the app
 * (through [ClipboardHelper2]).
 */
fun CopyPasteManager(
    context: Context,
    preferences: SharedPreferences,
    settings: CustomSettingsProvider,
    clipboardManager: ClipboardManager
): CopyPasteManager = PolicyCopyPasteManager(context.applicationContext, preferences, settings, clipboardManager)

private class PolicyCopyPasteManager(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val settings: CustomSettingsProvider,
    private val clipboardManager: ClipboardManager
) : CopyPasteManager {

    /** 1 and 2 are kept as stored; a missing key or any other value reads as 0. */
    override fun getMode(): Int = when (val mode = preferences.getInt(MODE_KEY, 0)) {
        1, 2 -> mode
        else -> 0
    }

    override fun setMode(mode: Int) {
        preferences.edit().putInt(MODE_KEY, mode).apply()
    }

    /** Whether text may be copied out of the app (mode, then the console's DLP settings). */
    override fun isCopyEnabled(): Boolean = ClipboardHelper2.isCopyOutAllowed(settings, this)

    /** Whether the console has switched data loss prevention on. */
    override fun isDataLossPreventionOn(): Boolean =
        java.lang.Boolean.parseBoolean(settings.getSettings(DLP_GROUP)?.getString("EnableDataLossPrevention"))

    override fun copyTextToClipboard(text: CharSequence) {
        ClipboardHelper2.copyToClipboard(context, text, clipboardManager, isCopyEnabled)
    }

    override fun setClipboardText(clipText: CharSequence) {
        copyTextToClipboard(clipText)
    }

    /** The clip to paste: the system clipboard's when pasting in is allowed, else the app's own. */
    override fun getClipData(): ClipData? = ClipboardHelper2.getClipForCopyIn(
        context, clipboardManager, ClipboardHelper2.isCopyPasteInAllowed(settings)
    )

    /** JavaScript calls arrive on a WebView thread, so the copy is posted to the main looper. */
    @JavascriptInterface
    override fun copyWebViewSelectedTextToClipboard(msg: String) {
        Handler(Looper.getMainLooper()).post { copyTextToClipboard(msg) }
    }

    /** Nothing calls it and nothing shows what it restricts, so it does nothing. */
    override fun applyPasteRestriction(editText: TextView, pasteRestrictionCount: Int, charRestrictionCount: Int) {
    }

    /**
     * Performs a text view's context-menu action through this manager; true when it was handled
     * here (the widgets then close the menu and skip their own handling).
     */
    override fun canPerformCopyPaste(textView: TextView, id: Int): Boolean {
        var start = 0
        var end = textView.text.length
        if (textView.isFocused) {
            start = maxOf(0, minOf(textView.selectionStart, textView.selectionEnd))
            end = maxOf(0, maxOf(textView.selectionStart, textView.selectionEnd))
        }
        when (id) {
            android.R.id.copy -> copyTextToClipboard(textView.text.subSequence(start, end))
            android.R.id.cut -> {
                copyTextToClipboard(textView.text.subSequence(start, end))
                (textView as EditText).text.delete(start, end)
            }
            android.R.id.paste -> {
                val text = (textView as PasteAware).pasteData?.getItemAt(0)?.text
                if (text != null) {
                    Selection.setSelection((textView as EditText).text, end)
                    textView.text.replace(start, end, text)
                }
            }
            android.R.id.shareText -> {
                val text = textView.text.subSequence(start, end).toString()
                if (text.isNotEmpty() && isCopyEnabled) {
                    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                    context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
            android.R.id.selectAll, android.R.id.copyUrl, android.R.id.replaceText, android.R.id.textAssist,
            android.R.id.redo, android.R.id.undo, android.R.id.autofill -> return false
        }
        return true
    }

    private companion object {
        const val MODE_KEY = "copy_paste_clipboard_mode"
        const val DLP_GROUP = "DataLossPreventionV2"
    }
}
