/*
 * Shows an OK/Cancel alert whose title and message come from a ConsentDialogType, and reports the
 * user's choice to a UserConsentDialogCallback. newInstance stores the type in the argument bundle
 * under DIALOG_TYPE_KEY and sets the callback field directly. onCreateDialog reads the type back,
 * preferring saved instance state, and onSaveInstanceState writes it again so it survives
 * recreation. The callback is kept only in a field and is not written to the bundle, so after
 * recreation it stays null until setUserConsentDialogCallback is called again.
 */
package settings.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jalvidor.settings.fragments.ConsentDialogType

/**
 * Dialog fragment which opens a user consent dialog when
 * the user is clicking on "Enable verbose mode", "Disable log obfuscation"
 * and "Send logs" options.
 */
class ConsentDialogFragment : DialogFragment() {

    var callback: UserConsentDialogCallback? = null
    lateinit var dialogType: ConsentDialogType

    interface UserConsentDialogCallback {
        fun onConfirmed()
        fun onCancelled()
    }

    fun setUserConsentDialogCallback(userConsentDialogCallback: UserConsentDialogCallback) {
        callback = userConsentDialogCallback
    }

    /**
     * A back press or an outside touch arrives here rather than at the negative button, so
     * onCancelled is reported on both paths.
     */
    override fun onCancel(dialog: DialogInterface) {
        callback?.onCancelled()
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Saved state and arguments both use the same key, so either one yields the type.
        val bundle = savedInstanceState ?: requireArguments()
        dialogType = when {
            // From API 33 the typed getSerializable overload is used, and the !! throws if the key
            // is missing. Older versions use the untyped call and cast the result instead.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> bundle.getSerializable(
                DIALOG_TYPE_KEY,
                ConsentDialogType::class.java
            )!!
            else -> bundle.getSerializable(DIALOG_TYPE_KEY) as ConsentDialogType
        }
        val builder = AlertDialog.Builder(requireActivity())
            .setTitle(resources.getString(dialogType.titleResId))
            .setMessage(resources.getString(dialogType.messageResId))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                callback?.onConfirmed()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                callback?.onCancelled()
                dialog.dismiss()
            }
        return builder.create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(DIALOG_TYPE_KEY, dialogType)
        super.onSaveInstanceState(outState)
    }

    companion object {

        @JvmStatic
        val disableLogObfuscationFragmentTag: String = "ShowDisableLogObfuscationUserConsentDialogFragment"

        @JvmStatic
        val enableVerboseLoggingFragmentTag: String = "ShowEnableVerboseLoggingUserConsentDialogFragment"

        @JvmStatic
        val sendLogsFragmentTag: String = "ShowSendLogsUserConsentDialogFragment"

        @JvmStatic
        fun newInstance(
            dialogType: ConsentDialogType,
            callback: UserConsentDialogCallback
        ): ConsentDialogFragment {
            val dialogFragment = ConsentDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable(DIALOG_TYPE_KEY, dialogType)
            dialogFragment.arguments = bundle
            dialogFragment.callback = callback
            return dialogFragment
        }

        const val DIALOG_TYPE_KEY = "KEY_DIALOG_TYPE"
    }
}
