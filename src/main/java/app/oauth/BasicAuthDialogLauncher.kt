@file:JvmName("BasicAuthDialogLauncher")

package app.oauth

import android.os.Bundle
import androidx.fragment.app.FragmentManager

const val TAG = "BasicAuthDialog"
/**
 * These keys must match the strings BasicAuthDialog reads from its arguments.
 */
const val ARG_HAS_LOGIN_FAILED = "hasLoginFailed"
const val ARG_USER_NAME = "userName"

/**
 * Convenience wrapper for showing the dialog from Activities/Fragments.
 */
fun showBasicAuthDialog(
    fragManager: FragmentManager,
    hasLoginFailed: Boolean = false,
    userName: String = ""
) {
    // Cancel stays reachable only through the dialog's own Cancel button.
    val dialogFragment = BasicAuthDialog()

    // We don't want to be able to close out of this
    dialogFragment.isCancelable = false

    // Create arguments bundle
    val args = Bundle().apply {
        putBoolean(ARG_HAS_LOGIN_FAILED, hasLoginFailed)
        putString(ARG_USER_NAME, userName)
    }
    dialogFragment.arguments = args

    // Show dialog
    dialogFragment.show(fragManager, TAG)
}
