/*
 * Edits an account signature in a rich-text editor, then saves it to the account and, when one is
 * present, to a signature preference. onCreateViewCompat reads the Account and preference key from
 * saved state or arguments. onViewCreatedCompat then picks the native or WebView editor by
 * richTextMode, hides the other, and either restores saved HTML or flags a load that
 * onResumeCompat performs from Account.signature. Tapping the check item writes HTML to the
 * preference, stores plain text on the account through Scheduler, and pops the back stack on the
 * UI thread. The extension functions at the end connect the formatting buttons to the active
 * editor.
 */
package signature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.preference.DialogPreference
import androidx.preference.EditTextPreference
import annotation2.Keep2
import app.extensions.applyPaddingForEdgeToEdge
import app.extensions.applyMarginsForEdgeToEdge
import app.extensions.getParcelableFromBundle
import app.lifecycle.richTextMode
import richeditor.RichEditorState as RichTextEditorState
import app.ui.binding.SignatureFragmentBinding
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.email.R
import com.jalvidor.email.activity.setup.ProviderConfig
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.unified.compose.ComposeEditorView
import com.jalvidor.unified.compose.ComposeRichTextEditView
import com.jalvidor.unified.compose.ComposeRichTextWebView
import com.jalvidor.unified.compose.RichTextButtonsView
import com.jalvidor.unified.utils.RichTextModes
import concurrency.Scheduler
import settings.fragments.TitledFragment2

/**
 * A fragment for editing the signature of an email [Account].
 *
 * If the target fragment implements [DialogPreference.TargetFragment], the signature is also set
 * on its preference. The account itself is updated directly.
 */
open class SignatureFragment : TitledFragment2() {

    @Keep2
    fun applyToPreference() {
        // Look up the signature preference in the target fragment, if there is one.
        val targetFragment = targetFragment as? DialogPreference.TargetFragment

        val key = preferenceKey
        val signaturePreference = if (key != null && targetFragment != null)
            targetFragment.findPreference<EditTextPreference>(key)
        else
            null

        // The preference receives the editor's HTML, while the account save in
        // onOptionsItemSelected stores getText() instead.
        val signature = richTextEditor.getHtml()

        // Set the preference value
        if (signaturePreference != null && signaturePreference.callChangeListener(signature)) {
            signaturePreference.text = signature
        }
    }

    /**
     * Set in onViewCreatedCompat on a fresh start and cleared in onResumeCompat once the signature
     * is in the editor. Subclasses read and clear it as well.
     */
    var pendingTextLoad: Boolean = false

    var account: Account? = null

    var preferenceKey: String? = null

    lateinit var binding: SignatureFragmentBinding

    lateinit var richTextEditor: ComposeEditorView

    override fun getTitle(): String {
        return getString(R.string.preferences_signature_title)
    }

    override fun onCreateViewCompat(inflater: LayoutInflater,
                                    container: ViewGroup?,
                                    savedInstanceState: Bundle?): View {
        binding = SignatureFragmentBinding.inflate(inflater, container, false)

        setHasOptionsMenu(true)

        // Saved state takes precedence because onSaveInstanceState writes the account and key
        // under the same names, so a recreated fragment keeps them.
        val bundle = savedInstanceState ?: arguments

        preferenceKey = bundle?.getString(PREFERENCE_KEY_ARG)
        account = bundle?.getParcelableFromBundle(ACCOUNT_ARG, Account::class.java)

        return binding.root
    }

    override fun onResumeCompat() {
        super.onResumeCompat()

        if (pendingTextLoad) {
            account?.signature?.let {
                // Stored newlines become <br> so that line breaks show in the HTML editor.
                richTextEditor.setText(it.replace("\n", "<br>"))
            }
            pendingTextLoad = false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.check_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == R.id.check) {

            // Update the target preference, if any
            applyToPreference()

            // A disabled item ignores further taps, so a second save cannot start while this one
            // runs.
            item.isEnabled = false

            Scheduler().submitRunnable(0) {
                account?.let {
                    it.signature = richTextEditor.getText().toString()
                    it.update(context, ProviderConfig.buildAccountValues(it))
                }

                // Posting to the view runs the pop on the UI thread; if the view is already gone,
                // nothing is popped.
                view?.post { parentFragmentManager.popBackStack() }
            }
        } else {
            return super.onOptionsItemSelected(item)
        }

        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(ACCOUNT_ARG, account)
        outState.putString(PREFERENCE_KEY_ARG, preferenceKey)

        // The editor is assigned only in onViewCreatedCompat for the two known modes, so this
        // check avoids reading an unassigned lateinit property.
        if (this::richTextEditor.isInitialized) {
            outState.putString(SIGNATURE_TEXT_KEY, richTextEditor.getHtml())
        }
    }

