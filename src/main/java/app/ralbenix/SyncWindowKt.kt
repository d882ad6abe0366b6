/*
 * Decides whether Exchange messages and appointments fall inside a sync lookback window that is
 * measured back from the current time. Lookback codes from the mailbox, falling back to the
 * account, or from the account's calendar setting, map to millisecond spans. A message is checked
 * by its received time, drafts pass, and an appointment by its start or, for a recurring master,
 * its last occurrence's start. A null result from getEmailProperty counts as outside.
 */
package app.ralbenix

import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import ews.calendar.getOrNull
import ews.mail.getEmailProperty
import java.util.Date
import microsoft.exchange.webservices.data.core.enumeration.service.calendar.AppointmentType
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.property.complex.OccurrenceInfo

// Drafts always count as inside the sync window.
fun EmailMessage.isMessageInWindow(account: Account, mailbox: Mailbox): Boolean =
    getEmailProperty(this) { fetchDraftFlag(it) } == true ||
        getEmailProperty(this) { isReceivedInWindow(this, account, mailbox, it) } ?: false

private fun fetchDraftFlag(msg: EmailMessage): Boolean = msg.isDraft

/**
 * Example: a message received 2 days ago with code 2 gives 172,800,000 ≤ 259,200,000, so it is
 * inside; a future receive time gives a negative difference and always passes.
 */
private fun isReceivedInWindow(
    msg: EmailMessage,
    account: Account,
    mailbox: Mailbox,
    msgProperties: EmailMessage
): Boolean =
    System.currentTimeMillis() - msg.dateTimeReceived.time <=
        mailboxWindowMillis(account, mailbox)

/**
 * Any type other than RecurringMaster, including an unreadable one, is judged by its start.
 */
fun Appointment.isAppointmentInWindow(account: Account, mailbox: Mailbox): Boolean =
    when (this.getOrNull { fetchAppointmentType(it) }) {
        AppointmentType.RecurringMaster -> isOccurrenceWithin(this, mailboxWindowMillis(account, mailbox))
        else -> isWithinWindow(appointmentStartMillis(this), mailboxWindowMillis(account, mailbox))
    }

private fun fetchAppointmentType(apt: Appointment): AppointmentType? = apt.appointmentType

// A mailbox lookback of 0 falls back to the account's setting.
private fun mailboxWindowMillis(account: Account, mailbox: Mailbox): Long {
    val effective = if (mailbox.syncLookback != 0) mailbox.syncLookback else account.syncLookback
    // Codes 1 to 6 give a day, 3 days, a week, 2 weeks, 30 days or no limit; any other value,
    // including 0 from both sources, gives 30 days.
    val window = when (effective) {
        1    -> DAY_MILLIS
        2    -> DAYS_3_MILLIS
        3    -> WEEK_MILLIS
        4    -> WEEKS_2_MILLIS
        5    -> MONTH_MILLIS
        // Every elapsed value is ≤ Long.MAX_VALUE, so this code makes every item count as inside.
        6    -> ALL_TIME
        else -> MONTH_MILLIS
    }
    return window
}

// A mailbox lookback of 0 falls back to the account's setting.
fun Account.resolveWindowMillis(mailbox: Mailbox): Long {
    val effective = if (mailbox.syncLookback != 0) mailbox.syncLookback else this.syncLookback
    return when (effective) {
        1    -> DAY_MILLIS
        2    -> DAYS_3_MILLIS
        3    -> WEEK_MILLIS
        4    -> WEEKS_2_MILLIS
        5    -> MONTH_MILLIS
        6    -> ALL_TIME
        else -> MONTH_MILLIS
    }
}

/**
 * Calendar codes differ from mail codes: 4 to 8 give 2 weeks, 30, 90 or 180 days, or no limit, and
 * every other value gives 30 days.
 */
fun Account.accountWindowMillis(): Long = when (syncCalLookback) {
    4    -> WEEKS_2_MILLIS
    5    -> MONTH_MILLIS
    6    -> MONTHS_3_MILLIS
    7    -> MONTHS_6_MILLIS
    8    -> ALL_TIME
    else -> MONTH_MILLIS
}

// Drafts always count as inside the window.
fun EmailMessage.isMessageWithin(windowMillis: Long): Boolean =
    getEmailProperty(this) { readDraftFlag(this, it) } == true
        || getEmailProperty(this) { isReceivedWithin(this, windowMillis, it) } ?: false

private fun readDraftFlag(msg: EmailMessage, msgProperties: EmailMessage): Boolean = msg.isDraft

/**
 * Same received-time test as isReceivedInWindow, but against a span the caller has already
 * resolved.
 */
private fun isReceivedWithin(
    msg: EmailMessage,
    windowMillis: Long,
    msgProperties: EmailMessage
): Boolean =
    System.currentTimeMillis() - msg.dateTimeReceived.time <= windowMillis

// Recurring series are judged by their last occurrence, everything else by its start.
fun Appointment.isAppointmentWithin(windowMillis: Long): Boolean =
    when (this.getOrNull { readAppointmentType(it) }) {
        AppointmentType.RecurringMaster -> isOccurrenceWithin(this, windowMillis)
        else -> isWithinWindow(appointmentStartMillis(this), windowMillis)
    }

private fun readAppointmentType(apt: Appointment): AppointmentType? = apt.appointmentType

// A series without a known last occurrence is treated as inside the window.
private fun isOccurrenceWithin(apt: Appointment, windowMillis: Long): Boolean =
    apt.getOrNull { fetchLastOccurrence(it) }
        ?.start
        ?.let { isWithinWindow(it.time, windowMillis) }
        ?: true

private fun fetchLastOccurrence(apt: Appointment): OccurrenceInfo? = apt.lastOccurrence

/**
 * Example: a start 10 days ago against WEEK_MILLIS gives 864,000,000 > 604,800,000, so it is
 * outside.
 */
fun isWithinWindow(timeMillis: Long, windowMillis: Long): Boolean =
    System.currentTimeMillis() - timeMillis <= windowMillis

/**
 * A missing start becomes ZERO_TIME, the epoch, which lies outside every finite window and inside
 * only ALL_TIME.
 */
private fun appointmentStartMillis(apt: Appointment): Long =
    apt.getOrNull { fetchStart(it) }?.time ?: ZERO_TIME

private fun fetchStart(apt: Appointment): Date? = apt.start

/**
 * Months are fixed 30-day spans, so MONTHS_6_MILLIS is 180 days, or 15,552,000,000 ms.
 */
private const val MINUTE_MILLIS    = 60 * 1000L
private const val HOUR_MILLIS      = 60 * MINUTE_MILLIS
private const val DAY_MILLIS       = 24 * HOUR_MILLIS
private const val DAYS_3_MILLIS    = 3 * DAY_MILLIS
private const val WEEK_MILLIS      = 7 * DAY_MILLIS
private const val WEEKS_2_MILLIS   = 2 * WEEK_MILLIS
private const val MONTH_MILLIS     = 30 * DAY_MILLIS
private const val MONTHS_3_MILLIS  = 3 * MONTH_MILLIS
private const val MONTHS_6_MILLIS  = 6 * MONTH_MILLIS
private const val ALL_TIME         = Long.MAX_VALUE
const val ZERO_TIME                = 0L
