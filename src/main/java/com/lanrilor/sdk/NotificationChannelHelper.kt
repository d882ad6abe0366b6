/*
 * Wraps the system NotificationManager taken from appContext to create and delete notification
 * channels and to cancel notifications by id; deleteSdkChannels removes four fixed channel ids in
 * one call.
 */
package com.lanrilor.sdk

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import annotation2.Keep2

class NotificationChannelHelper(private val appContext: Context) {

    var notificationManager: NotificationManager

    init {
        notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    fun createNotificationChannel(id: String, name: String, description: String, importance: Int) {
        // NotificationChannel exists from API 26, so this path needs a device at that level or
        // above.
        val channel = NotificationChannel(id, name, importance)
        channel.description = description
        notificationManager.createNotificationChannel(channel)
    }

    fun deleteNotificationChannel(channelID: String) {
        notificationManager.deleteNotificationChannel(channelID)
    }

    fun cancelNotification(id: Int) {
        notificationManager.cancel(id)
    }

    @Keep2
    fun deleteSdkChannels(){
        notificationManager.apply {
            deleteNotificationChannel("sdk_framework_sso")
            deleteNotificationChannel("sdk_framework_admin")
            deleteNotificationChannel("CLEAR_APP_CHANNEL")
            deleteNotificationChannel("sdk_framework_wipe")
        }
    }
}
