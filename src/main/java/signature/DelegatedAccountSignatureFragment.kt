/*
 * Edits a delegated account's signature. It reuses the SignatureFragment editor, but the text is
 * loaded from and saved to a GarsaVoInfoViewModel rather than an Account. newInstance passes in
 * the email and signature as arguments. When the view is created they are wrapped into
 * DelegatedAccountUiData, and the view model built from that data fills the editor on resume and
 * receives the edited text when the check item is tapped.
 */
package signature

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.di4.AppComponent
import com.jalvidor.email.R
import com.jalvidor.settings.delegatedaccounts.delegatedinfo.GarsaVoInfoViewModel
import com.jalvidor.settings.delegatedaccounts.models.DelegatedAccountUiData

class DelegatedAccountSignatureFragment : SignatureFragment() {
    var viewModel: GarsaVoInfoViewModel? = null

    override fun onCreateViewCompat(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val delegatedAccountSignature = arguments?.getString(SIGNATURE_KEY)
        val delegatedAccountEmail = arguments?.getString(EMAIL_KEY)
        val application = AppComponent.getInstance().getContext() as Application
        // Without an email argument no UI data is built, and the view model is created with null.
        val delegatedAccountUiData = delegatedAccountEmail?.let {
            DelegatedAccountUiData("", it, -1L, null, 0, false,
                    foldersPermission = -1,
                    delegatedAccountSignature = delegatedAccountSignature)
        }
        viewModel = GarsaVoInfoViewModel(application, delegatedAccountUiData, 1)

        return super.onCreateViewCompat(inflater, container, savedInstanceState)
    }

    override fun onResumeCompat() {
        // This runs before super.onResumeCompat. Clearing pendingTextLoad here makes the parent
        // skip its own Account-based load, so only the view model's signature reaches the editor.
        if (pendingTextLoad) {
            viewModel?.getUiData()?.let {
                val signature = it.delegatedAccountSignature
                // Newlines become <br> for the HTML editor, so "Hi\nBob" loads as "Hi<br>Bob".
                signature?.let { richTextEditor.setText(signature.replace("\n", "<br>")) }
            }
            pendingTextLoad = false
        }
        super.onResumeCompat()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.check) {
            // Saves the editor's plain text, not its HTML, and skips the parent's preference and
            // account updates.
            viewModel?.updateSignature(richTextEditor.getText().toString())
            parentFragmentManager.popBackStack()
        } else {
            return super.onOptionsItemSelected(item)
        }

        return true
    }

    companion object {
        const val TAG = "DelegatedAccountSignatureFragment"
        const val SIGNATURE_KEY = "DelegatedAccountSignature"
        const val EMAIL_KEY = "DelegatedAccountEmail"

        @JvmStatic
        fun newInstance(email: String,
                        signature: String): DelegatedAccountSignatureFragment {
            val args = Bundle(4)
            args.putString(SIGNATURE_KEY, signature)
            args.putString(EMAIL_KEY, email)

            return DelegatedAccountSignatureFragment().apply {
                arguments = args
            }
        }
    }
}
