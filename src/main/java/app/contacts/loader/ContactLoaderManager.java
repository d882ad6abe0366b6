/*
 * Keeps one ContactLoaderController per managed loader id and routes start, stop and callback
 * changes to it. startLoading creates the controller on first use and starts it for an authority.
 * destroyLoader stops its loaders and drops it from the map.
 */
package app.contacts.loader;

import android.content.Context;
import android.os.Bundle;

import app.contacts.loader.AbstractContactLoader.ContactLoaderCallbacks;
import app.contacts.loader.ContactLoaderController.ContactsQueryCallbacks;

import supportannotations.NonNull;
import supportannotations.Nullable;

import collections.IntMap;

import androidx.loader.app.LoaderManager;

public class ContactLoaderManager {

    @NonNull
    public final IntMap < ContactLoaderController > loaders = new IntMap<>();

    @NonNull
    public final Context context;

    @NonNull
    public final LoaderManager loaderManager;

    public ContactLoaderManager(@NonNull final Context context, @NonNull final LoaderManager loaderManager) {
        this.context = context;
        this.loaderManager = loaderManager;
    }

    /**
     * Ids with no controller are ignored.
     */
    public void destroyLoader(final int loaderId){
        ContactLoaderController loaderController = loaders.get(loaderId);
        if (loaderController != null) {
            loaderController.stopLoaders();
            loaders.remove(loaderId);
        }
    }

    @NonNull
    public final ContactLoaderController getOrCreateLoader(final int managedCallbacksId,
                                                      final int nonManagedCallbacksId,
                                                      boolean isFromSearchQuery) {
        // The lookup uses only the managed id. For example, after getOrCreateLoader(1, 2, false),
        // the call getOrCreateLoader(1, 5, true) returns the same controller, still using 2 and
        // false.
        ContactLoaderController loaderController = loaders.get(managedCallbacksId);
        if (loaderController == null) {
            loaderController = new ContactLoaderController(context, loaderManager, managedCallbacksId, nonManagedCallbacksId, isFromSearchQuery);
            loaders.put(managedCallbacksId, loaderController);
            return loaderController;
        }
        return loaderController;
    }

    public void startLoading(@Nullable final String authority,
                             final int managedCallbacksId,
                             final int nonManagedCallbacksId,
                             @NonNull final ContactsQueryCallbacks queryCallbacks,
                             @Nullable final Bundle args,
                             final boolean isFromSearchQuery) {
        getOrCreateLoader(managedCallbacksId, nonManagedCallbacksId, isFromSearchQuery)
                .startLoaderForAuthority(authority, queryCallbacks, args);
    }

    /**
     * Gives every controller the same callback; with null, later aggregations find no callback and
     * deliver nothing.
     */
    public void setCallbackForAll(@Nullable final ContactLoaderCallbacks callback) {
        for (int i = 0; i <= loaders.size() - 1; i++) {
            ContactLoaderController contactLoaderController = loaders.valueAt(i);
            contactLoaderController.setCallback(callback);
        }
    }

}
