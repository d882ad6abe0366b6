/*
 * Turns a notification channel id into a NotificationType by matching it against a given prefix.
 * Calendar and app types need an exact match. ACCOUNT and VIP need only a prefix match and take
 * their id from the text after the first "-".
 */
package app.notification

import com.jalvidor.common.app.v26support.NotificationType

object NotificationTypeParser {

    /**
     * E.g. with prefix "p.", "p.VIP-7" gives VIP with id 7 and "p.CALENDAR_PAST" gives
     * CALENDAR_PAST; an id that matches no case gives null.
     */
    fun parse(channelId: String, prefix: String): NotificationType? {
        val notificationType = when{
            channelId == "${prefix}CALENDAR_ALL_DAY" -> {
                NotificationType("CALENDAR_ALL_DAY")
            }
            channelId == "${prefix}CALENDAR_UPCOMING_OR_RECENTLY_STARTED" -> {
                NotificationType("CALENDAR_UPCOMING_OR_RECENTLY_STARTED")
            }
            channelId == "${prefix}CALENDAR_PAST" -> {
                NotificationType("CALENDAR_PAST")
            }
            channelId == "${prefix}APP_WARNINGS" -> {
                NotificationType("APP_WARNINGS")
            }
            channelId == "${prefix}APP_SERVICES" -> {
                NotificationType("APP_SERVICES")
            }
            channelId.startsWith("${prefix}ACCOUNT") -> {
                // toLong throws NumberFormatException when the text after "-" is not a number,
                // including when there is no "-", because substringAfter then returns the whole
                // id.
                val accountId = channelId.substringAfter("-").toLong()
                NotificationType("ACCOUNT", accountId)
            }
            channelId.startsWith("${prefix}VIP") -> {
                val accountId = channelId.substringAfter("-").toLong()
                NotificationType("VIP", accountId)
            }
            else -> null
        }

        return notificationType
    }

}
