/*
 * Opens the SQLite file PORecentFunctions.db at schema version 3 and seeds a RecentFunctions table
 * with four default formulas. onCreate creates the table from the migrator's column list, or
 * upgrades the columns if sqlite_master already lists the table. onUpgrade only runs the column
 * upgrade. getWritableDb and getReadableDb wrap the framework handle in a new DatabaseHolder.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.util.CMLog;

public abstract class RecentFunctionsDbHelper extends SQLiteOpenHelper {
    public RecentFunctionsDbHelper(Context context) {
        super(context, "PORecentFunctions.db", (SQLiteDatabase.CursorFactory) null, 3);
    }

    /**
     * Each call wraps the helper's database in a new DatabaseHolder; synchronized like the
     * framework getters it calls.
     */
    public final synchronized DatabaseHolder getWritableDb() {
        return new DatabaseHolder(super.getWritableDatabase());
    }

    public final synchronized DatabaseHolder getReadableDb() {
        return new DatabaseHolder(super.getReadableDatabase());
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        RecentFunctionsColumnMigrator migrator = new RecentFunctionsColumnMigrator(new KeywordList("title", ColumnType.TEXT), new KeywordList("definition", ColumnType.TEXT), new KeywordList("detail", ColumnType.TEXT), new KeywordList("date", ColumnType.LONG));
        DatabaseHolder database = new DatabaseHolder(db);
        boolean exam = false;
        // An existing table is upgraded in place rather than recreated; a null cursor counts as no
        // table.
        Cursor checkCursor = db.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = 'RecentFunctions'", null);
        if (checkCursor != null) {
            exam = checkCursor.getCount() > 0;
            checkCursor.close();
        }
        if (exam) {
            migrator.upgradeColumns(database);
        } else {
            // Each column is written as its label, plus joinLabels() after a space when non-null,
            // separated by commas, with the parenthesis closed after the last column.
            StringBuilder query = new StringBuilder("CREATE TABLE IF NOT EXISTS RecentFunctions (_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
            for (int i = 0; i < migrator.columns.size(); i++) {
                KeywordList c = (KeywordList) migrator.columns.get(i);
                query.append(c.label);
                if (c.joinLabels() != null) {
                    query.append(" ");
                    query.append(c.joinLabels());
                }
                if (i == migrator.columns.size() - 1) {
                    query.append(")");
                } else {
                    query.append(", ");
                }
            }
            String sql = query.toString();
            database.database.execSQL(sql);
        }
        String[] stdTitle = {"SUM", "AVERAGE", "MAX", "MIN"};
        String[] stdDefinition = {"SUM(number1,[number2],...)", "AVERAGE(number1,[number2],...)", "MAX(number1,[number2],...)", "MIN(number1,[number2],...)"};
        long currentTimeMillis = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        // The defaults are inserted in both branches, in reverse order (MIN first, SUM last), all
        // with one timestamp. A thrown insert error is logged and the remaining rows still go in.
        for (int i2 = 3; i2 > -1; i2--) {
            values.clear();
            values.put("title", stdTitle[i2]);
            values.put("definition", stdDefinition[i2]);
            values.put("date", Long.valueOf(currentTimeMillis));
            try {
                db.insert("RecentFunctions", null, values);
            } catch (Exception e) {
                CMLog.e("RecentFunctionDBManager", "Insert initial FunctionList fail, title : " + stdTitle[i2]);
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are ignored; the same four columns as onCreate are applied.
        RecentFunctionsColumnMigrator migrator = new RecentFunctionsColumnMigrator(new KeywordList("title", ColumnType.TEXT), new KeywordList("definition", ColumnType.TEXT), new KeywordList("detail", ColumnType.TEXT), new KeywordList("date", ColumnType.LONG));
        migrator.upgradeColumns(new DatabaseHolder(db));
    }
}
