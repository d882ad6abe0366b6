/*
 * Combines contact cursors from a local directory loader and an enterprise directory loader into
 * one EmailListCursor per request. startLoaderForAuthority picks which of the two callbacks to
 * create from the authority and the read-contacts permission, then passes them to startLoading.
 * When a loader finishes, deliverContacts turns its cursor into list items on a named background
 * thread, stores them as that wrapper's result and posts dispatchAggregate to the handler.
 * aggregateResults then does one of three things. It delivers a single side directly, waits until
 * both sides have results, or joins both lists, sorts or sections them and merges their index
 * extras with ContactIndexMerger.
 */
package app.contacts.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jalvidor.contacts.list.ContactsCursorLoader;

import java.util.ArrayList;
import java.util.List;

import app.di4.AppComponent;
import app.di4.ApplicationComponent;
import app.logging11.Logger2;
import app.photo.BundleFactory;

import com.jalvidor.contacts.contract.ContactsUris;

import threading.CancellableThread;

import contactlist.ContactListItem;
import contactlist.ContactListUtils;
import contactlist.EmailListCursor;

import supportannotations.Keep;
import supportannotations.NonNull;
import supportannotations.Nullable;

import androidx.loader.app.LoaderManager;

public class ContactLoaderController extends AbstractContactLoader {

    /**
     * Loader ids compared against both the requested id in onCreateLoader and the loader's own id
     * in deliverContacts. These two select the built-in ContactsCursorLoader and fillItems; any
     * other id goes through the query callbacks' createLoader and onContactsAggregated.
     */
    public static final int LOCAL_DIRECTORY_ID = -1;
    public static final int REMOTE_DIRECTORY_ID = -2;

    /**
     * Bundle key for a long directory id read in onCreateLoader; if the args are null or lack the
     * key, 0 is used.
     */
    public static final String DIRECTORY_ID_KEY = "directoryId";

    public interface ContactsQueryCallbacks extends ContactLoaderCallbacks < EmailListCursor > {

        /**
         * Called with all items of a list before the list is delivered.
         * @param sections the items of the list
         */
        void onSectionsLoaded(final List < ContactListItem > sections);

        /**
         * @return the loader id set on the contacts cursor loaders
         */
        int getLoaderId();

        /**
         * Fills the contact list from a cursor delivered by a directory loader.
         * @param authority for the directory which supplied the initial cursor
         * @param contacts a cursor to be used for delivering contacts
         */
        void onContactsAggregated(@NonNull final EmailListCursor contactList, @NonNull final String authority, @NonNull final Cursor contacts, @Nullable final CancellationSignal signal,
                                  @NonNull final String query);

        /**
         * Creates a new directory loader.
         * @param context context
         * @return the newly created directory loader
         */
        @NonNull
        CursorLoader createLoader(@NonNull final Context context);

        /**
         * Registers a directory loader created by createLoader.
         * @param authority the authority of the directory
         * @param loader the directory loader
         * @param directoryId the directory directoryId used to retrieve the results
         */
        void registerLoader(@NonNull final String authority, @NonNull final CursorLoader loader, final long directoryId);

        /**
         * getQuery should return a not-null string representing the query performed by the client to the loader
         * @return query  in the form of a string
         */
        @NonNull
        String getQuery();

    }

    /**
     * Shared delivery logic for both directory callbacks; subclasses provide the content URI, the
     * loader creation and the check on which loader is delivering.
     */
    public abstract class DirectoryLoaderCallbacks extends LoaderCallbacksWrapper<EmailListCursor> {
        @Override
        public void onLoaderRestart(final int id) {
            // Substitutes an empty result with no items, empty extras and zero columns. It then
            // aggregates at once without a wrapper, so the result is combined only when the
            // managed side already has a result.
            result = new EmailListCursor(new ArrayList<ContactListItem>(0), new Bundle(0), 0);
            dispatchAggregate(ContactLoaderController.this, id, null);
        }

        public abstract Uri getContentUri();

