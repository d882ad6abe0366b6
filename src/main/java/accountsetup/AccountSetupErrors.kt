/*
 * Turns a MessagingException into a localized account setup message and chooses which error dialog
 * to show. getErrorMessage first picks detail text: for type 8 with an array payload it joins the
 * array, otherwise it uses the trimmed exception message. It then maps the exception type to a
 * string resource. That resource is formatted with the detail when the detail is not blank.
 * createErrorDialog routes to AccountErrorDialogFragment or the simpler AccountErrorDialog by
 * exception type and the target's check mode.
 */
package accountsetup

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import com.jalvidor.email.R
import com.jalvidor.email.activity.setup.accountCheck.AccountCheckSettingsFragment
import com.jalvidor.emailcommon.mail.MessagingException

const val ERROR_DIALOG_TAG = "ErrorDialog"

/**
 * Generate message to the Account Error Dialog based on passed in [MessagingException]
 *
 * @param context the context used to load the strings
 * @param ex an Exception containing information relating to the failure
 * @return message string
 */
fun getErrorMessage(context: Context, ex: MessagingException) : String {
    // Backticks are needed because package is a Kotlin keyword; the value is untyped and may not
    // be an array.
    val exceptionMsgObject = ex.`package`
    val exceptionMessages: Array<*>? = exceptionMsgObject as? Array<*>
    var exceptionParams : String? = null

    // For example, type 8 with a payload of ["A", "B"] gives "A, B"; type 8 with a non-array
    // payload falls through to the message.
    if ((ex.getExceptionType() == 8) && exceptionMessages != null)
    {
        exceptionParams = TextUtils.join(", ", exceptionMessages)
    }
    else
    {
        // A null message stays null, and a whitespace-only one becomes blank; both count as having
        // no detail.
        exceptionParams = ex.message?.trim()
    }

    // Any type not listed here, such as 6 or 12, uses the generic server message pair in the else
    // branch.
    val messageRes = when(ex.getExceptionType()) {
        1 -> R.string.account_setup_failed_ioerror
        2 -> R.string.account_setup_failed_tls_required
        3 -> R.string.account_setup_failed_auth_required
        4 -> R.string.account_setup_failed_security
        5 -> R.string.account_setup_failed_dlg_auth_message
        8 ->
            R.string.account_setup_failed_security_policies_unsupported
        9 ->
            R.string.account_setup_failed_protocol_unsupported
        10 -> {
            // Only type 10 and the else branch switch to a _fmt resource when detail text exists;
            // every other type keeps one resource either way.
            if (exceptionParams == null || exceptionParams.isBlank()) {
                R.string.account_setup_failed_dlg_certificate_message
            } else {
                R.string.account_setup_failed_dlg_certificate_message_fmt
            }
        }
        11 -> {
            R.string.account_setup_autodiscover_dlg_authfail_message
        }
        13 -> {
            R.string.account_setup_failed_check_credentials_message
        }
        14 -> {
            R.string.account_setup_failed_access_denied
        }
        16 -> {
            R.string.account_setup_failed_certificate_required
        }
        17 -> {
            R.string.account_setup_failed_certificate_inaccessible
        }
        21 -> {
            R.string.account_setup_failed_too_many_devices
        }
        else -> {
            if (exceptionParams == null || exceptionParams.isBlank()) {
                R.string.account_setup_failed_dlg_server_message
            } else {
                R.string.account_setup_failed_dlg_server_message_fmt
            }
        }
    }

    // For example, type 1 with the message " timeout " passes "timeout" as a format argument; a
    // string without a placeholder ignores the extra argument.
    return if (exceptionParams == null || exceptionParams.isBlank()) {
        context.getString(messageRes)
    } else {
        context.getString(messageRes, exceptionParams)
    }
}

/**
 * endTlsNegotiation and emailAddress reach only AccountErrorDialogFragment; the simple dialog
 * never receives them.
 */
fun createErrorDialog(
    context: Context,
    target: AccountCheckSettingsFragment, ex : MessagingException,
    endTlsNegotiation : Boolean, emailAddress: String) : DialogFragment {
    // Type 16 is checked first, so it takes the full fragment even when the check mode is 6.
    if (ex.getExceptionType() == 16)
    {
        // Certificate-required errors always use the full error dialog fragment.
        return AccountErrorDialogFragment.newInstance(context, target, ex, endTlsNegotiation, emailAddress)
    }
    else if (target.checkMode == 6)
    {
        // This check mode gets the simple retry dialog.
        return AccountErrorDialog.newInstance(context, target, ex)
    }
    else
    {
        return AccountErrorDialogFragment.newInstance(context, target, ex, endTlsNegotiation, emailAddress)
    }
}
