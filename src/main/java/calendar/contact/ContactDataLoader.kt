/*
 * Looks up contacts that match an email query and suspends until the first result arrives, turning
 * the loader controller's callbacks into one SearchResult. loadContacts builds a search-mode
 * request with sort and display order taken from preferences, gets a controller from the provider,
 * and starts loading with a callback. The callback forwards loader registration, sections and
 * aggregation to the request. The first onContactsLoaded call resumes the caller, and later calls
 * are ignored. Cancelling the caller stops the controller's loaders, and clearing a loader cancels
 * the wait.
 */
package calendar.contact

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.CancellationSignal
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import app.contacts.loader.ContactLoaderController
import com.jalvidor.contacts.list.ContactListFilter
import com.jalvidor.contacts.list.ContactListLoadRequest
import com.jalvidor.contacts.list.ContactPreferences
import com.jalvidor.contacts.views.ContactListItemView
import contactlist.ContactListItem
import contactlist.ContactUri
import contactlist.EmailListCursor
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class ContactDataLoader(
    private val context: Context,
    private val loaderManager: LoaderManager,
    private val contactPreferences: ContactPreferences = ContactPreferences(context),
    private val contactListLoaderProvider: () -> ContactLoaderController = {
        ContactLoaderController(context, loaderManager, 1, 10001, true)
    }
) {

    sealed class SearchResult {
        data class Found(val emailListData: ContactUri) : SearchResult()
        object NotFound : SearchResult()
    }

    private val filter = ContactListFilter.fromType(-2)

    // Only the first row of the first loaded cursor becomes the result, so any further matches are
    // dropped.
    suspend fun loadContacts(email: String): SearchResult = suspendCancellableCoroutine { continuation ->
        val listLoadRequest = ContactListLoadRequest<ContactListItemView>(context)
        listLoadRequest.setSearchMode(true)
        listLoadRequest.setSortOrder(contactPreferences.getSortOrder())
        listLoadRequest.setDisplayOrder(contactPreferences.getDefaultDisplayOrder())
        listLoadRequest.setQueryString(email)
        // The default provider builds a new ContactLoaderController on each call, so concurrent
        // searches do not share loaders.
        val manager = contactListLoaderProvider()
        // This is registered before loading starts, so a cancellation that races the start still
        // stops the loaders.
        continuation.invokeOnCancellation {
            manager.stopLoaders()
        }
        // The filter is all accounts (FILTER_TYPE_ALL_ACCOUNTS): no authority, so the controller
        // loads the local and the enterprise directory (its null-authority branch).
        manager.startLoaderForAuthority(null, createCallback(listLoadRequest, continuation), null)
    }

    private fun createCallback(
        request: ContactListLoadRequest<out ContactListItemView>,
        continuation: CancellableContinuation<SearchResult>
    ): ContactLoaderController.ContactsQueryCallbacks = ContactListCallback(request, continuation)

    // Bridges the controller's callback interface onto the load request, and the continuation
    // receives the outcome.
    private class ContactListCallback(
        private val request: ContactListLoadRequest<out ContactListItemView>,
        private val continuation: CancellableContinuation<SearchResult>
    ) : ContactLoaderController.ContactsQueryCallbacks {
        override fun registerLoader(authority: String, loader: CursorLoader, loaderKey: Long) {
            request.registerLoader(authority, loader, loaderKey)
        }

        override fun onSectionsLoaded(list: MutableList<ContactListItem>) {
            request.setSections(list)
        }

        // The controller queries with the email string passed to loadContacts, stored on the
        // request.
        override fun getQuery(): String = request.getQueryString()

        override fun onContactsAggregated(dataListCursor: EmailListCursor<*>, authority: String, data: Cursor, signal: CancellationSignal?, sortColumnName: String) {
            request.aggregateContacts(dataListCursor, authority, data, sortColumnName, signal)
        }

        override fun getLoaderId(): Int = request.getLoaderId()

        override fun createLoader(context: Context): CursorLoader {
            // The loader is created with an empty URI and null projection, selection, arguments
            // and sort order.
            return ContactCursorLoader(context, Uri.EMPTY)
        }

        override fun onContactsLoaded(loaderId: Int, authorityCount: Int, resultCount: Int, cursor: EmailListCursor<*>, allowed: Boolean) {
            // A CancellableContinuation throws IllegalStateException if it is resumed twice, so
            // repeated load callbacks must be ignored once a result is in.
            if (!continuation.isCancelled && !continuation.isCompleted) {
                // For example, a cursor with three matching rows yields Found for the item at row
                // 0, while an empty cursor yields NotFound.
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    val data: ContactListItem = cursor.currentDataItem
                    if (data is ContactUri) {
                        continuation.resume(SearchResult.Found(data))
                    } else {
                        // The caller's wait ends by cancellation with a TypeCastException as the
                        // cause, rather than with a result.
                        continuation.cancel(TypeCastException("Data item has wrong type: ${data::class}"))
                    }
                } else {
                    continuation.resume(SearchResult.NotFound)
                }
            }
        }

        override fun onLoaderCleared(loaderId: Int) {
            // If the continuation has already completed, cancel has no effect, so a clear after a
            // result leaves that result intact.
            continuation.cancel()
        }

        /**
         * A [CursorLoader] that yields no cursor when loading throws a [RuntimeException].
         */
        private class ContactCursorLoader(context: Context, uri: Uri) : CursorLoader(context, uri, null, null, null, null) {
            /**
             * A RuntimeException thrown while querying becomes a null cursor instead of escaping
             * the background load.
             */
            override fun onLoadInBackground(): Cursor? {
                return try {
                    super.onLoadInBackground()
                } catch (e: RuntimeException) {
                    null
                }
            }
        }
    }
}
