package com.jalvidor.contacts.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.jalvidor.common.loaderutils.LoaderCallbackThread;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.contacts.contract.ContactsContract;
import com.jalvidor.contacts.list.DirectoryListLoader;
import com.jalvidor.contacts.model.listdataitems.BaseListData;
import com.jalvidor.contacts.model.listdataitems.DataListCursor;
import com.jalvidor.contacts.model.listdataitems.DirectoryListData;
import com.jalvidor.contacts.provider.FastScrollingIndexCache;
import com.jalvidor.injection.ObjectGraphController;

import java.util.ArrayList;
import java.util.List;

/**
 * ContactListLoader is responsible for fetching and combining contacts from both managed and non-managed account categories.
 * Because it may need to fetch from both categories, it may end up aggregating the two result sets
 */
public class ContactListLoader extends ContactDataLoader {

    /**
     * Bundle key under which onCreateLoader looks for a directory ID; when args is null or lacks
     * the key, the ID passed on is 0.
     */
    private static final String DIRECTORY_ID_KEY = "directoryId";
    /**
     * Loader IDs used for the directory loaders.
     */
    public static final int MANAGED_DIRECTORY_LOADER_ID = -1;
    public static final int NON_MANAGED_DIRECTORY_LOADER_ID = -2;

    /**
     * Callbacks responsible for vending a CursorLoader and getting notified when its cursor data has been fetched
     */
    public interface ContactListCallbacks extends Callbacks<DataListCursor> {

        /**
         * @return the CursorLoader whose cursor generates the results that will be returned by this loader.
         *
         * @param context the context into which the loader will be created.
         */
        @NonNull
        CursorLoader createCursorLoader(@NonNull Context context);

        /**
         * @return A {@link String} representing the account type passed to
         *         {@link #onDataLoaded(DataListCursor, String, Cursor, CancellationSignal, String)}.
         */
        @NonNull
        String getAccountType();

        /**
         * Callback that alerts the client when a loaded, non-directory cursor has to be turned
         * into list data.
         *
         * @param accountListData The {@link DataListCursor} to fill
         * @param accountName The name of the account whose list type this is
         * @param loadedCursor the loaded, raw {@link Cursor}
         */
        void onDataLoaded(@NonNull DataListCursor accountListData, @NonNull String accountName,
                          @NonNull Cursor loadedCursor, @Nullable CancellationSignal cancellationSignal,
                          @NonNull String accountType);

        /**
         * Sets up the arguments of a freshly created cursor loader.
         *
         * @param accountName the Account's name associated with this loader
         * @param cursorLoader the Loader associated with this Loader
         * @param directoryId the directory ID associated with this Loader
         */
        void setLoaderArguments(@NonNull String accountName, @NonNull CursorLoader cursorLoader,
                                long directoryId);

        /**
         * Called whenever the fetched contacts have been combined into a single list.
         */
        void onListAggregated(List<BaseListData> collection);


        /**
         * @return An integer representing contact display mode.
         */
        int getDisplayMode();
    }

    /**
     * Constructor for the {@link ContactListLoader}
     *
     * @param context the context into which the loader will be created.
     * @param loaderManager the associated loader manager
     * @param managedLoaderId the loader ID that will identify the managed loader thread
     * @param nonManagedLoaderId the loader ID that will identify the non-managed one
     */
    public ContactListLoader(@NonNull Context context, @NonNull LoaderManager loaderManager,
                             int managedLoaderId, int nonManagedLoaderId) {
        super(context, loaderManager, managedLoaderId, nonManagedLoaderId);
    }

    /**
     * Starts loading data for the specified account, or for all accounts, if it is <code>null</code>
     *
     * @param accountName Name of the account whose contacts will be fetched; if <code>null</code>,
     *                    all accounts will be fetched
     * @param callbacks the callbacks associated with this loader
     * @param args data arguments passed to {@code cursorLoader} in its constructor.
     * @return the associated ID for this load
     */
    public int loadForAccount(@Nullable String accountName, @NonNull ContactListCallbacks callbacks,
                              @Nullable Bundle args) {

        // The callbacks created here decide which sources load: a null account loads both, the
        // managed authority only the first, the non-managed authority only the second. Any other
        // name leaves both null.
        ManagedContactListLoaderCallback firstResultCallbacks = null;
        NonManagedContactListLoaderCallback secondResultCallbacks = null;
        if (null == accountName) {
            firstResultCallbacks = new ManagedContactListLoaderCallback();
            secondResultCallbacks = new NonManagedContactListLoaderCallback();
        } else if (accountName.equals(ContactsContract.getManagedAuthority())) {
            firstResultCallbacks = new ManagedContactListLoaderCallback();
        } else if (accountName.equals(ContactsContract.getNonManagedAuthority())) {
            secondResultCallbacks = new NonManagedContactListLoaderCallback();
        }

        return load(callbacks, firstResultCallbacks, secondResultCallbacks, args);
    }

