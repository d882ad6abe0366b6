package app.content.store;

import annotations.NonNull;

import org.greenrobot.greendao.database.Database;

/**
 * Implementations migrate the schema of db from oldVersion to newVersion.
 */
public interface DatabaseUpgrade {

    /**
     * Called when the database is upgraded.
     *
     * @param db application database object.
     */
    void onUpgrade(@NonNull Database db, int oldVersion, int newVersion);
}
