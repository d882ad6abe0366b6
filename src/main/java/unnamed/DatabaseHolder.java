/*
 * Holds a single SQLiteDatabase reference in a final field that is set once by the constructor.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseHolder {
    public final SQLiteDatabase database;

    public DatabaseHolder(SQLiteDatabase database) {
        this.database = database;
    }
}
