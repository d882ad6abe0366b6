/*
 * Shows a dialog saying notifications of a given type are blocked and offers to open the matching
 * system settings. showBlockedDialog stores the type in the fragment arguments. onCreateDialog
 * reads it back and builds the message, and the positive button opens channel or app settings by
 * type. The cancelled flag is saved and restored across re-creation, and cancellation, including
 * the negative button, is passed to the parent fragment when the parent implements
 * OnCancelListener.
 */
package app.notification

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.di4.AppComponent
import com.jalvidor.common.app.v26support.NotificationType
import com.jalvidor.email.R

class ChannelBlockedDialogFragment : DialogFragment() {
    /**
     * Starts true; showBlockedDialog sets it false after showing, and onCancel sets it back to
     * true.
     */
    var cancelled = true

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelled = true

        // Passed on only when the parent fragment implements the listener; otherwise no one else
        // is told.
        val cancelListener = parentFragment as? DialogInterface.OnCancelListener
        cancelListener?.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // Defaults to true when the key is missing from the saved state.
            cancelled = savedInstanceState.getBoolean(KEY_IS_CANCELLED, true)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments and a missing type both end in an IllegalStateException, so the
        // fragment must be created through showBlockedDialog.
        val notificationType = arguments?.getParcelable<NotificationType>(KEY_NOTIFICATION_TYPE)
                ?: throw IllegalStateException("Notification type is null.")
        val message = getBlockedMessage(notificationType)

        // context!! throws if the fragment is not attached when the dialog is built.
        return AlertDialog.Builder(context!!)
                .setTitle(getString(R.string.channel_blocked_title))
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.channel_blocked_dialog_positive_button) {
                    _, _ ->
                    activity?.let {
                        openChannelSettings(it, notificationType)
                    }
                }.setNegativeButton(android.R.string.cancel) {
                    _, _ ->
                    dialog?.let { onCancel(it) }
                }.create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_IS_CANCELLED, cancelled)
        super.onSaveInstanceState(outState)
    }

    @VisibleForTesting
    fun getBlockedMessage(type: NotificationType): String {
        // Maps the type to a label; all three calendar types share one label, and any other type,
        // such as APP_WARNINGS, throws.
        val typeName = when (type.typeName) {
            "ACCOUNT" -> context?.getString(R.string.channel_blocked_type_account)
            "VIP" -> context?.getString(R.string.channel_blocked_type_vip)
            "CALENDAR_ALL_DAY",
            "CALENDAR_PAST",
            "CALENDAR_UPCOMING_OR_RECENTLY_STARTED" -> context?.getString(R.string.channel_blocked_type_calendar)
            else -> throw IllegalStateException("Other notification types are not handled!")
        }

        // Inserts the label into the message template; with no context the label is null too and
        // this throws.
        return context?.getString(R.string.channel_blocked_message, typeName) ?: throw IllegalStateException("Unable to show dialog!")
    }

    @VisibleForTesting
    fun openChannelSettings(activity: FragmentActivity, notificationType: NotificationType) {
        val notificationManager = AppComponent.getInstance().notificationChannelManager
        // Settings count as enabled only when app notifications are on and the group for this type
        // is enabled; otherwise the app-level settings open.
        val settingsEnabled = notificationManager.areNotificationsEnabled()
                && notificationManager.isGroupEnabledForType(notificationType)
        when {
            !settingsEnabled -> notificationManager.openAppNotificationSettings(activity)
            else -> {
                // Only ACCOUNT, VIP and upcoming-calendar types open a channel page; all-day, past
                // and other types open the app settings.
                when (notificationType.typeName) {
                    "ACCOUNT",
                    "VIP",
                    "CALENDAR_UPCOMING_OR_RECENTLY_STARTED" -> notificationManager.openChannelSettings(activity, notificationType)
                    else -> notificationManager.openAppNotificationSettings(activity)
                }
            }
        }
    }

    companion object {

        private const val KEY_NOTIFICATION_TYPE = "key-notification-type"
        private const val KEY_IS_CANCELLED = "IS_CANCELLED"
        const val TAG = "NotificationChannelBlockedFragment"

        @JvmStatic
        fun showBlockedDialog(childFragmentManager: FragmentManager, type: NotificationType) {
            val dialogFragment = ChannelBlockedDialogFragment()
            val bundle = Bundle()

            bundle.putParcelable(KEY_NOTIFICATION_TYPE, type)
            dialogFragment.arguments = bundle
            dialogFragment.show(childFragmentManager, TAG)
            // Marks the dialog as not cancelled; this runs after show has been called on the new
            // fragment.
            dialogFragment.cancelled = false
        }
    }
}
