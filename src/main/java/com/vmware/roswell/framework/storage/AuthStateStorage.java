/*
 * Keeps one AppAuth AuthState per identity key, stored as JSON in a private SharedPreferences file
 * and copied into an in-memory map. Reads check the map first and fall back to loading from
 * preferences. Writes go to preferences first and then replace the map entry. A lock serializes
 * the preference reads and writes, while the concurrent map lets lookups run without it.
 */
package com.vmware.roswell.framework.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vmware.roswell.framework.logging.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;

import net.openid.appauth.AuthState;

import org.json.JSONException;

public class AuthStateStorage {
    public static final String DEFAULT_STATE_KEY = "identityAuthState";

    private static final String PREFS_NAME = "AuthState";

    private final SharedPreferences prefs;
    private final ReentrantLock lock;
    /**
     * Holds the instance handed out for each key, so repeated lookups return the same object until
     * putAuthState replaces it.
     */
    private final ConcurrentMap<String, AuthState> stateCache;

    @Inject
    public AuthStateStorage(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.lock = new ReentrantLock();
        this.stateCache = new ConcurrentHashMap<>();
    }

    @AnyThread
    @NonNull
    public AuthState getDefaultAuthState() {
        return getAuthState(DEFAULT_STATE_KEY);
    }

    @AnyThread
    @NonNull
    public AuthState getAuthState(@NonNull String identityId) {
        AuthState state = stateCache.get(identityId);

        if (state == null) {
            state = loadAuthState(identityId);
            // Two threads can both miss and load; putIfAbsent keeps the first stored instance and
            // the losing thread switches to it, so callers share one object per key.
            if (stateCache.putIfAbsent(identityId, state) != null) {
                state = stateCache.get(identityId);
            }
        }

        return state;
    }

    @AnyThread
    @NonNull
    public AuthState putAuthState(@NonNull String identityId, @NonNull AuthState state) {
        // Saving before caching means a failed commit throws before the map changes, so the cache
        // does not hold a state that was never written.
        saveAuthState(identityId, state);
        stateCache.put(identityId, state);
        return state;
    }

    @AnyThread
    @NonNull
    private AuthState loadAuthState(@NonNull String identityId) {
        lock.lock();
        try {
            String currentState = prefs.getString(identityId, null);
            // A missing key and unreadable JSON both give a fresh AuthState; the bad stored string
            // stays in preferences until the next save overwrites it.
            if (currentState == null) {
                return new AuthState();
            }

            try {
                return AuthState.jsonDeserialize(currentState);
            } catch (JSONException e) {
                Logger.warn("Couldn't deserialize stored auth state - discarding");
                return new AuthState();
            }
        } finally {
            lock.unlock();
        }
    }

    @AnyThread
    private void saveAuthState(@NonNull String identityId, @Nullable AuthState state) {
        lock.lock();
        try {
            SharedPreferences.Editor editor = prefs.edit();
            if (state == null) {
                editor.remove(identityId);
            } else {
                editor.putString(identityId, state.jsonSerializeString());
            }

            // commit writes synchronously and reports failure, which becomes an exception so the
            // caller does not continue as if the state were stored.
            if (!editor.commit()) {
                throw new IllegalStateException("Failed to write state to shared prefs");
            }
        } finally {
            lock.unlock();
        }
    }
}
