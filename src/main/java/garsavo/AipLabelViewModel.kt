package garsavo

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.jalvidor.email.R
import mvvm.BaseCardBinding
import settings.fragments.RemoveDelegatedAccountDialogFragment
import signature.DelegatedAccountSignatureFragment

/**
 * Carries out the delegated-access info screen's effects (GarsaVoInfoFragment.handleEvent) on its
 * fragment: the signature editor, a message, the removal confirmation.
 */
object AipLabelViewModel {

    private const val REMOVE_DIALOG_TAG = "RemoveDelegatedAccountDialogFragment"

    /**
     * The effects that are BaseCardBindings: SignatureEffect opens the delegator's signature
     * editor over the screen (GarsaVoActivity's fragment_pane, back to this screen),
     * MessageEffect shows its message, PermissionDialogEffect asks to confirm the removal of the
     * access (the dialog's name, delegator address, account key and permission level).
     */
    @JvmStatic
    fun handleSignatureEffect(fragment: Fragment, effect: BaseCardBinding) {
        when (effect) {
            is SignatureEffect -> {
                val manager = fragment.activity?.supportFragmentManager ?: return
                manager.beginTransaction()
                    .replace(R.id.fragment_pane,
                        DelegatedAccountSignatureFragment.newInstance(effect.delegatorEmail, effect.currentSignature),
                        DelegatedAccountSignatureFragment.TAG)
                    .addToBackStack(DelegatedAccountSignatureFragment.TAG)
                    .commit()
            }
            is MessageEffect -> handleMessageEffect(fragment, effect.msg)
            is PermissionDialogEffect -> {
                val manager = fragment.activity?.supportFragmentManager ?: return
                RemoveDelegatedAccountDialogFragment.newInstance(effect.dialogName, effect.delegatorEmail,
                    effect.timestamp, effect.permissionLevel.ordinal).show(manager, REMOVE_DIALOG_TAG)
            }
        }
    }

    /** Shows the message as a short toast while the fragment is attached. */
    @JvmStatic
    fun handleMessageEffect(fragment: Fragment, message: String) {
        val context = fragment.context ?: return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
