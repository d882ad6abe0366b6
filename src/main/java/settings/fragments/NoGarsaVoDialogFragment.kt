package settings.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jalvidor.email.R
import com.jalvidor.unified.compose.ComposeActivity
import com.jalvidor.unified.providers.MailAppProvider

/**
 * A dialog fragment shown when the user does not have delegated access and the resolution for
 * this is to contact the original user with instructions on how to grant delegated access to the
 * user's account.
 */
class NoGarsaVoDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "NoGarsaVoDialogFragment"
        const val ARG_NAME_ID = "bundle-name-id"
        const val ARG_EMAIL_ID = "bundle-email-id"

        /**
         * Create a new instance of this dialog fragment for the given name and email. The email
         * is used as the destination address for the messaging compose window for the resolution.
         * @param name The name of the destination.
         * @param email The email address of the destination.
         * @return a new instance of this dialog fragment
         */
        @JvmStatic
        fun newInstance(name: String?, email: String?): NoGarsaVoDialogFragment {
            val frag = NoGarsaVoDialogFragment()
            val args = Bundle()
            // Null values are stored as null. getString later returns null for them, and they
            // reach the message and the send action unchanged.
            args.putString(ARG_NAME_ID, name)
            args.putString(ARG_EMAIL_ID, email)
            frag.arguments = args
            return frag
        }

        /**
         * The simple action of dismissing this dialog fragment when the user selects the
         * "Try another" button.
         */
        private fun dismissDialog(di: DialogInterface, i : Int) {
            di.dismiss()
        }

        /**
         * The action of sending an email when the user selects the "Send" button. To send an email
         * this method creates a compose message activity with:
         * - a localized subject for the delegated access request
         * - a body that includes instructions for granting access, personalized with the name
         *   if a name exists.
         * - sets the initial recipient to the email address of the delegated access user.
         *
         * @param email The email address of the delegated access user and default recipient of the
         * email. If this email is null the message will not be sent.
         * @param frag The fragment from which the compose message will originate.
         * @param name The name of the delegated access user used for personalizing the email.
         * If this value is null or empty then the body will not be personalized.
         * @param di The calling dialog interface.
         * @param i The button that was selected.
         */
        private fun sendGarsaVoEmail(
                email: String?, frag: NoGarsaVoDialogFragment, name:String?, di: DialogInterface, i : Int) {
            // With a null email nothing is launched, but the button click still closes the dialog
            // as usual for AlertDialog buttons.
            email?.let{
                val subject = frag.getString(R.string.delegated_access_email_subject)
                val content = when {
                    // An empty name counts as no name, so the body uses the variant without a
                    // name.
                    !name.isNullOrEmpty() -> frag.getString(R.string.delegated_access_email_content, name)
                    else                  -> frag.getString(R.string.delegated_access_email_content_no_name)
                }
                // Throws if the fragment is detached from its activity when "Send" is tapped.
                val activity = frag.activity!!
                // The same address is used for the account lookup and as the recipient.
                ComposeActivity.launch(
                        activity,
                        MailAppProvider.getAccountByEmail(it),
                        null,
                        ComposeActivity.COMPOSE,
                        it,
                        content,
                        null,
                        subject,
                        null,
                        "Contacts View",
                        null)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        // Without arguments both name and email are null and the dialog is still built.
        val name = args?.getString(ARG_NAME_ID)
        val email = args?.getString(ARG_EMAIL_ID)
        val builder = AlertDialog.Builder(activity!!)
        // The email is formatted into the message as given, so a null email is formatted too.
        builder.setMessage(getString(R.string.delegated_access_dialog_message, email))
        // Use a custom title view to override the default title styling.
        val layoutView = View.inflate(builder.context, R.layout.multiline_title_alert_dialog, null)
        builder.setCustomTitle(layoutView)
        // User selects "Try another" to dismiss the dialog.
        builder.setPositiveButton(R.string.delegated_access_dialog_try_another) {
            di, i -> dismissDialog(di, i)
        }
        // User selects "Send" to send an email requesting that the destination address be granted
        // access to the original user.
        builder.setNegativeButton(R.string.delegated_access_dialog_send) {
            // Name and email are captured once here. The handler does not read the arguments
            // again.
            di, i -> sendGarsaVoEmail(email, this@NoGarsaVoDialogFragment, name, di, i)
        }
        return builder.create()
    }
}