    private void deliverResult(int id, ContactDataLoader.LoaderCallbacksWithResult<DataListCursor> resultLoader) {
        // Results are told apart by reference, so firstResult and secondResult must be the
        // instances passed to load().
        final boolean isFirstResult = resultLoader == this.firstResult;
        ContactDataLoader.LoaderCallbacksWithResult<DataListCursor> otherResult = isFirstResult ? secondResult : firstResult;

        ContactListCallbacks loaderCallbacks = (ContactListCallbacks) callbacksRef.get();

        final boolean isDirectoryLoader = id == MANAGED_DIRECTORY_LOADER_ID || id == NON_MANAGED_DIRECTORY_LOADER_ID;
        // Three cases: the callbacks are gone, so the pending work is dropped; only one source was
        // requested, so it is delivered alone; or both were requested, so they are combined once
        // the other side has a result. Until then nothing is delivered.
        if (loaderCallbacks == null) {
            pendingThreads.clear();
        } else if (otherResult == null) {
            DataListCursor dataListCursor = resultLoader.data;

            // Non-directory results are rebuilt with an index merged against an empty one
            if (!isDirectoryLoader) {
                // Goes through the same onListAggregated and index merge as the two-source path,
                // so a single-source list is ordered and indexed the same way.
                dataListCursor = buildSingleCursor(loaderCallbacks, dataListCursor, isFirstResult);
            }

            loaderCallbacks.onLoadComplete(loaderId, accountName, accountType, dataListCursor);
            pendingThreads.clear();
        } else if (otherResult.getResult() != null) {
            // we have both results, time to combine them
            DataListCursor firstDataListCursor = (DataListCursor) firstResult.data;
            DataListCursor secondDataListCursor = (DataListCursor) secondResult.data;

            // Sized for both sources, so adding them never grows the list.
            ArrayList<BaseListData> listData = new ArrayList<>(firstDataListCursor.getItemCount() +
                    secondDataListCursor.getItemCount());
            // First-source items come before second-source items. Only the sort below or the
            // callbacks change that order.
            listData.addAll(firstDataListCursor.getItems());
            listData.addAll(secondDataListCursor.getItems());

            // Directory results are sorted here, contact results by the callbacks
            if (isDirectoryLoader) {
                DirectoryListData.sort(listData);
            } else {
                loaderCallbacks.onListAggregated(listData);
            }

            // The column count comes from the first cursor only. The index bundle is attached by
            // the merge below.
            DataListCursor dataListCursor = new DataListCursor(listData, null, firstDataListCursor.getNumColumns());

            // Now operate on the returned cursors' metadata
            Bundle firstResultIndex = firstDataListCursor.getIndexBundle();
            Bundle secondResultIndex = secondDataListCursor.getIndexBundle();
            // Make sure both DataListCursors have an index for possible re-sort.
            if (firstResultIndex != null && secondResultIndex != null) {
                // Runs only when both sides carry an index; otherwise no merged index is built.
                ContactListLoaderUtils.mergeIndexBundles(
                        firstResultIndex, secondResultIndex, dataListCursor);
            }

            loaderCallbacks.onLoadComplete(loaderId, accountName, accountType, dataListCursor);
            pendingThreads.clear();

            LogUtils.verbose(logTag, "Loading and aggregating complete");
        }
    }

