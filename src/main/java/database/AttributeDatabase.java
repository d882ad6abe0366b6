package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import storagecontext.AipLabelViewModel;

/**
 * The secure file store's attributes (SecureContentProvider): rows (file_logical_path, attr_key,
 * attr_value), read by the provider at indexes 0, 1 and 2, at most one value per file and key.
 * A view is a named selection over the attribute rows, aliased "a" as SecureContentManager's
 * conditions qualify them (a.file_logical_path, a.attr_key): it is kept with its arguments in
 * the attribute_views table and run with them bound when the view is queried.
 */
public class AttributeDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "secure_content_attributes.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE = "file_attributes";
    public static final String VIEW_TABLE = "attribute_views";

    public static final String COLUMN_LOGICAL_PATH = "file_logical_path";
    public static final String COLUMN_KEY = "attr_key";
    public static final String COLUMN_VALUE = "attr_value";

    public static final String COLUMN_VIEW_NAME = "view_name";
    public static final String COLUMN_VIEW_SELECTION = "view_selection";
    public static final String COLUMN_VIEW_ARGS = "view_args";

    /**
     * @param storageContext the provider's storage context (the key source of its files); the
     *                       attributes hold no file data, so the store does not use it
     */
    public AttributeDatabase(final Context context, final SQLiteDatabase.CursorFactory factory,
                             final AipLabelViewModel storageContext) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + COLUMN_LOGICAL_PATH + " TEXT NOT NULL, "
                + COLUMN_KEY + " TEXT NOT NULL, "
                + COLUMN_VALUE + " TEXT, "
                + "PRIMARY KEY (" + COLUMN_LOGICAL_PATH + ", " + COLUMN_KEY + "))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + VIEW_TABLE + " ("
                + COLUMN_VIEW_NAME + " TEXT PRIMARY KEY NOT NULL, "
                + COLUMN_VIEW_SELECTION + " TEXT, "
                + COLUMN_VIEW_ARGS + " TEXT)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Version 1 is the only layout so far.
    }

    /**
     * @return the attribute rows the selection picks (all rows for a null selection)
     */
    public Cursor query(final String selection, final String[] selectionArgs) {
        return getReadableDatabase().query(TABLE, null, selection, selectionArgs, null, null, null);
    }

    /**
     * @return the number of rows updated
     */
    public int update(final ContentValues values, final String selection, final String[] selectionArgs) {
        return getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    /**
     * @return the number of rows deleted (a null selection deletes every row)
     */
    public int delete(final String selection, final String[] selectionArgs) {
        return getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    /**
     * Adds an attribute row (a file moved onto a path whose rows were just cleared).
     *
     * @return whether the row was added
     */
    public boolean addAttribute(final ContentValues values) {
        return getWritableDatabase().insert(TABLE, null, values) != -1;
    }

    /**
     * Sets an attribute: the file's earlier value for the same key is replaced.
     *
     * @return whether the row was written
     */
    public boolean insertAttribute(final ContentValues values) {
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * Creates (or replaces) the view of the given name over the attribute rows.
     *
     * @return 1 when the view was stored, else 0
     */
    public int createView(final String viewName, final String selection, final String[] selectionArgs) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_VIEW_NAME, viewName);
        values.put(COLUMN_VIEW_SELECTION, selection);
        final JSONArray args = new JSONArray();
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                args.put(arg);
            }
        }
        values.put(COLUMN_VIEW_ARGS, args.toString());
        return getWritableDatabase().insertWithOnConflict(VIEW_TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE) != -1 ? 1 : 0;
    }

    /**
     * @return the number of views deleted (0 or 1)
     */
    public int deleteView(final String viewName) {
        return getWritableDatabase().delete(VIEW_TABLE, COLUMN_VIEW_NAME + "=?", new String[]{viewName});
    }

    /**
     * @return the attribute rows of the view that the selection also picks; null when no view of
     * that name exists
     */
    public Cursor queryView(final String viewName, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = getReadableDatabase();
        String viewSelection = null;
        final List<String> args = new ArrayList<>();
        final Cursor view = db.query(VIEW_TABLE, new String[]{COLUMN_VIEW_SELECTION, COLUMN_VIEW_ARGS},
                COLUMN_VIEW_NAME + "=?", new String[]{viewName}, null, null, null);
        try {
            if (!view.moveToFirst()) {
                return null;
            }
            viewSelection = view.getString(0);
            final String storedArgs = view.getString(1);
            if (storedArgs != null) {
                final JSONArray array = new JSONArray(storedArgs);
                for (int i = 0; i < array.length(); i++) {
                    args.add(array.getString(i));
                }
            }
        } catch (JSONException e) {
            return null;
        } finally {
            view.close();
        }
        final StringBuilder where = new StringBuilder();
        if (viewSelection != null && !viewSelection.isEmpty()) {
            where.append('(').append(viewSelection).append(')');
        }
        if (selection != null && !selection.isEmpty()) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append('(').append(selection).append(')');
            if (selectionArgs != null) {
                for (String arg : selectionArgs) {
                    args.add(arg);
                }
            }
        }
        final String sql = "SELECT a." + COLUMN_LOGICAL_PATH + ", a." + COLUMN_KEY + ", a." + COLUMN_VALUE
                + " FROM " + TABLE + " a" + (where.length() > 0 ? " WHERE " + where : "");
        return db.rawQuery(sql, args.toArray(new String[0]));
    }
}
