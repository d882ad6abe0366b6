package com.jalvidor.contacts.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.util.SparseArrayCompat;

/**
 * Manages creating and calling the involved ContactListLoaders and associated callbacks.
 */
public class ContactListLoaderManager {

    // The passed in context
    @NonNull
    private final Context context;

    // The LoaderManager used to construct ContactListLoaders
    @NonNull
    private final LoaderManager loaderManager;

    // This maps loaderIds with the associated loaders
    @NonNull
    private final SparseArrayCompat<ContactListLoader> loaders =  new SparseArrayCompat<>();

    /**
     * Constructor for the {@link ContactListLoaderManager}
     *
     * @param context the context into which the loader will be created.
     * @param loaderManager the associated loader manager
     */
    public ContactListLoaderManager(@NonNull Context context, @NonNull LoaderManager loaderManager) {
        this.context = context;
        this.loaderManager = loaderManager;
    }

    /**
     * Starts loading data for the specified account, or for all accounts, if it is <code>null</code> using
     * the desired {@link ContactListLoader}.  If a pre-existing {@link ContactListLoader} hasn't been created yet, one will
     * be for you, otherwise it gets reused.
     *
     * @param accountName Name of the account whose contacts will be fetched; if <code>null</code>,
     *                    all accounts will be fetched
     * @param firstLoaderId the loader ID that will identify the first loader thread
     * @param secondLoaderId the loader ID that will identify the second one
     * @param callbacks the callbacks associated with this loader
     * @param args data arguments passed to {@code cursorLoader} in its constructor.
     */
    public void load(@Nullable String accountName, int firstLoaderId, int secondLoaderId,
                     @NonNull ContactListLoader.ContactListCallbacks callbacks, @Nullable Bundle args) {

        ContactListLoader loader = getOrCreateLoader(firstLoaderId, secondLoaderId);

        loader.loadForAccount(accountName, callbacks, args);
    }

    /**
     * Gets a {@link ContactListLoader}.
     * @param firstLoaderId the {@link ContactListLoader}'s identifier.
     * @param secondLoaderId the second loader ID used when the loader is created.
     * @return a requested {@link ContactListLoader}. If one didn't exist prior, it will be created for you.
     */
    @NonNull
    private ContactListLoader getOrCreateLoader(int firstLoaderId, int secondLoaderId) {
        // Loaders are keyed by the first ID only. The second ID matters only when the loader is
        // created, so a later call with the same first ID and a different second ID reuses the
        // existing loader.
        ContactListLoader loader = loaders.get(firstLoaderId);
        if (loader == null) {
            loader = new ContactListLoader(context, loaderManager, firstLoaderId, secondLoaderId);
            loaders.put(firstLoaderId, loader);
        }
        return loader;
    }

    /**
     * Destroys a {@link ContactListLoader}.
     * @param loaderId the {@link ContactListLoader}'s identifier.
     */
    public void destroyLoader(int loaderId) {
        ContactListLoader loader = loaders.get(loaderId);
        if (loader != null) {
            // Reset before removal, so the loader's work stops even though the manager drops its
            // reference.
            loader.reset();
            loaders.remove(loaderId);
        }
    }

    /**
     * Sets the callbacks to all the {@link ContactListLoader}s managed by the {@link ContactListLoaderManager}.
     * @param callbacks the {@link ContactDataLoader.Callbacks} implementation that will
     *                  get alerted when the data load has finished.
     */
    public void setCallbacks(@Nullable ContactDataLoader.Callbacks callbacks) {
        int size = loaders.size();
        // Visits every managed loader. Passing null is allowed and is handed to each loader as it
        // is.
        for (int i = 0; i <= size - 1; i++) {
            ContactListLoader loader = loaders.valueAt(i);
            loader.setCallbacks(callbacks);
        }
    }
}
