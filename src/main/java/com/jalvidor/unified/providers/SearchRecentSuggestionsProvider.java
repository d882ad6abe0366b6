package com.jalvidor.unified.providers;

import android.app.SearchManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.provider.NoMainThreadContentProvider;
import com.jalvidor.email.R;

import java.util.ArrayList;

import my.DatabaseHelperContract;
import my.SqlCipherDatabase;
import app.dbkey.SqlDatabase;

import app.datastore.BoxerSQLiteOpenHelper;
import theme.ThemeHelper;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import annotation.Dimension;
import annotation.Keep2;
import annotation.NonNull2;
import annotation.Nullable;

import app.logging11.Logger2;
import app.logging11.Redactor;

/**
 * Content provider for recent search suggestions and recent searches, stored in an
 * encrypted database.
 *
 * Subclasses must call {@link #configure(String, int)} with their authority and mode
 * before the provider is created.
 */
public abstract class SearchRecentSuggestionsProvider extends NoMainThreadContentProvider {

    public final static int NO_FLAGS = 0x0;

    /**
     * This mode bit configures the query table of the database to record search queries.
     * It must be set in the mode passed to {@link #configure(String, int)}.
     */
    public final static int DATABASE_MODE_QUERIES = 1;

    public final static int SUGGESTIONS_MATCH = 1;
    public final static int RECENT_SEARCHES_MATCH = 2;

    public static final String SPACE = " ";

    /**
     * The database version.
     */
    public static final int CURRENT_DB_VERSION_BASE = 0x300;

    /**
     * An older database version.
     */
    public static final int LEGACY_DB_VERSION = 0x100;

    /**
     * The name of the table that contains all of the suggestions.
     */
    public static final String SUGGESTIONS_TABLE = "suggestions";

    /**
     * The name of the table that contains the recent searches history.
     */
    public static final String RECENT_SEARCHES_TABLE = "recentSearches";

    /**
     * A public name for the ID column
     */
    public static final String ID_COLUMN = "_id";

    /**
     * A public name for the Display name column
     */
    public static final String DISPLAY_COLUMN = "display1";

    /**
     * A public name for the Query name column
     */
    public static final String QUERY_COLUMN = "query";

    /**
     * A public name for the date column
     */
    public static final String DATE_COLUMN = "date";

    /**
     * Column order dependencies
     */
    private static final String FIRST_COLUMN = ID_COLUMN;
    /**
     * Callers read column 0 as the row id, so the id must stay first in these projections.
     */
    private static final String SECOND_COLUMN = DISPLAY_COLUMN;

    /**
     * Name of the encrypted database file.
     */
    public static final String DB_FILE_NAME = "enc_suggestions.db";

    /**
     * The order to use when we sort by date
     */
    public static final String DATE_DESC_ORDER = DATE_COLUMN + " DESC";
    public static final String DATE_ASC_ORDER = DATE_COLUMN + " ASC";

    /**
     * The query parameter that identifies search term
     */
    public static final String QUERY_PARAM = "query";

    public static final String LOG_TAG = LogTags.newLogTag("/SrchRcntSuggPrvd");

    public Uri suggestionsUri;
    public Uri recentSearchesUri;

    /**
     * Saved copy of the authority string passed in to configure()
     */
    public String authority;

    /**
     * Saved copy of the mode bits passed in to configure()
     */
    public int mode;

    /**
     * Builds and maintains the mapping between intents and queries
     */
    public UriMatcher uriMatcher;

    /**
     * The set of projection columns we can return in a suggestions search
     */
    @Keep2
    public String[] suggestionColumns;

    /**
     * The selection clause we pass as a default filter
     */
    public String selectionClause;

    /**
     * Sets the search terms that are prepended to the suggest_intent_query column of
     * suggestion results, separated by spaces.
     *
     * @param terms are any new search queries.
     */
    public void setTerms(ArrayList<String> terms) {
        this.terms = terms;
    }

    /**
     * Search terms.
     */
    public ArrayList<String> terms;

    public static final Object mLock = new Object();

    /**
     * Limits the number of recent queries this provider retains.
     */
    private static final int MAX_RECENT_QUERIES = 10;

    /**
     * The global database. All access to this should be inside
     * {@link #mLock}.
     */
    public SqlDatabase database;

