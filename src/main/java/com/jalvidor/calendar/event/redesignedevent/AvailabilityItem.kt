/*
 * Models the rows of an availability list as a sealed hierarchy: a Header carries section text,
 * and an AttendeeInfo pairs an attendee with an availability and optional contact data. Each
 * subclass passes its row type up to the base constructor, so the type is fixed when the object is
 * created. AttendeeInfo works out its organizer and unknown flags and its icon once, in property
 * initializers. Its display-name methods then choose text from those flags and from whether the
 * given account name is a local account type.
 */
package com.jalvidor.calendar.event.redesignedevent

import android.content.Context
import android.net.Uri
import androidx.annotation.DrawableRes
import app.calendar3.CalendarTimeZones
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.visualscheduler.Availability
import com.jalvidor.email.R

/**
 * Base class for the section headers and attendee rows of an availability list.
 */
sealed class AvailabilityItem constructor(val type: AvailabilityItemType) {

    data class Header constructor(val headerText: String) : AvailabilityItem(AvailabilityItemType.Header)

    data class AttendeeInfo constructor(val attendee: CalendarEventModel.Attendee,
                                        val availability: Availability,
                                        val contactData: ContactData?,
                                        val isLastInSection: Boolean? = null) : AvailabilityItem(if (isLastInSection == true) AvailabilityItemType.LastItem else AvailabilityItemType.Item) {

        data class ContactData constructor(val authority: String,
                                           val displayName: String?,
                                           val identifier: String?,
                                           /** The photoId of the contact associated with this entry. */
                                           val photoId: Long,
                                           /** Uri of the contact's photo file, if there is one. */
                                           val photoFileUri: Uri? = null)

        /** The attendee's address is the event's organizer (Attendee.organizer). */
        private val isOrganizerEntry: Boolean = attendee.organizer.equals(attendee.email, ignoreCase = true)

        /**
         * A non-empty name with an email equal to the organizer ignoring case sets only
         * isOrganizer. An empty or null name sets one of the two unknown flags instead. A named
         * attendee who is not the organizer leaves all three flags false.
         */
        val isOrganizer: Boolean = attendee.name.hasText() && isOrganizerEntry
        val isUnknownOrganizer: Boolean = attendee.name.isNullOrEmpty() && isOrganizerEntry
        val isUnknown: Boolean = attendee.name.isNullOrEmpty() && !isOrganizerEntry

        @DrawableRes
        val iconResId: Int = when (availability) {
            Availability.FREE -> R.drawable.ic_availability_free
            Availability.BUSY -> R.drawable.ic_availability_busy
            Availability.TENTATIVE -> R.drawable.ic_availability_maybe
            Availability.UNKNOWN -> R.drawable.ic_availability_unknown
        }

        /** Returns whether this is neither null nor empty. */
        fun CharSequence?.hasText(): Boolean {
            return this?.isNotEmpty() ?: false
        }

        fun isLocalOrganizer(localAccountName: String?): Boolean {
            return isOrganizer && CalendarTimeZones.isLocalAccountType(localAccountName)
        }

        fun getDisplayName(context: Context, localAccountName: String?): String {
            // For a local account type the localized local-calendar label replaces the email
            // address; the attendee's name is not used by this method.
            val myCal = CalendarTimeZones.isLocalAccountType(localAccountName)
            return if (myCal) {
                context.getString(R.string.invitee_local_calendar_label)
            } else {
                attendee.email
            }
        }

        fun getDisplayNameOrDefault(context: Context, localAccountName: String?, contactName: String?): String {
            return when {
                // This branch comes first because a local organizer also satisfies isOrganizer. A
                // non-null contactName wins over the attendee's display name.
                isLocalOrganizer(localAccountName) -> {
                    contactName ?: attendee.displayName
                }
                isOrganizer -> {
                    context.getString(R.string.invitee_organizer, attendee.name)
                }
                isUnknownOrganizer -> {
                    context.getString(R.string.invitee_status_unknown_organizer)
                }
                isUnknown -> {
                    context.getString(R.string.invitee_status_unknown)
                }
                else -> {
                    attendee.name ?: context.getString(R.string.invitee_status_unknown)
                }
            }
        }
    }
}