        /**
         * A null cursor only logs; both subclasses replace a null cursor with an empty
         * MatrixCursor before calling here, so they always reach the processing thread.
         */
        public void deliverContacts(@NonNull final Loader <Cursor> cursorLoader, @NonNull final String authority, @Nullable final Cursor contacts) {
            Logger2.debug(logTag, "Loading complete, Combining results");

            if (contacts != null) {
                // Contacts are processed on a separate thread before being sent to the UI
                final String threadName = "ContactsListLoaderThread-" + cursorLoader.getId();
                // Naming the thread after the loader id means a new delivery from the same loader
                // cancels and joins the previous one first. For example, two quick updates on
                // loader 3 both use ContactsListLoaderThread-3.
                cancelThread(threadName);
                final CancellableThread thread = new CancellableThread(threadName) {
                    // Runs on the handler's thread; checking the signal captured at post time
                    // skips aggregation when the thread was cancelled after posting.
                    public final void dispatchOnMainThread(final CancellationSignal signal, final Loader <Cursor> loader) {
                        if (signal.isCanceled()) {
                            Logger2.verbose(logTag, "Cancelled prior to aggregating contacts");
                            return;
                        }
                        dispatchAggregate(ContactLoaderController.this, loader.getId(), DirectoryLoaderCallbacks.this);
                    }

                    @Override
                    public void run() {
                        // Returns without storing a result or posting anything if the cursor is
                        // closed or the thread was cancelled before starting.
                        if (contacts.isClosed() || getCancellationSignal().isCanceled()) {
                            return;
                        }
                        final List < ContactListItem > items = new ArrayList<>(contacts.getCount());
                        final EmailListCursor dataListCursor =
                                new EmailListCursor(items, contacts.getExtras(), contacts.getColumnCount());
                        // Cursors from the two built-in ids are filled directly. Other loaders
                        // were made by the query callbacks, so the callback fills them with its
                        // current query; if that callback has been collected, the list stays empty
                        // but is still stored and dispatched.
                        if (cursorLoader.getId() == LOCAL_DIRECTORY_ID ||
                                cursorLoader.getId() == REMOTE_DIRECTORY_ID) {
                            ContactListUtils.fillItems(dataListCursor, authority, contacts, getCancellationSignal());
                        } else {
                            final ContactsQueryCallbacks queryCallbacks = (ContactsQueryCallbacks) callbackRef.get();
                            if (queryCallbacks != null) {
                                queryCallbacks.onContactsAggregated(dataListCursor, authority,
                                        contacts, getCancellationSignal(), queryCallbacks.getQuery());
                            }
                        }
                        // Written on the background thread and read by aggregateResults on the
                        // handler's thread after the post below.
                        result = dataListCursor;
                        // Registers the source cursor for change notifications on this directory's
                        // content URI through the context's ContentResolver.
                        contacts.setNotificationUri(outer().context.getContentResolver(), getContentUri());
                        // Captured before posting so the main-thread check uses this thread's own
                        // signal.
                        final CancellationSignal signal = getCancellationSignal();
                        handler.post(() -> dispatchOnMainThread(signal, cursorLoader));
                    }
                };
                // Registered before starting, so cancelThread and resetAll can find the thread
                // while it runs.
                threads.put(threadName, thread);
                thread.start();

            } else {
                Logger2.debug(logTag, "No results to be shown for contact search!");
            }
        }

        final ContactLoaderController outer() {
            return ContactLoaderController.this;
        }
    }

    /**
     * Runs on the handler's thread. A request with only one side delivers that side at once. A
     * request with two sides returns early until both results exist, then joins them, managed
     * items first. For example, 3 managed items and 2 unmanaged ones give 5 items, which are
     * sorted for the built-in ids or sectioned by the callback otherwise.
     */
    public final void aggregateResults(final int loaderId, final LoaderCallbacksWrapper<EmailListCursor> wrapper) {
        // Identity comparison; a null wrapper, as passed from onLoaderRestart, counts as managed
        // only when managedCallbacks is also null.
        final boolean fromManagedCallback = wrapper == managedCallbacks;
        final LoaderCallbacksWrapper<?> otherCallbacks = fromManagedCallback ? unmanagedCallbacks : managedCallbacks;
        final ContactsQueryCallbacks queryCallbacks = (ContactsQueryCallbacks) callbackRef.get();

        // True for the remote built-in id as well as the local one.
        boolean isLocalLoader = loaderId == LOCAL_DIRECTORY_ID || loaderId == REMOTE_DIRECTORY_ID;

        // With the callback collected, the tracked threads are forgotten and nothing is delivered.
        if (queryCallbacks == null) {
            threads.clear();
            return;
        }

        if (otherCallbacks == null) {
            EmailListCursor overallCursor;
            // Built-in loaders deliver their cursor unchanged; other loaders are copied and
            // sectioned through mergeCursorData.
            if (isLocalLoader) {
                overallCursor = wrapper.result;
            } else {
                overallCursor = mergeCursorData(queryCallbacks,wrapper.result, fromManagedCallback);
            }
            queryCallbacks.onContactsLoaded(requestCount, loaderIdFirst, loaderIdSecond,overallCursor, isFromSearchQuery);
            threads.clear();
            return;
        }

        // Only reached when no wrapper was passed and no managed callbacks exist; nothing is
        // delivered then.
        if (managedCallbacks == null || unmanagedCallbacks == null) {
            return;
        }

        // The other side's later deliverContacts will call this method again, and that call finds
        // both results.
        if (otherCallbacks.getResult() == null) {
            return;
        }

        final EmailListCursor firstCursor = (EmailListCursor) managedCallbacks.result;
        final EmailListCursor secondCursor = (EmailListCursor) unmanagedCallbacks.result;
        final List<ContactListItem> items = new ArrayList <> (firstCursor.getItemCount() + secondCursor.getItemCount());
        items.addAll(firstCursor.getItems());

        items.addAll(secondCursor.getItems());
        if (isLocalLoader) {
            ContactListUtils.sortItems(items);
        } else {
            queryCallbacks.onSectionsLoaded(items);
        }

        // Built without extras; the column total comes from the managed cursor only.
        EmailListCursor overallCursor = new EmailListCursor(items, null, firstCursor.getColumnTotal());
        Bundle firstBundle = firstCursor.getExtrasBundle();
        Bundle secondBundle = secondCursor.getExtrasBundle();

        // Index extras are merged only when both sides carry an extras bundle.
        if (firstBundle != null && secondBundle != null) {
            ContactIndexMerger.mergeIndexedCursors(firstBundle, secondBundle, overallCursor);
        }

        queryCallbacks.onContactsLoaded(requestCount, loaderIdFirst, loaderIdSecond,overallCursor, isFromSearchQuery);
        threads.clear();
        Logger2.verbose(logTag, "Loading and aggregating complete");
    }

