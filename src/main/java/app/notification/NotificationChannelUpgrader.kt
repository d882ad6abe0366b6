/*
 * Moves the app's notification channels to new ids that start with "v1_". migrateChannels lists
 * the existing channels and skips any that already carry the prefix or whose id doesn't parse to a
 * known type. For each remaining channel it copies the settings into a new channel, deletes the
 * old one and creates the new one. A second run changes nothing, since prefixed ids are skipped.
 * upgrade only calls migrateChannels.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.annotation.VisibleForTesting
import app.logging11.Logger2
import com.jalvidor.common.app.v26support.NotificationType

class NotificationChannelUpgrader(val context: Context) {

    @VisibleForTesting
    fun resolveNotificationType(channelId: String): NotificationType? {
        return NotificationTypeParser.parse(
                channelId,
                "com.jalvidor.email.NotificationChannel.")
    }

    /**
     * Re-creates each known channel under a "v1_" id, e.g.
     * "com.jalvidor.email.NotificationChannel.VIP-7" becomes
     * "v1_com.jalvidor.email.NotificationChannel.VIP-7".
     */
    fun migrateChannels() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val oldChannels = notificationManager.notificationChannels
        oldChannels.forEach inner@ { channel ->
            val oldChannelId = channel.id

            // Skips channels that are already migrated, so a repeat run never builds "v1_v1_" ids.
            if (oldChannelId.startsWith("v1_")) {
                return@inner
            }

            val notificationType = resolveNotificationType(oldChannelId)

            // Spurious channel. Does not reference any known notification type.
            if (notificationType == null) {
                Logger2.info(TAG, "Unknown channel id: $oldChannelId")
                return@inner
            }

            val channelId = "v1_$oldChannelId"
            // Name and importance are set at construction; the other settings are copied in the
            // apply block below.
            val newChannel = NotificationChannel(
                    channelId,
                    channel.name, channel.importance)
            newChannel.apply {
                setSound(channel.sound, channel.audioAttributes)
                enableVibration(channel.shouldVibrate())
                setShowBadge(channel.canShowBadge())
                setBypassDnd(channel.canBypassDnd())
                vibrationPattern = channel.vibrationPattern
                lockscreenVisibility = channel.lockscreenVisibility
                // Light color is copied and lights are turned on only for displayable types; other
                // types keep the new channel's default light settings.
                if (notificationType.isDisplayable) {
                    lightColor = channel.lightColor
                    enableLights(true)
                }
                description = channel.description
                group = channel.group
                name = channel.name
            }
            // The old channel is deleted before the new one is created under the prefixed id.
            notificationManager.deleteNotificationChannel(oldChannelId)
            notificationManager.createNotificationChannel(newChannel)
        }
    }

    internal fun upgrade() {
        migrateChannels() // Migrate existing NotificationChannels.
    }

}