    override fun onViewCreatedCompat(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreatedCompat(view, savedInstanceState)
        // Each branch points richTextEditor at one editor and hides the other editor and its
        // button bar, so later calls reach the visible one.
        if (richTextMode() == RichTextModes.RICH_TEXT_OLD_MODE) {
            richTextEditor = binding.bodyRichTextView
            binding.richTextButtons.apply {
                (richTextEditor as ComposeRichTextEditView).setOnStateInitializedListener { state -> bindEditorState(this, RichTextEditorState(state)) }
                linkButtonClickListener = { title, url -> applyEditorLink(title, url) }
            }
            binding.bodyRichTextWebView.visibility = View.GONE
            binding.richTextButtonsWebView.visibility = View.GONE
            // On phones the button bar gets edge-to-edge margins, while tablets keep the default
            // layout.
            if (!CalendarUtils.isTablet(context)) {
                binding.richTextButtons.applyMarginsForEdgeToEdge(false, false, true)
            }
        } else if (richTextMode() == RichTextModes.RICH_TEXT_MODE) {
            richTextEditor = binding.bodyRichTextWebView
            binding.richTextButtonsWebView.apply {
                webViewManager = binding.bodyRichTextWebView.richTextStyleManager
                linkButtonClickListener = { title, url -> applyWebViewLink(title, url) }
                updateView()
            }
            binding.bodyRichTextView.visibility = View.GONE
            binding.richTextButtons.visibility = View.GONE
            binding.bodyRichTextWebView.prepareDataForGettingRespond()
            if (!CalendarUtils.isTablet(context)) {
                binding.richTextButtonsWebView.applyMarginsForEdgeToEdge(false, false, true)
            }
            // The WebView editor is told it is on its first start only when there is no saved
            // state.
            binding.bodyRichTextWebView.setIsFirstStart(savedInstanceState == null)
        }

        if (savedInstanceState == null) {
            // The signature is loaded in onResumeCompat().
            pendingTextLoad = true
        } else {
            // Restores the HTML saved under SIGNATURE_TEXT_KEY, which keeps unsaved edits rather
            // than reloading the account's stored signature.
            richTextEditor.setText(savedInstanceState.getString(SIGNATURE_TEXT_KEY))
        }

        binding.rootLayout.applyPaddingForEdgeToEdge()
    }

    override fun isWatermarkReviewed(): Boolean {
        return true
    }


    companion object {
        const val ACCOUNT_ARG = "account"
        const val PREFERENCE_KEY_ARG = "key"
        const val SIGNATURE_TEXT_KEY = "signatureText"
    }
}

/**
 * Pushes a new editor state into the formatting buttons and applies its selection range to the
 * native editor. The cast holds only in the old rich-text mode, the only mode that wires this
 * function.
 */
fun SignatureFragment.bindEditorState(view: RichTextButtonsView, state: RichTextEditorState) {
    view.apply {
        this.state = state
        updateView()
    }
    (richTextEditor as ComposeRichTextEditView).setTextSelection(state.selection.start, state.selection.end)
}

/**
 * Link insertion for the old-mode native editor, wired in onViewCreatedCompat only in that mode.
 */
fun SignatureFragment.applyEditorLink(title: String?, url: String?) {
    (richTextEditor as ComposeRichTextEditView).insertLink(title, url)
}

/**
 * Link insertion for the WebView editor, wired only in RICH_TEXT_MODE, where richTextEditor is a
 * ComposeRichTextWebView.
 */
fun SignatureFragment.applyWebViewLink(title: String?, url: String) {
    (richTextEditor as ComposeRichTextWebView).insertLink(title, url)
}
