package com.vmware.roswell.framework.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.vmware.roswell.framework.auth.Credentials;
import com.vmware.roswell.framework.exception.StorageException;
import com.vmware.roswell.framework.json.GsonHolder;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.model.HCSConnector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * This component provides access to a simple SharedPreferences-based cache of connectors
 * together with their credentials, base URLs and enabled/expired flags.
 */
public class HCSConnectorStorage {

    /**
     * All connectors are stored together as one JSON string under storageKey. Every change
     * rewrites the whole string.
     */
    private static final String preferencesName = "HCSConnectorStorage";
    private static final String storageKey = "HcsConnectorStorage";

    private final Gson gson = GsonHolder.getGson();
    @NonNull
    private final SharedPreferences preferences;
    /**
     * Set by load() in the constructor. Every getter and setter works on this in-memory copy.
     */
    private Storage storage;

    /**
     * Constructor for injection.
     *
     * @param context The context to use for interacting with the system.
     */
    @Inject
    public HCSConnectorStorage(@NonNull Context context) {
        // The application context is used so this long-lived object does not hold on to the
        // caller's context.
        preferences = context.getApplicationContext().
                getSharedPreferences(preferencesName, Context.MODE_PRIVATE);

        // Preferences are read only here, and later only through load(). Changes written by
        // another instance are not seen until then.
        load();
    }

    /**
     * Removes the given connector from the cache.
     *
     * @param connectorId The connector id to remove from the cache.
     *
     * @return False if the connector wasn't present and so was not removed; true otherwise.
     */
    public boolean removeConnectorIfPresent(@NonNull String connectorId) {
        // save() runs even when nothing was removed.
        HCSConnectorStorageWrapper removed = getWrappers().remove(connectorId);

        save();

        return removed != null;
    }

    /**
     * Clears all connectors from the cache.
     *
     * @return The number of connectors cleared.
     */
    public int clearConnectors() {
        // The count is taken before clearing. That is why it reflects how many connectors were
        // removed.
        int count = getWrappers().size();

        getWrappers().clear();

        save();

        return count;
    }

    /**
     * Retrieves all known connectors from the cache.
     *
     * @return A list of all connectors read in from the cache.
     */
    @NonNull
    public List<HCSConnector> getConnectors() {
        Collection<HCSConnectorStorageWrapper> wrappers = getWrappers().values();
        List<HCSConnector> connectors = new ArrayList<>(wrappers.size());

        // Null wrappers, and wrappers with no connector, are skipped. The list can therefore be
        // shorter than the map.
        for (HCSConnectorStorageWrapper wrapper : wrappers) {
            if (wrapper != null && wrapper.connector != null) {
                connectors.add(wrapper.connector);
            }
        }

        return connectors;
    }

    /**
     * Retrieves one connector from the cache.
     *
     * @param connectorId The id of the connector to retrieve.
     *
     * @return The connector from the cache if it is present; null otherwise.
     */
    @Nullable
    public HCSConnector getConnector(@NonNull String connectorId) {
        HCSConnectorStorageWrapper wrapper = getWrappers().get(connectorId);
        return wrapper == null ? null : wrapper.connector;
    }

    /**
     * Places a connector into the cache.
     *
     * @param connector The connector to place in the cache.
     * @param enabled Whether or not the connector is enabled for display to the user.
     */
    public void putConnector(@NonNull HCSConnector connector, boolean enabled) {
        // An unhealthy connector is rejected and saves nothing, and any copy already cached for
        // that id stays. For an existing entry, enabled is ignored, and credentials, base URL and
        // flags are kept.
        if (connector.isHealthy()) {
            getOrCreateWrapper(connector.getId(), enabled).connector = connector;

            save();
        } else {
            Logger.warn("Connector <<%s> is reported by discovery to be unhealthy, rejecting",
                        connector.getDisplayName());
        }
    }

    /**
     * Removes one connector from the cache.
     *
     * @param connectorId The connector id to remove from the cache.
     */
    public void removeConnector(@NonNull String connectorId) {
        // Same as removeConnectorIfPresent, except it does not report whether anything was
        // removed.
        getWrappers().remove(connectorId);

        save();
    }

    /**
     * Retrieves an entity's credentials from the cache.
     *
     * @param connectorId The connector id for which to retrieve credentials.
     *
     * @return The credentials for connectorId, or null if they haven't been stored yet.
     */
    @Nullable
    public Credentials getCredentials(@NonNull String connectorId) {
        HCSConnectorStorageWrapper wrapper = getWrappers().get(connectorId);
        return wrapper == null ? null : wrapper.credentials;
    }

    /**
     * Sets an entity's credentials in the cache.
     *
     * @param connectorId  The connector id for which to store credentials.
     * @param credentials The credentials to store, or null.
     *
     * @throws StorageException If no connector matching the specified id exists in the cache.
     */
    public void setCredentials(@NonNull String connectorId, @Nullable Credentials credentials)
            throws StorageException {
        // Credentials can only be attached to a connector already cached through putConnector.
        HCSConnectorStorageWrapper wrapper = getWrappers().get(connectorId);

        if (wrapper == null) {
            throw new StorageException(
                    "Attempt to store credentials for unknown connector <<" + connectorId + ">>");
        }

        wrapper.credentials = credentials;

        save();
    }

