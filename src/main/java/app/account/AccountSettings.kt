package app.account

import com.jalvidor.common.app.CalendarAccessPolicy
import com.jalvidor.unified.providers.Account

/**
 * The settings of the current account that the calendar asks about: whether the account syncs
 * (its syncable flag) and whether the device's own calendars may be shown beside its calendar
 * (the console's local-calendars policy, as the calendar policy answers it).
 */
class AccountSettings(private val account: Account, private val calendarPolicy: CalendarAccessPolicy) {

    fun isSyncEnabled(): Boolean = account.isSyncable

    fun isDeviceCalendarEnabled(): Boolean = calendarPolicy.allowsLocalCalendars()
}
