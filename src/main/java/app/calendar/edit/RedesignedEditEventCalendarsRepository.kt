package app.calendar.edit

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.loader.app.LoaderManager
import app.calendar.ui.CalendarLoader
import app.calendar.ui.CalendarRecord
import app.di4.AppComponent
import app.logging11.Logger2
import app.sync.primaryAccounts
import app.calendar3.CalendarTimeZones
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Repository for managing and retrieving calendar data in the event editor.
 *
 * This repository provides access to local calendars. When local calendars are restricted,
 * only those owned by the user's managed accounts are available for event creation.
 * It also determines the default calendar based on user preferences.
 *
 * @param context The Android context.
 * @param loaderManager The LoaderManager for querying calendar data.
 */
class RedesignedEditEventCalendarsRepository(
    private val context: Context,
    private val loaderManager: LoaderManager
) {

    /**
     * Loader ids are handed to every CalendarLoader this repository builds, so loads from this
     * screen reuse the same two ids.
     */
    private val initialLoaderId = 1

    private val secondaryLoaderId = 2

    @VisibleForTesting
    var calendarCallback: CalendarLoader.Callback? = null

    /**
     * Each read builds a new CalendarLoader. Keep a reference if the same instance is needed
     * twice.
     */
    @get:VisibleForTesting
    val calendarLoader: CalendarLoader
        get() = CalendarLoader(context, loaderManager, initialLoaderId, secondaryLoaderId)

    /**
     * Asynchronously loads available local calendars suitable for event creation.
     *
     * @return A list of `CalendarRecord` for calendars the user can write to, limited to managed accounts
     *         when local calendars are restricted, or null if loading fails.
     */
    suspend fun getCalendars(): List<CalendarRecord>? = withContext(Dispatchers.Main) {
        // The callback is kept in a field so tests can drive it. Only the first result or error
        // resumes the coroutine, and cancelling does not stop the load.
        return@withContext suspendCancellableCoroutine<List<CalendarRecord>?> { continuation ->
            calendarCallback = object : CalendarLoader.Callback {
                fun onError(errorCode: Int) {
                    // Resuming an already-resumed or cancelled continuation throws, so late or
                    // repeated callbacks are dropped here.
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }

                override fun onResultsLoaded(requestCode: Int, results: List<CalendarRecord>) {
                    // Filtering runs on every delivery, even one that arrives after the
                    // continuation is inactive.
                    val filteredResults = filterCalendarsForAccount(MailAppProvider.getInstance(), results)
                    Logger2.d(CalendarsRepoLog.logTag, "onResultsLoaded: setting view with %s calendars", filteredResults.size)
                    if (continuation.isActive) {
                        continuation.resume(filteredResults)
                    }
                }
            }
            this@RedesignedEditEventCalendarsRepository.calendarCallback?.let {
                startCalendarLoad(calendarLoader, it)
            }
        }
    }

    /**
     * Determines the default local calendar to be pre-selected in the event editor.
     *
     * Selection priority:
     * 1. The calendar saved as the default in preferences, if it is among the given calendars.
     * 2. Otherwise, a calendar owned by the default account.
     * 3. The first calendar in the provided list.
     *
     * @param calendars A list of local calendars to choose from.
     * @return The default `CalendarRecord` to be used.
     */
    suspend fun getDefaultCalendar(calendars: List<CalendarRecord>): CalendarRecord = withContext(Dispatchers.IO) {
        // defTZ holds the saved default calendar and is compared with each calendar's URI string.
        // The list must not be empty, because the final fallback indexes element 0.
        val defTZ = CalendarUtils.getSharedPreference(context, "preference_defaultCalendar", null)

        for (calendar in calendars) {
            val accountName = calendar.ownerAccount
            // Prefer the calendar saved as the default in preferences.
            if (defTZ != null && CalendarTimeZones.containsCalendarUri(defTZ, calendars)) {
                if (defTZ == calendar.uri.toString()) {
                    return@withContext calendar
                }
            } else {
                // Otherwise, prefer a calendar owned by the default account.
                val defaultAccount = MailAppProvider.getInstance()?.defaultAccount
                // An exact, case-sensitive match of ownerAccount against the default account's
                // e-mail. The first matching calendar in list order wins.
                if (defaultAccount != null && accountName == defaultAccount.emailAddress) {
                    return@withContext calendar
                }
            }
        }
        // If no other match is found, return the first calendar in the list.
        return@withContext calendars[0]
    }

    @VisibleForTesting
    fun areLocalCalendarsAllowed(): Boolean {
        // If no calendar policy exists, local calendars are treated as allowed.
        return AppComponent.get().calendarPolicy()?.allowsLocalCalendars() ?: true
    }

    @VisibleForTesting
    fun filterManagedCalendars(
        provider: MailAppProvider?,
        results: List<CalendarRecord>
    ): List<CalendarRecord> {
        // Without a provider, no managed account can be resolved, so nothing is offered.
        if (provider == null) {
            Logger2.warn(CalendarsRepoLog.logTag, "MailAppProvider was null while loading managed account calendars")
            return emptyList()
        }

        // A null from either branch means no managed account is known. The result is then an empty
        // list, not the unfiltered one.
        val accountNames = if (AppComponent.get().featureRegistry.isEnabled("multiple_managed_account_support")) {
            getManagedAccountEmails(provider.primaryAccounts)
        } else {
            getAccountNames(provider.managedAccount)
        } ?: return emptyList()

        // Matches on accountName with exact equality. This differs from getManagedCalendar, which
        // compares ownerAccount ignoring case.
        return results.filter { it.accountName in accountNames }
    }

    @VisibleForTesting
    fun getManagedAccountEmails(initializedAccounts: List<Account>): List<String>? {
        // Returns null rather than an empty list so the caller's null check logs and
        // short-circuits.
        if (initializedAccounts.isEmpty()) {
            Logger2.warn(CalendarsRepoLog.logTag, "No configured managed account found while editing an event with local calendars restricted")
            return null
        }
        return Account.getEmailAddresses(initializedAccounts)
    }

    /**
     * Applies security restrictions to the list of calendars if the user's organization
     * requires that events are only created on specific managed accounts.
     *
     * @param provider The application's mail provider instance.
     * @param results The raw list of calendars found on the device.
     * @return The unfiltered list when local calendars are allowed; otherwise only the calendars belonging
     *         to managed accounts, or an empty list if no managed accounts are found.
     */
    @VisibleForTesting
    fun filterCalendarsForAccount(provider: MailAppProvider?, results: List<CalendarRecord>): List<CalendarRecord> {
        // Unrestricted results pass through as they are, including any from unmanaged accounts.
        return if (areLocalCalendarsAllowed()) {
            results
        } else {
            filterManagedCalendars(provider, results)
        }
    }

    @VisibleForTesting
    fun getAccountNames(account: Account?): List<String>? {
        // Either a null account or a null e-mail gives null.
        val email = account?.emailAddress
        if (email == null) {
            Logger2.warn(CalendarsRepoLog.logTag, "Managed account cannot be null while editing an event with local calendars restricted")
            return null
        }
        return listOf(email)
    }

    /**
     * Retrieves the local calendar associated with the user's managed account.
     * Used when local calendars are restricted to ensure an event is created on a managed calendar.
     *
     * @param availableCalendars The list of available local calendars.
     * @return The managed calendar matching the configured managed account, or null if not found.
     */
    suspend fun getManagedCalendar(availableCalendars: List<CalendarRecord>): CalendarRecord? = withContext(Dispatchers.IO) {
        val provider = MailAppProvider.getInstance()
        if (provider == null) {
            Logger2.warn(CalendarsRepoLog.logTag, "MailAppProvider was null while loading managed account calendar")
            return@withContext null
        }

        // With the flag on, tertiaryAccount stands in for managedAccount.
        val managedAccount = if (AppComponent.get().featureRegistry.isEnabled("multiple_managed_account_support")) {
            provider.tertiaryAccount
        } else {
            provider.managedAccount
        }

        val managedEmail = managedAccount?.emailAddress ?: return@withContext null

        return@withContext availableCalendars.find {
            // Case-insensitive match on ownerAccount. The first match wins, and a null
            // ownerAccount never matches.
            it.ownerAccount?.equals(managedEmail, ignoreCase = true) == true
        }
    }

    @VisibleForTesting
    fun startCalendarLoad(calendarLoader: CalendarLoader, callback: CalendarLoader.Callback): Int {
        // Values are inlined in the selection, so no selection args are passed. Column names must
        // match the calendar provider's schema.
        return calendarLoader.load(callback, "calendar_access_level>=500 AND sync_events=1", null)
    }
}