    /**
     * Clears an entity's credentials from the cache.
     *
     * @param connectorId The connector id for which to clear credentials.
     *
     * @throws StorageException If no connector matching the specified id exists in the cache.
     */
    public void clearCredentials(@NonNull String connectorId) throws StorageException {
        setCredentials(connectorId, null);
    }

    /**
     * Retrieves an entity's base URL from the cache.
     *
     * @param connectorId The connector id for which to retrieve the base URL.
     *
     * @return The base URL, or null.
     */
    @Nullable
    public String getBaseUrl(@NonNull String connectorId) {
        HCSConnectorStorageWrapper wrapper = getWrappers().get(connectorId);
        return wrapper == null ? null : wrapper.baseUrl;
    }

    /**
     * Stores an entity's base URL in the cache.
     *
     * @param connectorId The connector id for which to store the base URL.
     * @param baseUrl     The base URL of the connector entity.
     *
     * @throws StorageException If an identifier matching the specified connector id is not found in
     *                          the cache.
     */
    public void setBaseUrl(@NonNull String connectorId, @Nullable String baseUrl)
            throws StorageException {
        HCSConnectorStorageWrapper wrapper = getWrappers().get(connectorId);

        if (wrapper == null) {
            throw new StorageException(
                    "Attempt to store base URL for unknown connector <<" + connectorId + ">>");
        }

        wrapper.baseUrl = baseUrl;

        save();
    }

    /**
     * Clears the base URL for one connector from the cache.
     *
     * @param connectorId The connector for which to clear the base URL from the cache.
     *
     * @throws StorageException If an identifier matching the specified connector id is not found in
     *                          the cache.
     */
    public void clearBaseUrl(@NonNull String connectorId) throws StorageException {
        setBaseUrl(connectorId, null);
    }

    /**
     * An unknown id reads as false instead of throwing. isExpired works the same way.
     */
    public boolean isEnabled(@NonNull String connectorId) {
        HCSConnectorStorageWrapper wrapper = getWrappers().get(connectorId);

        return wrapper != null && wrapper.isEnabled();
    }

    public void setEnabled(@NonNull String connectorId, boolean enabled)
            throws StorageException {
        HCSConnectorStorageWrapper wrapper = getWrappers().get(connectorId);

        if (wrapper == null) {
            throw new StorageException(
                    "Attempt to store base URL for unknown connector <<" + connectorId + ">>");
        }

        wrapper.setEnabled(enabled);

        save();
    }

    public boolean isExpired(@NonNull String connectorId) {
        HCSConnectorStorageWrapper wrapper = getWrappers().get(connectorId);

        return wrapper != null && wrapper.isExpired();
    }

    public void setExpired(@NonNull String connectorId, boolean expired)
            throws StorageException {
        HCSConnectorStorageWrapper wrapper = getWrappers().get(connectorId);

        if (wrapper == null) {
            throw new StorageException(
                    "Attempt to store base URL for unknown connector <<" + connectorId + ">>");
        }

        wrapper.setExpired(expired);

        save();
    }

    /**
     * apply() writes asynchronously. The in-memory map is already updated, so reads on this
     * instance see the change at once.
     */
    private void save() {
        preferences.edit().putString(storageKey, gson.toJson(storage)).apply();
    }

    @VisibleForTesting
    void load() {
        // A missing or empty value starts an empty cache. Malformed JSON makes Gson throw, and
        // that exception escapes the constructor.
        String json = preferences.getString(storageKey, null);

        if (!TextUtils.isEmpty(json)) {
            storage = gson.fromJson(json, Storage.class);
        } else {
            storage = new Storage();
        }
    }

    @NonNull
    private Map<String, HCSConnectorStorageWrapper> getWrappers() {
        return storage.getWrappers();
    }

    @NonNull
    private HCSConnectorStorageWrapper getOrCreateWrapper(@NonNull String connectorId,
                                                          boolean enabled) {
        // enabled is applied only when a new wrapper is created. New wrappers always start as not
        // expired.
        HCSConnectorStorageWrapper wrapper = getWrappers().get(connectorId);

        if (wrapper == null) {
            wrapper = new HCSConnectorStorageWrapper();
            wrapper.setEnabled(enabled);
            wrapper.setExpired(false);

            getWrappers().put(connectorId, wrapper);
        }

        return wrapper;
    }

    /**
     * Serialized as {"cache": {connectorId: wrapper, ...}}.
     */
    private static final class Storage {
        @SerializedName(value = "cache")
        @NonNull
        private final Map<String, HCSConnectorStorageWrapper> wrappers = new HashMap<>();

        @NonNull
        private Map<String, HCSConnectorStorageWrapper> getWrappers() {
            return wrappers;
        }
    }
}
