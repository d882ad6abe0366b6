package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.widget.TextView
import com.lanrilor.clipboard.DefaultCopyPasteManager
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

/**
 * The SDK's manager keeps the mode, the context-menu actions and sharing; the policy calls (copy out,
 * paste in, the clip) read the console's data-loss-prevention settings instead of its SDKConfiguration
 * (none is passed).
 */
private class PolicyCopyPasteManager(
    context: Context,
    preferences: SharedPreferences,
    private val settings: CustomSettingsProvider,
    private val clipboardManager: ClipboardManager
) : DefaultCopyPasteManager(context, preferences, null, clipboardManager), CopyPasteManager {

    private val context: Context = context.applicationContext

    /** Whether text may be copied out of the app (mode, then the console's DLP settings). */
    override fun isPasteAllowed(): Boolean = ClipboardHelper2.isCopyOutAllowed(settings, this)

    /** Whether the system clipboard's content may be pasted into the app. */
    override fun isCopyAllowed(): Boolean = ClipboardHelper2.isCopyPasteInAllowed(settings)

    override fun copyText(text: CharSequence) {
        ClipboardHelper2.copyToClipboard(context, text, clipboardManager, isPasteAllowed())
    }

    /** The clip to paste: the system clipboard's when pasting in is allowed, else the app's own. */
    override fun getClipData(): ClipData? =
        ClipboardHelper2.getClipForCopyIn(context, clipboardManager, isCopyAllowed())

    override fun isCopyEnabled(): Boolean = isPasteAllowed()

    /** Whether the console has switched data loss prevention on. */
    override fun isDataLossPreventionOn(): Boolean =
        java.lang.Boolean.parseBoolean(settings.getSettings(DLP_GROUP)?.getString("EnableDataLossPrevention"))

    override fun copyTextToClipboard(text: CharSequence) {
        copyText(text)
    }

    override fun setClipboardText(clipText: CharSequence) {
        copyText(clipText)
    }

    /** Nothing calls it and nothing shows what it restricts, so it does nothing. */
    override fun applyPasteRestriction(editText: TextView, pasteRestrictionCount: Int, charRestrictionCount: Int) {
    }

    /**
     * Performs a text view's context-menu action through this manager; true when it was handled
     * here (the widgets then close the menu and skip their own handling).
     */
    override fun canPerformCopyPaste(textView: TextView, id: Int): Boolean = isActionAllowed(textView, id)

    private companion object {
        const val DLP_GROUP = "DataLossPreventionV2"
    }
}
