package my;

import app.dbkey.SqlDatabase;

/**
 * An open helper of one of the app's SQLCipher databases: hands out the database wrapped as the
 * app's SqlDatabase.
 */
public interface DatabaseHelperContract {

    SqlDatabase getDatabase();
}
