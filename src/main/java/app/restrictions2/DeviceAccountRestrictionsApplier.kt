package app.restrictions2

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.di4.AppComponent
import app.calendar3.CalendarTimeZones
import com.jalvidor.calendar.CalendarProviderJobScheduler
import com.jalvidor.contacts.list.ContactPreferences
import restrictions.AccountRestrictionsHandler
import restrictions.AccountSettings

/**
 * This handler will apply restrictions to functionality that is provided by the Operating System.
 */
class DeviceAccountRestrictionsApplier : AccountRestrictionsHandler {

    override fun onRestrictionsUpdated(restrictions: AccountSettings) {
        // no-op; the current account settings are read when refreshAccounts is called
    }

    override fun refreshAccounts() {
        // With no account settings, nothing is applied.
        AppComponent.get().accountSettingsProvider.accountSettings?.apply(::applyRestrictions)
    }

    private fun applyRestrictions(restrictions: AccountSettings) {
        // Throws if the application context is null.
        val appContext = AppComponent.get().applicationContext!!
        applyCalendarRestriction(restrictions, appContext)
        applyContactsRestriction(restrictions, appContext)
    }

    @VisibleForTesting
    fun applyCalendarRestriction(restrictions: AccountSettings, appContext: Context) {
        // Skipped only when calendar is allowed and the preference already exists, so an existing
        // value is kept; when disallowed it is set false and a refresh scheduled on every call.
        // The console's local-calendars policy (the graph's CalendarAccessPolicy).
        if (AppComponent.get().calendarPolicy().allowsLocalCalendars() && CalendarTimeZones.hasSettingsKey(appContext, "preferences_show_device_accounts")) {
            return // the restriction is already applied, no need to take more action
        }

        CalendarTimeZones.setShowDeviceAccounts(appContext, AppComponent.get().calendarPolicy().allowsLocalCalendars())
        CalendarProviderJobScheduler.shouldScheduleJob()
    }

    @VisibleForTesting
    fun applyContactsRestriction(restrictions: AccountSettings, appContext: Context) {
        val contactPrefs = ContactPreferences(appContext)
        // Same rule as calendar: when allowed, an existing preference is left as is and only a
        // missing one is set true; when disallowed it is always set false.
        // The console's local-contacts policy (the graph's ContactsAccessPolicy).
        if (AppComponent.get().contactsPolicy().isAllowed(appContext) && contactPrefs.hasPreference("boxer.contacts.access_device_contacts")) {
            return // the restriction is already applied, no need to take more action
        }

        contactPrefs.setAccessDeviceContacts(AppComponent.get().contactsPolicy().isAllowed(appContext))
    }
}
