/*
 * Adds any missing columns to the RecentFunctions table. A query supplies the current column
 * names, and each given KeywordList whose label is absent becomes an ALTER TABLE ADD COLUMN, with
 * joinLabels() appended as the definition when non-null. Existing columns are skipped, so repeated
 * runs add nothing new, and a null cursor makes the call do nothing.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;

public final class RecentFunctionsColumnMigrator {
    public final ArrayList<KeywordList> columns = new ArrayList<>();

    public RecentFunctionsColumnMigrator(KeywordList... columns) {
        Collections.addAll(this.columns, columns);
    }

    public final void upgradeColumns(DatabaseHolder holder) {
        Cursor cursor = holder.database.query("RecentFunctions", null, null, null, null, null, null);
        if (cursor != null) {
            for (KeywordList info : this.columns) {
                if (cursor.getColumnIndex(info.label) == -1) {
                    StringBuilder column = new StringBuilder("ALTER TABLE RecentFunctions");
                    column.append(" ADD COLUMN ").append(info.label);
                    if (info.joinLabels() != null) {
                        column.append(" ").append(info.joinLabels());
                    }
                    column.append(";");

                    holder.database.execSQL(column.toString());
                }
            }
            cursor.close();
        }
    }
}