    /**
     * Creates a Suggestions Content Provider.
     */
    public SearchRecentSuggestionsProvider() {
    }

    /**
     * Returns a new database handle, or {@code null} if there is no context.
     */
    @Override
    @Nullable
    public SqlDatabase openDatabase() {
        if (getContext() == null) {
            return null;
        }
        return openHelper(getContext()).getSqlDatabase();
    }

    /**
     * Returns the shared database helper for this provider's mode.
     */
    @Keep2
    @NonNull2
    public synchronized DatabaseHelperContract openHelper(@NonNull2 final Context context){
        return DatabaseHelper.getInstance(context, mode);
    }

    /**
     * Returns the cached database, opening it on first use.
     */
    @Keep2
    @NonNull2
    public SqlDatabase getDatabase(@NonNull2 final Context context){
        synchronized (mLock) {
            if (database == null) {
                // Opened once and shared by all operations afterwards. openDatabase, by contrast,
                // builds a new handle on each call.
                database = openHelper(context).getSqlDatabase();
            }
        }
        return database;
    }

    /**
     * Must be called from subclass constructor.
     *
     * @param authority This should match whatever you use in your manifest.
     * @param mode The default mode for queries on this database.  The recent queries
     *              mode only is currently supported.
     * @see #DATABASE_MODE_QUERIES
     */
    public void configure(String authority, int mode) {
        // Rejects an empty or null authority and any mode without the DATABASE_MODE_QUERIES bit.
        if (TextUtils.isEmpty(authority) ||
                ((mode & DATABASE_MODE_QUERIES) == 0)) {
            throw new IllegalArgumentException();
        }

        this.authority = authority;
        this.mode = mode;
        suggestionsUri = Uri.parse("content://" + authority + "/suggestions");
        recentSearchesUri = Uri.parse("content://" + authority + "/" + RECENT_SEARCHES_TABLE);

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, SUGGESTIONS_MATCH);
        uriMatcher.addURI(authority, "suggestions", SUGGESTIONS_MATCH);

        uriMatcher.addURI(authority, RECENT_SEARCHES_TABLE, RECENT_SEARCHES_MATCH);

