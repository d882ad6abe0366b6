package com.jalvidor.common.app.v26support

import android.os.Parcel
import android.os.Parcelable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * A notification type is a serializable object ([Parcelable]) that represents the available
 * notification channel groupings for the application.
 *
 * Field type is the actual grouping or type the channel belongs to.  This is one of the TYPE*
 * static fields.
 *
 * Field accountId is an optional field.  By default the accountId is -1.
 */
data class NotificationType @JvmOverloads constructor(
    /**
     * @return the type name
     */
    val type: String,
    /**
     * Gets the id of the account associated with this type
     */
    val accountId: Long = -1L
) : Parcelable {

    // Checking whether we should provide notifications for the type
    val isDisplayable: Boolean
        get() = type != TYPE_CALENDAR_PAST && type != TYPE_APP_SERVICES

    /**
     * Must read in the order writeToParcel writes: type string, then account id. The type is never
     * written as null, so the non-null assertion holds for data written by this class.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeLong(accountId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Prepended to channel ids so a new prefix gives new channel ids.
         */
        const val VERSION_PREFIX: String = "v1_"

        /**
         * Resolves to "v1_com.jalvidor.email.NotificationChannel.".
         */
        const val CHANNEL_PREFIX_V1: String = VERSION_PREFIX + "com.jalvidor.email.NotificationChannel."

        /**
         * Same text as CHANNEL_PREFIX_V1 without the version prefix.
         */
        const val CHANNEL_PREFIX = "com.jalvidor.email.NotificationChannel."
        /**
         * Notification channel tied to general email accounts
         */
        const val TYPE_ACCOUNT = "ACCOUNT"
        /**
         * Notification channel for calendar that has upcoming or recently started
         */
        const val TYPE_CALENDAR_UPCOMING: String = "CALENDAR_UPCOMING_OR_RECENTLY_STARTED"
        /**
         * Notification channel for calendar that has recently ended
         */
        const val TYPE_CALENDAR_PAST: String = "CALENDAR_PAST"
        /**
         * Notification channel for all-day calendar events
         */
        const val TYPE_CALENDAR_ALL_DAY: String = "CALENDAR_ALL_DAY"
        const val TYPE_VIP: String = "VIP"
        const val TYPE_APP_WARNINGS: String = "APP_WARNINGS"
        /**
         * This type and TYPE_CALENDAR_PAST make isDisplayable false; every other type, including
         * unknown strings, is displayable.
         */
        const val TYPE_APP_SERVICES: String = "APP_SERVICES"

        @Retention(AnnotationRetention.SOURCE)
        annotation class SourceRetention

        /**
         * JvmField exposes CREATOR as a plain static field, which Android's Parcelable lookup
         * requires.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationType> {
            override fun createFromParcel(parcel: Parcel): NotificationType {
                return NotificationType(parcel)
            }

            override fun newArray(size: Int): Array<NotificationType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
