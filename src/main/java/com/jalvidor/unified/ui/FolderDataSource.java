package com.jalvidor.unified.ui;

import android.database.DataSetObserver;

import com.jalvidor.unified.providers.Folder;

import annotation.NonNull;

/**
 * Supplies one folder and notifies registered DataSetObservers when it changes.
 */
public interface FolderDataSource {

    /**
     * Registers a observer to listen to change in data source.
     * @param observer Observer to be registered.
     */
    void registerObserver(DataSetObserver observer);

    /**
     * Notifies all registered observers of change in data source.
     */
    void notifyChanged();

    /**
     * Unregisters a previously registered observer
     * @param observer Observer to remove
     */
    void unregisterObserver2(DataSetObserver observer);

    Folder getFolder();

    /**
     * Lets a caller check before registering or unregistering an observer.
     */
    boolean isObserverRegistered(@NonNull DataSetObserver observer);
}
