package calendar.contact

import android.content.Context
import android.net.Uri
import app.contacts.MSGraphUserPhotoLoader
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.event.redesignedevent.AvailabilityItem
import contacts.SyncAuthorities
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Resolves contact data for the attendees of an availability list.
 *
 * Contacts are looked up one after another, then the photo URIs of all attendees are
 * fetched concurrently with [async] and collected with [awaitAll].
 */
class GetContactDataUseCase(
    private val contactDataLoader: ContactDataLoader,
    private val accountEmail: String?,
) {
    /**
     * Inside coroutineScope, a failing photo fetch cancels the other fetches and the exception
     * propagates, so no partial list is returned.
     */
    suspend operator fun invoke(
        eventsData: List<AvailabilityItem>,
        context: Context,
    ): List<Pair<Int, AvailabilityItem.AttendeeInfo.ContactData>> = coroutineScope {
        // Only attendees without contactInfo are loaded; an empty or fully resolved list returns
        // an empty result with no lookups.
        val itemsToLoad = pairAttendeesWithIndex(eventsData)

        // Look up each attendee's contact data sequentially
        val preloadedData = itemsToLoad.map { (index, attendee) ->
            Triple(index, attendee, contactDataLoader.loadContacts(attendee.email))
        }

        // Fetch the photo URIs concurrently and wait for all results
        preloadedData.map { (index, attendee, searchResult) ->
            async {
                // awaitAll returns results in the order of the input list, and each index is the
                // item's position in eventsData, so callers can write the data back to the right
                // slot.
                index to toContactData(attendee, searchResult, fetchMSGraphPhotoUri(context, attendee.email))
            }
        }.awaitAll()
    }

    /** Maps a [ContactDataLoader.SearchResult] to [AvailabilityItem.AttendeeInfo.ContactData]. */
    private fun toContactData(
        attendee: CalendarEventModel.Attendee,
        searchResult: ContactDataLoader.SearchResult,
        msGraphPhotoUri: Uri?,
    ): AvailabilityItem.AttendeeInfo.ContactData =
        when (searchResult) {
            is ContactDataLoader.SearchResult.Found -> {
                // A Found contact takes its fields from the loader; NotFound falls back to the
                // attendee's own name and identifier with photoId -1.
                val data = searchResult.emailListData
                AvailabilityItem.AttendeeInfo.ContactData(
                    authority = data.authority,
                    displayName = data.displayName,
                    identifier = data.identifier,
                    photoId = data.photoId,
                    photoFileUri = msGraphPhotoUri,
                )
            }

            is ContactDataLoader.SearchResult.NotFound ->
                AvailabilityItem.AttendeeInfo.ContactData(
                    // The platform's provider: the device's contacts, tied to none of the app's accounts.
                    authority = SyncAuthorities.getNativeAuthority(),
                    displayName = attendee.name,
                    identifier = attendee.identity,
                    photoId = -1L,
                    photoFileUri = msGraphPhotoUri,
                )
        }

    /**
     * Fetches the MS Graph profile photo URI for [contactEmail], or null when there is none.
     */
    private suspend fun fetchMSGraphPhotoUri(context: Context, contactEmail: String): Uri? {
        val url = MSGraphUserPhotoLoader.loadMSGraphUserPhotoSuspend(
            appContext = context,
            accountEmail = accountEmail,
            contactEmail = contactEmail,
        )?.photoFileUri
        // A null or blank URL yields null instead of being parsed.
        return if (url.isNullOrBlank().not()) Uri.parse(url) else null
    }

    /**
     * Returns (index, attendee) pairs for every [AvailabilityItem.AttendeeInfo] entry whose
     * [AvailabilityItem.AttendeeInfo.contactInfo] is null, preserving the original list index.
     */
    private fun pairAttendeesWithIndex(
        eventsData: List<AvailabilityItem>,
    ): List<Pair<Int, CalendarEventModel.Attendee>> =
        eventsData
            .mapIndexedNotNull { index, item ->
                if (item is AvailabilityItem.AttendeeInfo && item.contactData == null) {
                    // Index in eventsData, not the filtered list: for [non-attendee, attendee]
                    // this yields 1.
                    index to item.attendee
                } else {
                    null
                }
            }
}
