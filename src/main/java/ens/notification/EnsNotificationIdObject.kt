package ens.notification

/**
 * Object to store the Notification Ids for the respective notifications based on the keys.
 */
data class EnsNotificationIdObject(
    val key: String = "",
    val notificationId: Int = 0
)