    /**
     * Static helper that forwards a raw wrapper, so callers can pass null or the typed wrapper
     * alike.
     */
    public static void dispatchAggregate(final ContactLoaderController controller, final int loaderId, final LoaderCallbacksWrapper loaderCallbacksWrapper){
        controller.aggregateResults(loaderId, loaderCallbacksWrapper);
    }

    public ContactLoaderController(@NonNull final Context context, @NonNull final LoaderManager loaderManager,
                                   final int loaderIdFirst, final int loaderIdSecond, final boolean isFromSearchQuery) {
        super(context, loaderManager, loaderIdFirst, loaderIdSecond, isFromSearchQuery);
    }

    /**
     * Builds the result when only one loader delivered data; its index extras are merged with an empty index.
     * @param dataListCursor
     */
    @NonNull
    public final EmailListCursor mergeCursorData(@NonNull final ContactsQueryCallbacks queryCallbacks, @NonNull final EmailListCursor dataListCursor, final boolean fromManagedCallback) {
        // Copies the single side's items and lets the callback section them. It then merges that
        // side's extras against an empty index, so the result gets its own freshly built extras
        // bundle.
        final List<ContactListItem> items = new ArrayList<>(dataListCursor.getItemCount());
        items.addAll(dataListCursor.getItems());
        queryCallbacks.onSectionsLoaded(items);
        EmailListCursor mergedData = new EmailListCursor(items, null, dataListCursor.getColumnTotal());
        // An index with no titles or counts, so the merge copies the real side's sections. For
        // example, titles [A, B] with counts [2, 1] come out unchanged, and a "#" title from the
        // second slot moves to the front with an empty title.
        Bundle secondBundle = BundleFactory.createIndexBundle(new String[]{}, new int[]{});
        // The argument order keeps the managed side's extras in the first merge slot.
        if (fromManagedCallback) {
            Bundle firstBundle = dataListCursor.getExtrasBundle();
            if (firstBundle != null) {
                ContactIndexMerger.mergeIndexedCursors(firstBundle, secondBundle, mergedData);
            }
        } else {
            Bundle firstBundle = dataListCursor.getExtrasBundle();
            if (firstBundle != null) {
                ContactIndexMerger.mergeIndexedCursors(secondBundle, firstBundle, mergedData);
            }
        }
        return mergedData;
    }

    /**
     * A null authority gets local callbacks, plus enterprise ones only with read-contacts
     * permission. The local authority gets local only, and the native authority with permission
     * gets enterprise only. Any other case starts no loader but still clears the previous request
     * and returns a new id.
     */
    public int startLoaderForAuthority(@Nullable final String authority,
                                @NonNull final ContactsQueryCallbacks queryCallbacks,
                                @Nullable final Bundle args) {
        final DirectoryLoaderCallbacks managedCallbacks;
        final DirectoryLoaderCallbacks unmanagedCallbacks;

        if (authority == null) {
            managedCallbacks = new LocalDirectoryLoaderCallbacks();

            if (AppComponent.getComponentProvider().getPermissionUtils().hasReadContactsPermission(context)) {
                unmanagedCallbacks = new EnterpriseDirectoryLoaderCallbacks();
            } else {
                unmanagedCallbacks = null;
            }

        } else if (authority.equals(ContactsUris.getBoxerAuthority())) {
            managedCallbacks = new LocalDirectoryLoaderCallbacks();
            unmanagedCallbacks = null;
        } else if (authority.equals(ContactsUris.getNativeAuthority()) &&
                   AppComponent.getComponentProvider().getPermissionUtils().hasReadContactsPermission(context)) {
            managedCallbacks = null;
            unmanagedCallbacks = new EnterpriseDirectoryLoaderCallbacks();
        } else {
            managedCallbacks = null;
            unmanagedCallbacks = null;
        }

        return startLoading(queryCallbacks, managedCallbacks, unmanagedCallbacks, args);
    }

