/*
 * Loads the raw contacts picked for deletion from the managed and the non-managed authority and
 * hands back one combined list. Each source has its own callback and CursorLoader, and each
 * callback keeps only the URIs whose authority matches its own. When a cursor arrives,
 * processLoadedCursor turns it into a list of DeleteRawContactListData on the disk IO executor and
 * then posts to handler. On the handler, deliverResult waits until both callbacks hold data,
 * merges the two lists, reports them through onLoadComplete and clears pendingThreads.
 */
package com.jalvidor.contacts.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.jalvidor.common.loaderutils.LoaderCallbackThread;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.contacts.contract.ContactsContract;
import com.jalvidor.contacts.contract.ContactsUrisByAuthority;
import com.jalvidor.contacts.model.listdataitems.DeleteRawContactListData;
import com.jalvidor.injection.ObjectGraphController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class ContactsToDeleteLoader extends ContactDataLoader {

    /**
     * Callbacks the implementer of {@link #load(DeleteContactListCallbacks, Bundle)} will receive upon
     * a successful, complete data load.
     */
    public interface DeleteContactListCallbacks extends Callbacks<List<DeleteRawContactListData>> {};

    /**
     * The value under this key must be a TreeSet of contact URI strings. Each URI is sent to the
     * source whose authority it names, and its last path segment is used as the contact ID.
     */
    public static final String CONTACT_URIS_KEY = "contactUris";

    /**
     * Used when querying for ContactsToDelete if no contact of an authority was selected, so that
     * the query matches no contact.
     */
    public static final String NO_MATCH_CONTACT_ID = "-1";

    /**
     * Starts loading the contacts whose URIs are passed under {@link #CONTACT_URIS_KEY} in
     * {@code args}, from both managed and non-managed sources.
     *
     * @param callbacks The callbacks that receive the loaded list
     * @param args CursorLoader arguments containing the contact URIs
     *
     * @return the associated ID for this load
     */
    public int load(DeleteContactListCallbacks callbacks, Bundle args) {

        // Both sources are always queried. If a source has no selected contact, its query is built
        // to match nothing, so that side still ends with a result.
        ManagedContactListLoaderCallback firstResultCallbacks = new ManagedContactListLoaderCallback();
        NonManagedContactListLoaderCallback secondResultCallbacks = new NonManagedContactListLoaderCallback();

        return load(callbacks, firstResultCallbacks, secondResultCallbacks, args);
    }

    /**
     * Creates a loader for the contacts about to be deleted.
     */
    public ContactsToDeleteLoader(@NonNull Context context, @NonNull LoaderManager loaderManager,
                                  int managedRawContactId, int nonManagedRawContactLoaderId) {
        super(context, loaderManager, managedRawContactId, nonManagedRawContactLoaderId);
    }

    /**
     * The unchecked casts read the data field that each callback fills with a list of
     * DeleteRawContactListData.
     */
    @SuppressWarnings("unchecked")
    private void deliverResult(ContactDataLoader.LoaderCallbacksWithResult<List<DeleteRawContactListData>> resultLoader) {
        // Comparing by identity with firstResult tells which side just arrived, so the other side
        // can be checked for data.
        final boolean isFirstResult = resultLoader == this.firstResult;
        ContactDataLoader.LoaderCallbacksWithResult<List<DeleteRawContactListData>> otherResult = isFirstResult ? secondResult : firstResult;

        ContactsToDeleteLoader.DeleteContactListCallbacks loaderCallbacks = (ContactsToDeleteLoader.DeleteContactListCallbacks) callbacksRef.get();

        // The first side to arrive returns here. The second side does the merge, so the order in
        // which the two cursors finish does not matter.
        if (otherResult.getResult() == null) {
            // The other result isn't available yet; wait for it.
            return;
        }
        // We have both results, time to combine them
        List<DeleteRawContactListData> firstDataListCursor = (List<DeleteRawContactListData>) firstResult.data;
        List<DeleteRawContactListData> secondDataListCursor = (List<DeleteRawContactListData>) secondResult.data;

        // If only one list has items, it is passed on as is, with no copy and no sort. For
        // example, first 0 and second 3 gives the second list, and two empty lists give the first
        // (empty) one. Only when both have items, say 2 and 3, is a new list of 5 built and
        // sorted.
        List<DeleteRawContactListData> combinedList = firstDataListCursor;
        // if both lists are empty, we'll pass on an empty list.
        if (firstDataListCursor.size() != 0 || secondDataListCursor.size() != 0) {
            if (firstDataListCursor.size() == 0) {
                combinedList = secondDataListCursor;
            } else if (secondDataListCursor.size() != 0){
                combinedList = new ArrayList<>(firstDataListCursor.size() +
                        secondDataListCursor.size());
                combinedList.addAll(firstDataListCursor);
                combinedList.addAll(secondDataListCursor);

                DeleteRawContactListData.sort(combinedList);
            }
        }

        // The callbacks may no longer be reachable through callbacksRef. pendingThreads is still
        // cleared so that finished threads are not kept.
        if (loaderCallbacks != null) {
            loaderCallbacks.onLoadComplete(loaderId, accountName, accountType, combinedList);
        }
        pendingThreads.clear();

        LogUtils.verbose(logTag, "Loading and aggregating complete");
    }

    /**
     * This class is responsible for processing events associated with loading non-managed contacts
     */
    private class NonManagedContactListLoaderCallback extends ContactListLoaderCallback {


        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onCursorLoaded((Loader<Cursor>)loader, (Cursor) data);
        }

        @Override
        Uri getNotificationUri() {
            return ContactsContract.getNonManagedNotificationUri();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            // TreeSet.toArray returns the URIs in sorted order, and the loop below walks that
            // array up to the set's size.
            TreeSet<String> uriStringSet = (TreeSet<String>) args.getSerializable(CONTACT_URIS_KEY);
            Object[] uriStringArr = uriStringSet.toArray();
            List<String> contactIdStrings = new ArrayList<>();
            StringBuilder sBuilder = new StringBuilder();
            String accountName = ContactsContract.getNonManagedAuthority();

            boolean hasContacts = false;
            for (int i = 0; i < uriStringSet.size(); i++) {
                Uri uri = Uri.parse((String) uriStringArr[i]);
                String authority = uri.getAuthority();
                if (accountName.equals(authority)) {
                    // " OR " is added only before the second and later terms. For two matching
                    // URIs the selection becomes "contact_id =? OR contact_id =?" with two
                    // arguments in the same order.
                    if (hasContacts) {
                        sBuilder.append(" OR ");
                    }
                    hasContacts = true;

                    // String.valueOf turns a missing last segment into the text "null", which then
                    // becomes the query argument.
                    String contactId = String.valueOf(uri.getLastPathSegment());

                    contactIdStrings.add(contactId);
                    sBuilder.append("contact_id =?");
                }
            }

            // When no URI has this authority, the selection is "contact_id =?" with argument "-1".
            // The query then returns an empty cursor instead of every raw contact.
            if (contactIdStrings.size() == 0) {
                // no non-managed contact was selected, so query for an ID that matches nothing
                sBuilder.append("contact_id =?");
                contactIdStrings.add(NO_MATCH_CONTACT_ID);
            }

            // Queries the raw contacts of this authority with no sort order. Sorting happens only
            // when both lists are merged.
            CursorLoader cursorLoader = new CursorLoader(context,
                    ContactsUrisByAuthority.getRawContactsUri(accountName),
                    DeleteRawContactListData.DeleteRawContactQuery.PROJECTION, sBuilder.toString(),
                    contactIdStrings.toArray(new String[0]), null);

            // The loader reloads at most once every 500 ms when its content changes.
            cursorLoader.setUpdateThrottle(500L);

            return cursorLoader;
        }

        public void onCursorLoaded(Loader<Cursor> loader, @Nullable Cursor data) {
            // Cursors from any loader other than this callback's current one are ignored, and so
            // are null cursors.
            if (loader != nonManagedLoader || data == null) {
                return;
            }
            processLoadedCursor(loader, ContactsContract.getNonManagedAuthority(), data);
        }
    }

    /**
     * This class is responsible for processing events associated with loading managed contacts
     */
    private class ManagedContactListLoaderCallback extends ContactListLoaderCallback {

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onCursorLoaded((Loader<Cursor>)loader, (Cursor) data);
        }

        @Override
        Uri getNotificationUri() {
            return ContactsContract.getManagedNotificationUri();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Builds the same selection as the non-managed callback, but for URIs of the managed
            // authority.
            TreeSet<String> uriStringSet = (TreeSet<String>) args.getSerializable(CONTACT_URIS_KEY);
            Object[] uriStringArr = uriStringSet.toArray();
            List<String> contactIdStrings = new ArrayList<>();
            StringBuilder sBuilder = new StringBuilder();
            String accountName = ContactsContract.getManagedAuthority();

            boolean hasContacts = false;
            for (int i = 0; i < uriStringSet.size(); i++) {
                Uri uri = Uri.parse((String) uriStringArr[i]);
                String authority = uri.getAuthority();
                if (accountName.equals(authority)) {
                    if (hasContacts) {
                        sBuilder.append(" OR ");
                    }
                    hasContacts = true;

                    String contactId = String.valueOf(uri.getLastPathSegment());

                    contactIdStrings.add(contactId);
                    sBuilder.append("contact_id =?");
                }
            }

            if (contactIdStrings.size() == 0) {
                // no managed contact was selected, so query for an ID that matches nothing
                sBuilder.append("contact_id =?");
                contactIdStrings.add(NO_MATCH_CONTACT_ID);
            }

            CursorLoader cursorLoader = new CursorLoader(context,
                    ContactsUrisByAuthority.getRawContactsUri(accountName),
                    DeleteRawContactListData.DeleteRawContactQuery.PROJECTION, sBuilder.toString(),
                    contactIdStrings.toArray(new String[0]), null);

            cursorLoader.setUpdateThrottle(500L);

            return cursorLoader;
        }

        public void onCursorLoaded(Loader<Cursor> loader, @Nullable Cursor data) {
            if (loader != managedLoader || data == null) {
                return;
            }
            processLoadedCursor(loader, ContactsContract.getManagedAuthority(), data);
        }
    }

    /**
     * Base callbacks that turn a loaded cursor into a list of contacts to delete on a worker
     * thread and deliver it on the handler's thread.
     */
    private abstract class ContactListLoaderCallback extends ContactDataLoader.LoaderCallbacksWithResult<List<DeleteRawContactListData>> {

        @Override
        public void onEmptyResult(int id) {
            // An empty list gives this side data, so the merge can go ahead when the other side
            // arrives. Collections.emptyList is immutable, and it may be what onLoadComplete
            // receives.
            data = Collections.emptyList();
            deliverResult(this);
        }

        /**
         * Handles post-processing of a finished/updated cursor
         * @param loader the loader whose cursor is being post-processed
         * @param accountName the account the cursor belongs to
         * @param cursor the updated cursor
         */
        void processLoadedCursor(@NonNull final Loader<Cursor> loader, @NonNull final String accountName,
                                        @Nullable final Cursor cursor) {

            LogUtils.verbose(logTag, "Loading complete, Combining results");

            if (cursor != null) {
                // The thread name is made from the loader ID. Any thread still registered under
                // the same name is cancelled first, so a newer cursor for this loader takes over
                // from an older run.
                String loaderName = "ContactsToDeleteLoaderThread-" + loader.getId();
                cancelPendingThread(loaderName);

                LoaderCallbackThread resultsHandler = new LoaderCallbackThread(loaderName) {
                    @Override
                    public void run() {
                        // A cursor closed while the task was queued, or a cancelled run, produces
                        // no result.
                        if (cursor.isClosed() || getCancellationSignal().isCanceled()) {
                            return;
                        }
                        ArrayList<DeleteRawContactListData> deleteRawContactListDataList = new ArrayList<>(cursor.getCount());

                        DeleteRawContactListData.fillFromCursor(deleteRawContactListDataList,
                                accountName, cursor, getCancellationSignal());

                        // The data is stored before the post, so deliverResult sees it on the
                        // handler thread.
                        ContactListLoaderCallback.this.data = deleteRawContactListDataList;

                        // Registers the cursor for changes at this source's notification URI. A
                        // change there lets the CursorLoader reload, which comes back through
                        // onLoadFinished.
                        cursor.setNotificationUri(context.getContentResolver(), getNotificationUri());

                        // The signal is captured here, so the posted runnable checks this run's
                        // cancellation even if a later run starts.
                        final CancellationSignal cs = getCancellationSignal();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (cs.isCanceled()) {
                                    LogUtils.verbose(logTag, "Cancelled prior to aggregating contacts");
                                } else {
                                    // Both sides are delivered on the handler's thread, so the two
                                    // calls to deliverResult never run at the same time.
                                    deliverResult(ContactListLoaderCallback.this);
                                }
                            }
                        });
                    }

                };
                // The task is registered before it is executed, so a later processLoadedCursor for
                // the same loader can find and cancel it by name.
                pendingThreads.put(loaderName, resultsHandler);
                ObjectGraphController.getObjectGraph().getAppExecutors().getDiskIO().execute(resultsHandler);
            }
        }

        abstract Uri getNotificationUri();
    }
}
