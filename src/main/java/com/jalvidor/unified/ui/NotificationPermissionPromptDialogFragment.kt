/*
 * Asks the user to turn on notifications in a dialog whose image, header and message depend on a
 * type: general, email or calendar. newInstance stores the type in the arguments after mapping
 * unknown values to general. onCreateView reads the type back, wires the two buttons and fills the
 * content through bindTypeContent. The turn-on button hands the activity to
 * NotificationChannelManager to request the permission, and both buttons then close the dialog.
 */
package com.jalvidor.unified.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import dagger.android.support.DaggerDialogFragment
import app.ui.binding.NotificationPermissionPromptDialogBinding
import javax.inject.Inject
import logging.Logger
import app.notification.NotificationChannelManager

class NotificationPermissionPromptDialogFragment : DaggerDialogFragment() {

    private val logTag = LogTags.prefixTag("NotifPermPrompt")
    @Inject
    lateinit var manager: NotificationChannelManager

    @VisibleForTesting
    val binding by lazy {
        NotificationPermissionPromptDialogBinding.inflate(layoutInflater)
    }

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Falls back to TYPE_GENERAL when there are no arguments or the key is missing.
        val type = arguments?.getInt(EXTRA_NOTIFICATION_TYPE, TYPE_GENERAL) ?: TYPE_GENERAL

        val root = binding.root
        Logger.verbose(logTag, "General Notifications Prompt created")
        binding.notificationPermissionView.turnOnButton.setOnClickListener {
            Logger.verbose(logTag, "Clicking on turn on notifications")
            // The permission request is skipped if the fragment has no activity, but the dialog is
            // dismissed either way.
            activity?.let { requestNotificationPermission(it) }
            dialog?.dismiss()
        }

        binding.notificationPermissionView.skipButton.setOnClickListener {
            Logger.verbose(logTag, "Clicking on skip")
            dialog?.dismiss()
        }

        bindTypeContent(type)

        return root
    }

    @VisibleForTesting
    fun requestNotificationPermission(activity: FragmentActivity) {
        manager.requestPermission(activity)
    }

    @VisibleForTesting
    fun bindTypeContent(type: Int) {
        // No branch matches an unknown type, which leaves the layout's default content;
        // newInstance keeps such values out of the arguments.
        when(type) {
            TYPE_GENERAL -> {
                binding.notificationPermissionView.promptImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_general_notifications, null))
                binding.notificationPermissionView.promptHeader.setText(R.string.general_notifications_header)
                binding.notificationPermissionView.promptMessage.setText(R.string.general_notifications_message)
            }

            TYPE_EMAIL -> {
                binding.notificationPermissionView.promptImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_email_notifications, null))
                binding.notificationPermissionView.promptHeader.setText(R.string.email_notifications_header)
                binding.notificationPermissionView.promptMessage.setText(R.string.email_notifications_message)
            }

            TYPE_CALENDAR -> {
                binding.notificationPermissionView.promptImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_calendar_notificaions, null))
                binding.notificationPermissionView.promptHeader.setText(R.string.calendar_notifications_header)
                binding.notificationPermissionView.promptMessage.setText(R.string.calendar_notifications_message)
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun onDestroy() {
        // Drops the click listeners so the views no longer refer to the fragment through their
        // lambdas.
        binding.notificationPermissionView.turnOnButton.setOnClickListener(null)
        binding.notificationPermissionView.skipButton.setOnClickListener(null)
        super.onDestroy()
    }

    companion object {

        /**
         * Arguments key for the type; when the fragment comes from newInstance, its value is one
         * of the three TYPE_ constants.
         */
        const val EXTRA_NOTIFICATION_TYPE = "notification-type"

        const val TYPE_GENERAL = 0

        const val TYPE_EMAIL = 1

        const val TYPE_CALENDAR = 2

        const val TAG_NOTIFICATION = "notification_tag"

        /**
         * For example, newInstance(7) yields a fragment whose arguments hold TYPE_GENERAL, while 1
         * and 2 pass through unchanged.
         */
        fun newInstance(type: Int): NotificationPermissionPromptDialogFragment {

            val validType = when(type) {
                TYPE_EMAIL -> TYPE_EMAIL
                TYPE_CALENDAR -> TYPE_CALENDAR
                else -> TYPE_GENERAL
            }

            return NotificationPermissionPromptDialogFragment().apply {
                arguments = bundleOf(EXTRA_NOTIFICATION_TYPE to validType)
            }
        }
    }
}
