package my;

import app.dbkey.AbstractSqlCipherDatabase;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * The app's SqlDatabase over one given SQLCipher database (what the open helpers hand out and pass
 * to their schema creators and upgraders).
 */
public final class SqlCipherDatabase extends AbstractSqlCipherDatabase {

    private final SQLiteDatabase database;

    public SqlCipherDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }
}
