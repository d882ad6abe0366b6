package app.datastore;

import nullability.NotNull;

/**
 * The hook name to work with SqlCipher database library.
 */
public final class DatabaseHookNames {

    /**
     * Name of the SQLCipher database hook.
     */
    @NotNull
    public static final String AWS_SQLITE_DB_HOOK = "AWSQLiteDBHook";
}