    @Keep
    public class LocalDirectoryLoaderCallbacks extends DirectoryLoaderCallbacks {

        @Override
        public Uri getContentUri() {
            return ContactsUris.getBoxerContactsUri();
        }

        @Override
        public void onLoadFinished(Loader <Cursor> cursorLoader, Cursor cursor) {
            // A null cursor becomes an empty cursor with no columns, so an empty result is still
            // built and aggregated.
            Cursor loaderCursor = cursor == null ? new MatrixCursor(new String[]{}) : cursor;

            // Deliveries from any loader other than the one this request started are ignored.
            if (cursorLoader == managedCursorLoader) {
                deliverContacts(cursorLoader, ContactsUris.getBoxerAuthority(), loaderCursor);
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
            final ContactsQueryCallbacks queryCallbacks = (ContactsQueryCallbacks) callbackRef.get();
            if (queryCallbacks == null) {
                return null;
            }

            // The local built-in id gets a non-search ContactsCursorLoader tagged with the
            // callback's loader id; any other id uses the callback's own loader.
            if (loaderId == LOCAL_DIRECTORY_ID) {
                final ContactsCursorLoader contactsLoader = new ContactsCursorLoader(context, ContactsUris.getBoxerAuthority());
                contactsLoader.setLoaderId(queryCallbacks.getLoaderId());
                contactsLoader.setSearchEnabled(false);
                contactsLoader.setUpdateThrottle(updateThrottle);
                return contactsLoader;
            }

            final CursorLoader cursorLoader = queryCallbacks.createLoader(context);
            // Example: args holding directoryId 5 give 5, while null args or a missing key give 0.
            long directoryId = args != null && args.containsKey(DIRECTORY_ID_KEY) ? args.getLong(DIRECTORY_ID_KEY) : 0L;
            queryCallbacks.registerLoader(ContactsUris.getBoxerAuthority(), cursorLoader, directoryId);
            cursorLoader.setUpdateThrottle(updateThrottle);

            return cursorLoader;
        }

    }

    @Keep
    public class EnterpriseDirectoryLoaderCallbacks extends DirectoryLoaderCallbacks {

        @Override
        public Uri getContentUri() {
            return ContactsUris.getNativeContactsUri();
        }

        @Override
        public void onLoadFinished(Loader <Cursor> cursorLoader, Cursor cursor) {
            Cursor loaderCursor = cursor == null ? new MatrixCursor(new String[]{}) : cursor;

            if (cursorLoader == unmanagedCursorLoader) {
                deliverContacts(cursorLoader, ContactsUris.getNativeAuthority(), loaderCursor);
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
            final ContactsQueryCallbacks queryCallbacks = (ContactsQueryCallbacks) callbackRef.get();
            if (queryCallbacks == null) {
                return null;
            }
            final ApplicationComponent appComponent = AppComponent.get();

            // Policy and permission are checked again here because the loader can be created later
            // than the check in startNonManagedLoading.
            if (!appComponent.contactsPolicy().isAllowed(context)
                    || !AppComponent.getComponentProvider().getPermissionUtils().hasReadContactsPermission(context)) {
                return null;
            }

            if (loaderId == REMOTE_DIRECTORY_ID) {
                final ContactsCursorLoader contactsLoader = new ContactsCursorLoader(context, ContactsUris.getNativeAuthority());
                contactsLoader.setLoaderId(queryCallbacks.getLoaderId());
                contactsLoader.setSearchEnabled(false);
                contactsLoader.setUpdateThrottle(updateThrottle);
                return contactsLoader;
            }

            final CursorLoader cursorLoader = queryCallbacks.createLoader(context);
            long directoryId = args != null && args.containsKey(DIRECTORY_ID_KEY) ? args.getLong(DIRECTORY_ID_KEY) : 0L;
            queryCallbacks.registerLoader(ContactsUris.getNativeAuthority(), cursorLoader, directoryId);
            cursorLoader.setUpdateThrottle(updateThrottle);

            return cursorLoader;
        }
    }
}
