package app.notification

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.content.Context
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import com.jalvidor.common.app.v26support.NotificationType

/**
 * The app's notifications: its channels and channel groups, posting and cancelling, and the
 * user's settings for them. NotificationManagerModule provides the one instance.
 */
interface NotificationChannelManager {

    /** Creates the channels and groups of every notification type. */
    fun initNotificationChannels()

    /** Creates the channels that need nothing from the locked database. */
    fun initDbSafeChannels()

    fun cancelAllNotifications()

    fun cancelNotification(notificationId: Int)

    /** Cancels the notifications with ids from [startId] to [endId]. */
    fun cancelNotificationRange(startId: Int, endId: Int)

    fun ensureChannelExists(notificationType: NotificationType)

    /** Whether the user lets the app post notifications at all. */
    fun areNotificationsEnabled(): Boolean

    fun isChannelEnabledForType(type: NotificationType): Boolean

    /** Whether the system has notification channels on this device. */
    fun areChannelsSupported(): Boolean

    /** Whether the channel of [type] exists. */
    fun hasChannel(type: NotificationType): Boolean

    fun isGroupEnabledForType(notificationType: NotificationType): Boolean

    /** Opens the system's notification settings of the app. */
    fun openAppNotificationSettings(context: Activity)

    /** Opens the system's settings of the channel of [type]. */
    fun openChannelSettings(context: Activity, type: NotificationType)

    /** A builder for a notification of [type], on its channel. */
    fun createNotificationBuilder(context: Context, type: NotificationType): NotificationCompat.Builder

    fun postNotificationWithBuilder(id: Int, builder: NotificationCompat.Builder, type: NotificationType)

    fun postNotification(id: Int, notification: Notification)

    /**
     * Asks the user to let the app post notifications: the runtime permission where the system
     * has one (Android 13 and later), else the app's notification settings.
     */
    fun requestPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                REQUEST_CODE_POST_NOTIFICATIONS
            )
        } else {
            openAppNotificationSettings(activity)
        }
    }

    /**
     * One line on the notifications of [type] for the device report (DeviceInfoReporter): whether
     * its channel exists and, with its channel group, is enabled; without channels, whether the app
     * may post at all. Made of this manager's own checks.
     */
    fun describe(type: NotificationType): String =
        if (areChannelsSupported()) {
            "channel: ${hasChannel(type)}, enabled: ${isChannelEnabledForType(type)}, " +
                "group enabled: ${isGroupEnabledForType(type)}"
        } else {
            "enabled: ${areNotificationsEnabled()}"
        }

    /** The report's closing line on notifications: whether the app may post and whether the system has channels. */
    fun getSummary(): String =
        "\tNotifications enabled: ${areNotificationsEnabled()}, channels supported: ${areChannelsSupported()}"

    companion object {
        /** The request code of the notification permission request. */
        const val REQUEST_CODE_POST_NOTIFICATIONS = 1001
    }
}
