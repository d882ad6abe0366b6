/*
 * Lazily creates one shared IdentityStore on the first getInstance call and returns it afterwards;
 * clear closes it and drops the reference so the next call reopens it.
 */
package app.identity;

import storage.IdentityStorage;

import wire.ContextProvider;

/**
 * Singleton class to get {@link IdentityStore} instance
 *
 */
public class IdentityStoreProvider {

    public static IdentityStore instance;

    public static IdentityStorage getInstance(ContextProvider config) {
        if (instance == null) {
            instance = new IdentityStore(config);
        }

        return instance;
    }

    public static void clear() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }
}
