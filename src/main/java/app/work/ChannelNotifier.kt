/*
 * Builds and posts low-importance notifications on one channel whose ID, name and description
 * resources are fixed at construction. buildNotification first deletes the channel
 * CLEAR_APP_CHANNEL if the system still has it. It then creates the configured channel and
 * resolves title and text from string resources. showNotification posts the result under a
 * caller-chosen ID, and cancelNotification removes it by that same ID.
 */
package app.work

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.util2.Logger2
import com.lanrilor.sdk.NotificationChannelHelper
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.NotificationCompat
import com.jalvidor.email.R

internal class ChannelNotifier(
    val context: Context,
    private val channelID: String,
    private val channelNameRes: Int,
    private val channelDescriptionRes: Int
){
    val appContext: Context = context.applicationContext
    val channelManager = NotificationChannelHelper(appContext)
    private val CLEAR_APP_CHANNEL = "CLEAR_APP_CHANNEL"
    private val LOG_TAG = "EventNotification"

    fun cancelNotification(notificationId: Int) {
        channelManager.cancelNotification(notificationId)
    }
    fun buildNotification(titleRes : Int, textRes : Int) : Notification {
        // Delete the old channel if it still exists
        if ((context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotificationChannel(CLEAR_APP_CHANNEL) != null) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .deleteNotificationChannel(CLEAR_APP_CHANNEL)
        }
        // This runs on every build, so the channel exists before the builder targets channelID; on
        // Android 8 and later a notification posted to a missing channel is not shown.
        channelManager.createNotificationChannel(
            channelID,
            appContext.getString(channelNameRes),
            appContext.getString(channelDescriptionRes),
            NotificationManager.IMPORTANCE_LOW
        )
        val title = appContext.getString(titleRes)
        val text = appContext.getString(textRes)
        return NotificationCompat.Builder(context, channelID)
            .setContentTitle(title)
            .setSmallIcon(R.drawable.generic_notification)
            .setColor(0xFF000000.toInt())
            .setContentText(text)
            .build()
    }

    fun showNotification(notificationId: Int,titleRes : Int, textRes : Int) {
        val n = buildNotification(titleRes, textRes)
        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(appContext)
        Logger2.debug(LOG_TAG, "notify notification")
        // Posting again with the same notificationId replaces the earlier notification instead of
        // adding a second one.
        notificationManager.notify(notificationId, n)
    }
}
