/*
 * Reacts to push events by either running the command processor or posting a notification that
 * relaunches the app, and stores push registration tokens. Each event passes through
 * onNotificationEvent to handleNotification, which picks between the two paths. The choice depends
 * on the SDK context's state and whether the app context implements CommandDependencies. The SDK
 * context comes from Koin on each access. Saving a token requires the SDK to be out of its IDLE
 * state first.
 */
package app.notification2

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import annotations.NotificationEvent
import com.lanrilor.bizlib.command.CommandDependencies
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.NotificationChannelHelper
import com.lanrilor.sdk.SDKStatusCode
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.SDKContextException
import logging.Log2
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.network.ResourceIds

class PushNotificationManager private constructor(private val context: Context) : KoinComponent {

    companion object {
        const val TAG = ""

        private var instance: PushNotificationManager? = null

        @JvmStatic
        fun getInstance(context: Context): PushNotificationManager {
            if (instance == null) {
                synchronized(PushNotificationManager::class.java) {
                    if (instance == null) {
                        instance = PushNotificationManager(context)
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Resolved from Koin on every read rather than cached, so each check sees the currently
     * registered SDKContext.
     */
    private val sdkContext: SDKContext
        get() = get()

    fun handleNotification() {
        // Both conditions must hold. A context that does not implement CommandDependencies always
        // falls back to the notification, even while the SDK is running.
        if (context is CommandDependencies && isSdkRunning) {
            context.commandProcessor.run()
        } else {
            Log2.debug(TAG, "")
            showNotification()
        }
    }

    fun showNotification() {
        // Get launch intent for our app
        val packageManager = context.packageManager
        val launchIntent = packageManager.getLaunchIntentForPackage(context.packageName)
        launchIntent!!.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
        // refresh its intent rather than create new ones.
        val resultPendingIntent = PendingIntent.getActivity(context,
                0,
                launchIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // build notification
        val pushChannelId = ""
        val builder = NotificationCompat.Builder(context, pushChannelId)
        // title
        builder.setContentTitle(context.getString(ResourceIds.Ids.notification_title))
        // message
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(ResourceIds.Ids.notification_message)))
        // icon
        builder.setSmallIcon(ResourceIds.Dimens.notification_small_icon)
        val notificationTitle = context.getString(ResourceIds.Ids.notification_text)
        builder.setContentText(notificationTitle)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
        val notification = builder.build()
        // channel
        val notificationChannelHelper = NotificationChannelHelper(context)
        val notificationChannelId = context.getString(ResourceIds.Ids.notification_channel_name)
        val notificationChannelDesc = context.getString(ResourceIds.Ids.notification_channel_description)
        // The channel is created before notify so that it exists when the notification is posted.
        notificationChannelHelper.createNotificationChannel(pushChannelId, notificationChannelId, notificationChannelDesc, NotificationManager.IMPORTANCE_DEFAULT)
        val notificationManager = NotificationManagerCompat.from(context)
        // The fixed id 0 means each call replaces the previous notification instead of adding
        // another.
        notificationManager.notify(0, notification)
    }

    val isSdkRunning: Boolean
        get() = sdkContext.state != SDKContext.State.IDLE

    @NotificationEvent
    fun onNotificationEvent(eventSource: String, eventName: String, data: Map<String, Any>?) {
        // The event source, name and data are ignored, so every event gets the same handling.
        handleNotification()
    }

    @Throws(LanriLorSDKException::class)
    fun saveRegistrationToken(registrationToken: String?) {
        Log2.verbose(TAG, "")
        if (!isSdkRunning) {
            throw LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST)
        }
        // A null or empty token is skipped silently, with no exception and no stored value.
        if (!TextUtils.isEmpty(registrationToken)) {
            val preferences = sdkContext.defaultSharedPreferences
            preferences.edit().putString("", registrationToken).apply()
            // A failed mode change is only logged, and the token saved just above is kept.
            try {
                sdkContext.setMode(0)
            } catch (e: SDKContextException) {
                Log2.warn(TAG, "", e)
            }
        }
    }
}