    /**
     * Builds a single DataListCursor when only one of the two sources is loaded. Its index is
     * merged with an empty one.
     *
     * @param listCallbacks all callbacks registered against the ContactListLoader
     *
     * @param listCursor the cursor which was loaded
     *
     * @param isFirst true if 'listCursor' is the first result, false if it is the second
     *
     * @return a valid single DataListCursor containing all contacts of 'listCursor'
     */
    @NonNull
    private DataListCursor buildSingleCursor(@NonNull ContactListCallbacks listCallbacks,
                                             @NonNull DataListCursor listCursor,
                                             boolean isFirst) {

        // addAll copies the elements into a new list, which onListAggregated then receives.
        ArrayList<BaseListData> listData = new ArrayList<>(listCursor.getItemCount());
        listData.addAll(listCursor.getItems());
        listCallbacks.onListAggregated(listData);

        DataListCursor listDataCursor = new DataListCursor(listData, null, listCursor.getNumColumns());

        // An index with no titles, so merging against it keeps the loaded titles and counts but
        // applies the same blank-title and '#' handling as a real merge. For example, a second
        // source with ["#","A"] becomes ["","A"].
        Bundle defaultIndex = FastScrollingIndexCache.buildIndexBundle(new String[0], new int[0]);

        // The loaded index keeps its own side (first or second) in the merge, because the merge
        // treats '#' titles from the second side differently.
        if (isFirst) {
            Bundle resultIndex = listCursor.getIndexBundle();
            if (null != resultIndex) {
                ContactListLoaderUtils.mergeIndexBundles(
                        resultIndex, defaultIndex, listDataCursor);
            }
        } else {
            Bundle resultIndex = listCursor.getIndexBundle();
            if (null != resultIndex) {
                ContactListLoaderUtils.mergeIndexBundles(
                        defaultIndex, resultIndex, listDataCursor);
            }
        }
        return listDataCursor;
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
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
            // Creates no loader when the callbacks are gone or the contacts permission is not
            // granted.
            ContactListCallbacks listCallbacks = (ContactListCallbacks) callbacksRef.get();
            if (listCallbacks == null
                    || !ObjectGraphController.getObjectGraph().getPermissionChecker().hasContactsPermission(context)) {
                return null;
            }

            final AsyncTaskLoader resultLoader;
            // The directory ID gets a DirectoryListLoader for the non-managed authority; every
            // other ID gets a contact CursorLoader from the callbacks.
            if (id == NON_MANAGED_DIRECTORY_LOADER_ID) {
                DirectoryListLoader listDirectoryLoader = new DirectoryListLoader(context,
                        ContactsContract.getNonManagedAuthority());

                listDirectoryLoader.setDisplayMode(listCallbacks.getDisplayMode());
                listDirectoryLoader.setFilterEnabled(false);
                // Reloads triggered by content changes are spaced at least 500 ms apart.
                listDirectoryLoader.setUpdateThrottle(500L);
                resultLoader = listDirectoryLoader;
            } else {
                CursorLoader cursorLoader = listCallbacks.createCursorLoader(context);
                // if there are loader options, we fetch and pass the directory ID
                long directoryId = (args != null && args.containsKey(DIRECTORY_ID_KEY)) ? args.getLong(DIRECTORY_ID_KEY) : 0;
                // The callbacks configure the query for this authority and directory before the
                // throttle is set.
                listCallbacks.setLoaderArguments(ContactsContract.getNonManagedAuthority(), cursorLoader, directoryId);
                cursorLoader.setUpdateThrottle(500L);
                resultLoader = cursorLoader;
            }

            return resultLoader;
        }

        public void onCursorLoaded(Loader<Cursor> loader, @Nullable Cursor data) {
            if (null == data) {
                // null indicates nothing was loaded, so an empty, static cursor is passed instead
                data = new MatrixCursor(new String[]{});
            }
            // Cursors from a loader that is no longer the current non-managed loader are dropped.
            if (loader == nonManagedLoader) {
                processLoadedCursor(loader, ContactsContract.getNonManagedAuthority(), data);
            }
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
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
            // Unlike the non-managed side, only missing callbacks stop loader creation here.
            ContactListCallbacks listCallbacks = (ContactListCallbacks) callbacksRef.get();
            if (listCallbacks == null) {
                return null;
            }

            final AsyncTaskLoader resultLoader;
            // The directory ID gets a DirectoryListLoader for the managed authority; every other
            // ID gets a contact CursorLoader from the callbacks.
            if (id == MANAGED_DIRECTORY_LOADER_ID) {
                DirectoryListLoader listDirectoryLoader = new DirectoryListLoader(context,
                        ContactsContract.getManagedAuthority());

                listDirectoryLoader.setDisplayMode(listCallbacks.getDisplayMode());
                listDirectoryLoader.setFilterEnabled(false);
                listDirectoryLoader.setUpdateThrottle(500L);
                resultLoader = listDirectoryLoader;
            } else {
                CursorLoader cursorLoader = listCallbacks.createCursorLoader(context);
                // if there are loader options, we fetch and pass the directory ID
                long directoryId = (args != null && args.containsKey(DIRECTORY_ID_KEY)) ? args.getLong(DIRECTORY_ID_KEY) : 0;
                listCallbacks.setLoaderArguments(ContactsContract.getManagedAuthority(), cursorLoader, directoryId);
                cursorLoader.setUpdateThrottle(500L);
                resultLoader = cursorLoader;
            }

            return resultLoader;
        }

