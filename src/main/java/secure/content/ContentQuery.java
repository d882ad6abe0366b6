/*
 * Wraps a fixed content URI around the selection that its base class builds, so the conditions can
 * be run against a ContentResolver as an update or as a query whose rows come back as
 * column-name-to-string maps. Conditions are added first through addCondition, and then update or
 * query calls build to get the selection string and its arguments. The nested condition classes
 * put "a." in front of their column name.
 */
package secure.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import annotation2.NonNull;

public class ContentQuery extends SelectionBuilder {

    /**
     * Held weakly so the query does not keep the context alive; get() returns null once the
     * context has been collected.
     */
    public final WeakReference<Context> contextRef;
    public final Uri uri;

    public static class QualifiedCondition extends ColumnCondition {

        public QualifiedCondition(@NonNull String key, @NonNull String value) {
            super("a." + key, value);
        }
    }

    public static class FileLogicalPathCondition extends ColumnCondition {

        public FileLogicalPathCondition(@NonNull String filePathName) {
            super("a.file_logical_path", filePathName);
        }
    }

    public static class AttrKeyCondition extends ColumnCondition {

        public AttrKeyCondition(@NonNull String attributeKey) {
            super("a.attr_key", attributeKey);
        }
    }

    public static class QueryRow {

        public final String key;
        public final Map<String, String> columns = new LinkedHashMap<String, String>();

        public QueryRow(String key) {

            this.key = key;
        }
    }

    public ContentQuery(@NonNull Context context, @NonNull Uri uri) {

        contextRef = new WeakReference<Context>(context);
        this.uri = uri;
    }

    public ContentQuery addCondition(Condition condition) {
        super.add(condition);

        return this;
    }

    /**
     * Passes no ContentValues, so the effect is whatever the provider does for this URI and
     * selection; the result is true only when it reports at least one affected row.
     */
    public boolean update() {

        Pair<String, String[]> selection = super.build();

        return contextRef.get().getContentResolver().update(uri, null, selection.first, selection.second) > 0;
    }

    public List<QueryRow> query() {

        final Pair<String, String[]> selection = super.build();
        final List<QueryRow> rows = new ArrayList<QueryRow>();
        // A null projection asks for all columns, and a null sort order leaves row order to the
        // provider.
        final Cursor cursor = contextRef.get().getContentResolver().query(uri, null, selection.first, selection.second, null);

        if (cursor != null) {

            try {
                // A null cursor or one with no rows gives an empty list.
                if (cursor.moveToFirst()) {
                    do {
                        final String[] columnNames = cursor.getColumnNames();
                        // The first column's value becomes the row key, and the loop below also
                        // stores it under its own name in columns.
                        final QueryRow row = new QueryRow(cursor.getString(0));
                        for (String columnName : columnNames) {

                            // Columns go into a LinkedHashMap, so each row keeps the cursor's
                            // column order.
                            final int index = cursor.getColumnIndex(columnName);
                            final String v = cursor.getString(index);
                            row.columns.put(columnName, v);
                        }
                        rows.add(row);
                    } while (cursor.moveToNext());
                }
            } finally {

                // Closing in finally releases the cursor even if reading a row throws.
                cursor.close();
            }
        }

        return rows;
    }
}
