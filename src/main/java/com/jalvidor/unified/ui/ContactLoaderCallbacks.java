/*
 * Loads contact info for a set of addresses through SenderInfoLoader and serves it as a
 * ContactInfoSource. Registered DataSetObservers are notified each time a result arrives.
 * setAddresses must be called before the loader is created, because onCreateLoader reads the field
 * at that moment.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.jalvidor.unified.ContactInfo;
import com.jalvidor.unified.ContactInfoSource;
import com.jalvidor.unified.SenderInfoLoader;

import java.util.Map;
import java.util.Set;

public class ContactLoaderCallbacks implements LoaderManager.LoaderCallbacks, ContactInfoSource {

    private DataSetObservable observable;
    private Map<String, ContactInfo> contactInfoMap;
    private Set<String> addresses;
    private Context context;

    public ContactLoaderCallbacks(Context context) {
        observable = new DataSetObservable();
        this.context = context;
    }

    public void setAddresses(Set<String> addresses) {
        this.addresses = addresses;
    }

    @Override
    public Loader<Map<String, ContactInfo>> onCreateLoader(int id, Bundle args) {
        return new SenderInfoLoader(context, addresses);
    }

    public void onContactInfoLoaded(Loader<Map<String, ContactInfo>> addressMapLoader,
                                    Map<String, ContactInfo> addressMap) {
        // Replaces the whole map rather than merging it, then tells observers to query again.
        contactInfoMap = addressMap;
        observable.notifyChanged();
    }

    /**
     * A reset leaves the last map in place, so getContactInfo keeps answering from it.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onLoadFinished(final Loader loader, final Object o) {
        // The raw loader result is cast unchecked to a map before it is stored.
        onContactInfoLoaded(loader, (Map)o);
    }

    @Override
    public ContactInfo getContactInfo(final String key) {
        // Returns null until the first load completes, and for any key the map lacks.
        return contactInfoMap == null ? null : contactInfoMap.get(key);
    }

    @Override
    public void registerObserver(final DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterObserver(final DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