        public void onCursorLoaded(Loader<Cursor> loader, @Nullable Cursor data) {
            if (null == data) {
                // null indicates nothing was loaded, so an empty, static cursor is passed instead
                data = new MatrixCursor(new String[]{});
            }
            // Cursors from a loader that is no longer the current managed loader are dropped.
            if (loader == managedLoader) {
                processLoadedCursor(loader, ContactsContract.getManagedAuthority(), data);
            }
        }
    }

    /**
     * Base callbacks that turn a loaded cursor into a {@link DataListCursor} on a worker thread
     * and deliver it on the handler's thread.
     */
    private abstract class ContactListLoaderCallback extends ContactDataLoader.LoaderCallbacksWithResult<DataListCursor> {


        @Override
        public void onEmptyResult(int id) {
            // An empty list with zero columns and an empty extras bundle stands in for a result.
            data = new DataListCursor(new ArrayList<BaseListData>(0), new Bundle(0), 0);
            deliverResult(id, null);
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
                // One name per loader ID, so a new cursor from the same loader cancels the thread
                // still working on the previous one.
                String loaderName = "ContactsListLoaderThread-" + loader.getId();
                cancelPendingThread(loaderName);

                // We want to process both raw contacts and directories; the thread will need to do a different
                // sort of processing depending on which type of result we get
                LoaderCallbackThread resultsHandler = new LoaderCallbackThread(loaderName) {
                    @Override
                    public void run() {
                        // The cursor may have been closed, or a newer load may have canceled this
                        // run, before the thread starts.
                        if (cursor.isClosed() || getCancellationSignal().isCanceled()) {
                            return;
                        }

                        ArrayList<BaseListData> listData = new ArrayList<>(cursor.getCount());
                        DataListCursor dataCursor = new DataListCursor(listData, cursor.getExtras(), cursor.getColumnCount());
                        // The kind of processing depends only on the loader ID, matching the split
                        // in onCreateLoader.
                        boolean isDirectoryLoader = loader.getId() == MANAGED_DIRECTORY_LOADER_ID ||
                                loader.getId() == NON_MANAGED_DIRECTORY_LOADER_ID;

                        if (isDirectoryLoader) {
                            DirectoryListData.fillFromCursor(dataCursor, accountName, cursor, getCancellationSignal());
                        } else {
                            // Let the callbacks fill in the contact results
                            ContactListCallbacks listCallbacks = (ContactListCallbacks) callbacksRef.get();
                            // With no callbacks left, the contact list stays empty but is still
                            // stored and posted.
                            if (null != listCallbacks) {
                                listCallbacks.onDataLoaded(dataCursor, accountName, cursor, getCancellationSignal(), listCallbacks.getAccountType());
                            }
                        }
                        // Written on the worker thread and read by deliverResult on the handler
                        // thread after the post below.
                        ContactListLoaderCallback.this.data = dataCursor;
                        // Ties the cursor to this source's notification URI, so changes there
                        // reach the cursor's observers.
                        cursor.setNotificationUri(context.getContentResolver(), getNotificationUri());

                        // Cancellation is checked again on the handler thread, because a newer
                        // load can cancel this run after the post.
                        final CancellationSignal cs = getCancellationSignal();
                        handler.post(() -> {
                            if (cs.isCanceled()) {
                                LogUtils.verbose(logTag, "Cancelled prior to aggregating contacts");
                            } else {
                                deliverResult(loader.getId(), ContactListLoaderCallback.this);
                            }
                        });
                    }
                };
                // Registered before start so that cancelPendingThread can find and cancel it.
                pendingThreads.put(loaderName, resultsHandler);
                resultsHandler.start();
            }
        }

        /**
         * @return the associated Notification Uri when passed to {@link Cursor#setNotificationUri(ContentResolver, Uri)}
         */
        abstract Uri getNotificationUri();
    }
}
