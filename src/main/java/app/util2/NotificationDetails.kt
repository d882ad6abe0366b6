/*
 * Holds the mutable settings for one notification and its channel; autoCancel, priority and
 * importance default to true and the platform defaults.
 */
package app.util2

import android.app.NotificationManager
import androidx.core.app.NotificationCompat

data class NotificationDetails(

    var channelId: String,

    var title: String,

    var content: String,

    var channelName: String,

    var description: String,

    var autoCancel: Boolean = true,

    var priority: Int = NotificationCompat.PRIORITY_DEFAULT,

    var importance: Int = NotificationManager.IMPORTANCE_DEFAULT
)