        updateSelectionClause();
    }

    /**
     * Inserts a recent search or a suggestion, depending on the uri.
     */
    @Override
    public Uri insert(@NonNull2 Uri uri, ContentValues values) {
        enforceNotOnMainThread();
        if (getContext() == null) {
            return null;
        }
        final SqlDatabase db = getDatabase(getContext());
        String table;
        int match = matchUri(uri);
        Uri newUri = null;

        switch(match) {

            case RECENT_SEARCHES_MATCH:
                // If there is an item with a matching query, just update its date. Otherwise,
                // shrink the recent searches table (if needed) and add a new item.
                if (markQueryAsRecent(uri, (String) values.get(QUERY_COLUMN))) {
                    // Item was matched and updated, so no need to add a new item
                    return null;
                }

                // Item wasn't found in the table, so it's a new thing to insert
                pruneRecentSearches(uri);
                table = RECENT_SEARCHES_TABLE;
                long rowID = db.insert(table, "", values);
                if (rowID > 0) {
                    newUri = ContentUris.withAppendedId(recentSearchesUri, rowID);
                }
                break;

            case SUGGESTIONS_MATCH:
                final int pathSegmentSize = uri.getPathSegments().size();
                if (pathSegmentSize < 1) {
                    throw new IllegalArgumentException("Unknown Uri " + uri);
                }

                long res = -1;

                // only insert on the /suggestions URI is supported.
                if (pathSegmentSize == 1) {
                    // insert to suggestions table
                    table = SUGGESTIONS_TABLE;

                    // insert into database
                    res = db.insert(table, "query", values);
                }

                if (res > 0) {
                    newUri = ContentUris.withAppendedId(suggestionsUri, res);
                }

                break;
            default:
                throw new IllegalArgumentException("Unknown Uri " + uri);
        }

        // Reached when the insert returns no positive row id, or when a suggestions uri has more
        // than one path segment. Both are reported as an unknown uri.
        if (newUri == null) {
            throw new IllegalArgumentException("Unknown Uri " + uri);
        }
        getContext().getContentResolver().notifyChange(newUri, null, 0);
        return newUri;
    }

    /**
     * Verifies that the provider was configured.
     */
    @Override
    public boolean onCreate() {
        super.onCreate();
        // Fails fast when the subclass did not call configure before creation.
        if (authority == null || mode == 0) {
            throw new IllegalStateException("Provider not configured");
        }

        return true;
    }

    /**
     * Updates the date of the saved items that match the given query.
     *
     * @return {@code true} if any item was updated, {@code false} otherwise
     */
    public final boolean markQueryAsRecent(Uri uri, String query) {
        Cursor cursor = query(uri, null,
                QUERY_COLUMN + " = ? AND " + DISPLAY_COLUMN + " IS NULL",
                new String[] {query}, null);
        boolean found = false;
        // Column 0 is the id, because the recent searches projection puts ID_COLUMN first. Every
        // matching row gets the same new date.
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues(1);
            values.put(DATE_COLUMN, System.currentTimeMillis());
            update(uri, values, ID_COLUMN + " = ?", new String[] { cursor.getString(0) } );
            found = true;
        }
        cursor.close();
        return found;
    }

    /**
     * Deletes the oldest items so that fewer than MAX_RECENT_QUERIES remain.
     */
    public final void pruneRecentSearches(Uri uri) {
        Cursor countCursor = query(uri, null,
                DISPLAY_COLUMN + " IS NULL",
                new String[] {""}, DATE_ASC_ORDER);
        int count = countCursor.getCount();
        // Deletes oldest first, until one slot is free for the insert that follows. Example: with
        // 12 rows, the 3 oldest go and 9 remain, and the insert brings it to 10. With fewer than
        // 10 rows nothing is deleted.
        while (count >= MAX_RECENT_QUERIES && countCursor.moveToNext()) {
            delete(uri, ID_COLUMN + " = ?",
                    new String[] { countCursor.getString(0) });
            count--;
        }
        countCursor.close();
    }

    @Override
    public String getType(@NonNull2 Uri uri) {
        switch (uriMatcher.match(uri)) {
            case SUGGESTIONS_MATCH:
                return SearchManager.SUGGEST_MIME_TYPE;
            case RECENT_SEARCHES_MATCH:
                return "";
            default:
        }
        // Otherwise, it's an individual suggestion
        int pathSize = uri.getPathSegments().size();
        if (pathSize >= 1) {
            if (uri.getPathSegments().get(0).equals("suggestions")) {
                switch (pathSize) {
                    case 1:
                        return "vnd.android.cursor.dir/suggestion";
                    case 2:
                        return "vnd.android.cursor.item/suggestion";
                    default:
                        break;
                }
            }
        }
        throw new IllegalArgumentException("Unknown Uri");
    }

    @Keep2(otherwise = 4)
    public int matchUri(Uri uri) {
        int match = uriMatcher.match(uri);
        // UriMatcher.NO_MATCH is -1, so any unregistered uri throws here.
        if (match < 0) {
            Logger2.warn(LOG_TAG, "Unknown uri: %s", Redactor.redactUri(uri));
            throw new IllegalArgumentException("Unknown uri: " + Redactor.redactUri(uri));
        } else {
            return match;
        }
    }

    /**
     * Updates the selection clause to filter based on the display1 column
     */
    public final void updateSelectionClause() {
        @Nullable final Context context = getContext();
        // selectionClause stays null until a context is attached.
        if (context == null) {
            return;
        }
        selectionClause = DISPLAY_COLUMN + " LIKE ?";
    }

    /**
     * Returns precomputed set of search suggestion columns.
     */
    @Keep2
    public synchronized String[] getSuggestionColumns() {
        // Create search suggestions from a simple, constant data set
        if (suggestionColumns == null) {
            // Built once. The icon resource is therefore fixed by the theme in effect at the first
            // call.
            suggestionColumns = new String[] {
                    FIRST_COLUMN,
                    SECOND_COLUMN + " AS " + SearchManager.SUGGEST_COLUMN_TEXT_1,
                    QUERY_COLUMN + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_QUERY,
                    "'android.resource://" + getContext().getPackageName() + "/"
                            + getSearchIconResource() + "' AS " + SearchManager.SUGGEST_COLUMN_ICON_1
            };
        }
        return suggestionColumns;
    }

    /**
     * Returns the clock icon for the current theme.
     */
    @Keep2
    @Dimension
    public static int getSearchIconResource() {
        // Theme mode 1 and 2 pick the light and dark clocks. Any other value uses the default
        // clock.
        if(ThemeHelper.getThemeMode() == 1) {
            return R.drawable.ic_clock_light;
        } else if (ThemeHelper.getThemeMode() == 2) {
            return R.drawable.ic_clock_dark;
        }

        return R.drawable.ic_clock_default;
    }

    @SuppressWarnings("fallthrough")
    @Override
    public int update(@NonNull2 Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        enforceNotOnMainThread();
        if (getContext() == null) {
            return 0;
        }
        final SqlDatabase db = getDatabase(getContext());

        int count;
        switch(matchUri(uri)) {
            case SUGGESTIONS_MATCH:
                throw new UnsupportedOperationException("Not implemented");
            case RECENT_SEARCHES_MATCH:
                String table = RECENT_SEARCHES_TABLE;
                count = db.update(table, values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri " + uri);
        }
        return count;
    }

    @SuppressWarnings("fallthrough")
    @Override
    public int delete(@NonNull2 Uri uri, String selection, String[] selectionArgs) {
        enforceNotOnMainThread();
        if (getContext() == null) {
            return 0;
        }
        final SqlDatabase db = getDatabase(getContext());

        int count;
        switch(matchUri(uri)) {
            case SUGGESTIONS_MATCH:
                String table = SUGGESTIONS_TABLE;
                count = db.delete(table, selection, selectionArgs);
                break;
            case RECENT_SEARCHES_MATCH:
                table = RECENT_SEARCHES_TABLE;
                count = db.delete(table, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null, 0);
        return count;
    }

    @Override
    public Cursor query(@NonNull2 Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        enforceNotOnMainThread();
        if (getContext() == null) {
            return null;
        }
        Cursor c;
        String table;
        String[] tableProjection;

        // The default newest-first order applies only to recent searches, since suggestions always
        // sort by date.
        if (sortOrder == null) {
            sortOrder = DATE_DESC_ORDER;
        }

        final SqlDatabase db = getDatabase(getContext());
        switch(matchUri(uri)) {
            case SUGGESTIONS_MATCH:
                table = SUGGESTIONS_TABLE;

                // Filter on the display column when a search term is given
                String[] suggestionArgs;
                // An empty first argument drops the filter and returns all suggestions. For both
                // tables selectionArgs must be non-null and non-empty, or this line throws.
                if (TextUtils.isEmpty(selectionArgs[0])) {
                    selection = null;
                    suggestionArgs = null;
                } else {
                    suggestionArgs = new String[] { "%" + selectionArgs[0] + "%" };
                    selection = selectionClause;
                }
                tableProjection = getSuggestionsProjection();

                // Suggestion ordering must be by date
                c = db.query(table, tableProjection, selection, suggestionArgs, null, null,
                        DATE_DESC_ORDER, null);
                break;
            case RECENT_SEARCHES_MATCH:
                table = RECENT_SEARCHES_TABLE;
                tableProjection = getRecentSearchesProjection();

                // The caller's selection is ignored here. selectionArgs[0] becomes a substring
                // LIKE pattern over the query column, so an empty argument gives "%%" and matches
                // every row with a non-null query. selectionArgs must hold at least one element.
                String[] args = { "%" + selectionArgs[0] + "%"};
                c = db.query(table, tableProjection, "query like ?", args, null, null, sortOrder, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri " + uri);
        }

        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * Computes and returns the required projection for a suggestions search query.
     * Computation includes making substitutions as per {@link #getSuggestionColumns()}.
     */
    public final String[] getSuggestionsProjection() {
        updateSelectionClause();

        String[] projectionTemplate = getSuggestionColumns();
        String[] projection = new String[projectionTemplate.length];

        // prepend the search terms to the intent query column
        int termCount = terms == null ? 0 : terms.size();
        String termList;
        if (termCount > 0) {
            termList = "'";
            for (int index = 0; index < termCount; index++) {
                // quotes are doubled so the term stays inside the SQL string literal
                termList += String.valueOf(terms.get(index)).replace("'", "''");
                if (index < termCount - 1)
                    termList += SPACE;
            }
            termList += " ' || " + QUERY_COLUMN + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_QUERY;
        } else {
            termList = QUERY_COLUMN + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_QUERY;
        }

        // The template's order matters: index length - 2 (index 2 of the four columns) must be the
        // intent query column, because it is replaced below. Example: terms ["a", "it's"] give "'a
        // it''s ' || query AS suggest_intent_query". The quoted terms keep a trailing space before
        // the stored query.
        System.arraycopy(projectionTemplate, 0, projection, 0, getSuggestionColumns().length);
        projection[projectionTemplate.length - 2] = termList;
        return projection;
    }

    /**
     * Returns the projection for a recent searches query.
     */
    public final String[] getRecentSearchesProjection() {
        return new String[] { ID_COLUMN, QUERY_COLUMN };
    }

    public static class SchemaCreator {
        /**
         * Creates the suggestions and recent searches tables in the given database.
         * Uses the execSQL(String) method, which doesn't return a Cursor.
         */
        public static void createTables(@NonNull2 final SqlDatabase db) {
            String q;

            // display1 is UNIQUE ON CONFLICT REPLACE, so inserting an existing display text
            // replaces the old row instead of failing.
            q = "CREATE TABLE " + SUGGESTIONS_TABLE + " (" +
                    ID_COLUMN + " INTEGER PRIMARY KEY," +
                    DISPLAY_COLUMN + " TEXT UNIQUE ON CONFLICT REPLACE," +
                    QUERY_COLUMN + " TEXT," +
                    DATE_COLUMN + " LONG" +
                    ");";
            db.execSQL(q);

            q = "CREATE TABLE recentSearches (" +
                    ID_COLUMN + " INTEGER PRIMARY KEY," +
                    QUERY_COLUMN + " TEXT," +
                    DATE_COLUMN + " LONG" + ");";
            db.execSQL(q);

        }
    }

    @Keep2
    public static class RecentSearchesTable {

        public static void createTable(@NonNull2 final SqlDatabase db) {
            // Adds the recent searches table during an upgrade; failures are only logged.
            String q = "CREATE TABLE " + RECENT_SEARCHES_TABLE + " (" +
                    ID_COLUMN + " INTEGER PRIMARY KEY," +
                    QUERY_COLUMN + " TEXT," +
                    DATE_COLUMN + " LONG" + ");";
            // A failure here is logged, not thrown, so the upgrade still completes.
            try {
                db.execSQL(q);
            } catch (SQLException e) {
                Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 3");
            }
        }
    }

    @Keep2
    public static class DatabaseHelper extends BoxerSQLiteOpenHelper implements DatabaseHelperContract{

        public static DatabaseHelper instance;

        /**
         * The first caller's mode fixes the database version (mode + 0x300, 0x301 for mode 1).
         * Modes passed on later calls are ignored. Holding the application context keeps the
         * singleton from retaining a shorter-lived context.
         */
        public static synchronized DatabaseHelper getInstance(Context context, int mode){
            if(instance == null) {
                instance = new DatabaseHelper(context.getApplicationContext(), DB_FILE_NAME, mode + CURRENT_DB_VERSION_BASE);
            }

            return instance;
        }

        @Keep2
        public DatabaseHelper(@NonNull2 final Context context, @NonNull2 final String dbName, final int dbVersion) {
            super(context, dbName, null, dbVersion);
        }

        @Override
        @NonNull2
        public SqlDatabase getSqlDatabase() {
            return new SqlCipherDatabase(getWritableDatabase());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            SearchRecentSuggestionsProvider.SchemaCreator.createTables(new SqlCipherDatabase(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version below 0x200 loses all stored suggestions and searches and is rebuilt
            // from scratch.
            if (oldVersion < 512) {
                // The upgrade deletes the old data and creates the new tables.
                db.execSQL("DROP TABLE IF EXISTS " + SUGGESTIONS_TABLE);
                db.execSQL("DROP TABLE IF EXISTS " + RECENT_SEARCHES_TABLE);
                onCreate(db);
            }
            // Versions from 0x200 up to below 0x300 keep their suggestions and only gain the
            // recent searches table.
            if (oldVersion < CURRENT_DB_VERSION_BASE) {
                SearchRecentSuggestionsProvider.RecentSearchesTable.createTable(new SqlCipherDatabase(db));
            }

        }
    }
}
