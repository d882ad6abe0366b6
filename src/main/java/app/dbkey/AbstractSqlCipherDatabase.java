/*
 * Forwards each SqlDatabase call to the SQLCipher database that a subclass returns from
 * getDatabase, fetching it again on every call. When getDatabase returns null, the calls do
 * nothing. In that case void methods return quietly; insert, insertOrReplace, update and delete
 * return -1; getVersion returns 0; isOpen returns false; and the query methods return null.
 * Transactions follow the wrapped database's own begin, mark-successful and end order, and the
 * wrapper keeps no state of its own. Only insertOrReplace catches database failures, and it
 * reports them when an SDK context is present.
 */
package app.dbkey;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.lanrilor.storage.PreferenceErrorListener;

import app.util2.ErrorReporter2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.RandomSource;
import app.loader.StringDecoder2;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;

import net.zetetic.database.sqlcipher.SQLiteClosable;
import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.preferences.secure.SDKContextHolder;

/**
 * AbstractSqlCipherDatabase implements all the generic method from the SqlDatabase class. We isolate
 * all the method of SqlDatabase in this implementation.
 */

@SuppressWarnings("PMD.LinguisticNaming")
public abstract class AbstractSqlCipherDatabase implements SqlDatabase {
    @Override
    public void execSQL(String query) throws SQLException {
        // The database is read once into a local, so the null check and the call use the same
        // object.
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            db.execSQL(query);
        }
    }

    @Override
    public void execSQL(String query, Object[] args) throws SQLException {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            db.execSQL(query, args);
        }
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = getDatabase();
        // -1 means no row was inserted, whether no database is present or the insert itself fails.
        long rowId = -1L;
        if (db != null) {
            rowId = db.insert(table, nullColumnHack, values);
        }
        return rowId;
    }

    @Override
    public long insertOrReplace(String table, String nullColumnHack, ContentValues initialValues) {
        // The outer catch passes any Throwable to rethrow. This lets the checked exceptions from
        // reflection, and the rethrown invocation cause, leave the method without changing the
        // interface's signature.
        try {
            long rowId = -1L;
            try {
                SQLiteDatabase db = getDatabase();
                if (db != null) {
                    // With CONFLICT_REPLACE, a row that clashes on a unique or primary key is
                    // removed and the new row is inserted, so the new row id is returned.
                    rowId = db.insertWithOnConflict(table, nullColumnHack, initialValues,
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
            } catch (Exception ex) {
                // Failures are reported only when the SDK context holds an Android Context.
                // Otherwise the exception is swallowed, and the method returns -1 because rowId
                // was never assigned.
                if (SDKContextHolder.getSDKContext().getContext() != null) {
                    Context sdkContext = SDKContextHolder.getSDKContext().getContext();
                    // Decode a class and method name, then invoke that method on the SDK context
                    short classKey = (short) (RandomSource.nextInt() ^ 0xfffffa1f);
                    short classOffset = (short) (RandomSource.nextInt() ^ 0xfffff471);
                    int[] classChars = new int[23];
                    StringCursor2 classCursor = new StringCursor2("");
                    int classLength = 0;
                    // Each code from the cursor is decoded by its codec, reduced by the key plus
                    // its position and by the offset, then re-encoded. The 23-slot array bounds
                    // the length of the name.
                    while (classCursor.hasNext()) {
                        int encoded = classCursor.next();
                        IntCodec2 codec = IntCodec2.of(encoded);
                        classChars[classLength] = codec.encode(codec.decode(encoded) - (classKey + classLength) - classOffset);
                        classLength++;
                    }
                    // If no class matches, ClassNotFoundException skips the report and leaves
                    // through the outer catch.
                    Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
                    short methodKey = (short) (RandomSource.nextInt() ^ 0xffffef3d);
                    int[] methodChars = new int[21];
                    StringCursor2 methodCursor = new StringCursor2("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int encoded = methodCursor.next();
                        IntCodec2 codec = IntCodec2.of(encoded);
                        // For the method name, the shift is twice the key plus the position.
                        methodChars[methodLength] = codec.encode(codec.decode(encoded) - (methodKey + methodKey + methodLength));
                        methodLength++;
                    }
                    // Passing null parameter types looks up a public method that takes no
                    // arguments, which is then invoked on the SDK context.
                    Method accessor = targetClass.getMethod(new String(methodChars, 0, methodLength), null);
                    Object result;
                    try {
                        accessor.setAccessible(true);
                        result = accessor.invoke(sdkContext, null);
                    } catch (InvocationTargetException invocationException) {
                        // Unwrapping the InvocationTargetException throws the method's own
                        // exception, which leaves insertOrReplace through rethrow.
                        throw invocationException.getCause();
                    }
                    // The result must be a Context; any other type throws ClassCastException
                    // before anything is reported.
                    Context resolvedContext = (Context) result;
                    short prefixKey = (short) (RandomSource.nextInt() ^ 0xffffe3c4);
                    int[] prefixChars = new int[39];
                    StringCursor2 prefixCursor = new StringCursor2("");
                    int prefixLength = 0;
                    while (prefixCursor.hasNext()) {
                        int encoded = prefixCursor.next();
                        IntCodec2 codec = IntCodec2.of(encoded);
                        int decoded = codec.decode(encoded);
                        short[] keys = StringDecoder2.KEYS;
                        // Because + binds tighter than ^, the KEYS entry chosen by position modulo
                        // its length is XORed with twice the key plus the position. That value is
                        // then added to the decoded code.
                        prefixChars[prefixLength] = codec.encode((keys[prefixLength % keys.length] ^ prefixKey + prefixKey + prefixLength) + decoded);
                        prefixLength++;
                    }
                    // The message joins the decoded prefix, the table name, a second decoded piece
                    // and the exception message. It is sent as a COMMIT_FAIL report to the
                    // resolved Context.
                    ErrorReporter2.report(
                            resolvedContext,
                            PreferenceErrorListener.PreferenceErrorCode.COMMIT_FAIL,
                            new String(prefixChars, 0, prefixLength) + table
                                    + StringDecoder2.decodeWithTriple("", (short) (MersenneRandom
                                            .nextInt() ^ 0xffffc70f)) + ex.getMessage());
                }
            }
            // This line is reached after a success, or after a failure that was reported or
            // swallowed; -1 means no row.
            return rowId;
        } catch (Throwable thrown) {
            // rethrow never returns normally, and the throw only satisfies the compiler's check
            // that the method ends.
            throw rethrow(thrown);
        }
    }

    @Override
    public void beginTransaction() {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            db.beginTransaction();
        }
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        // -1 keeps "no database" apart from 0, which means no rows matched.
        int rowsAffected = -1;
        if (db != null) {
            rowsAffected = db.update(table, values, whereClause, whereArgs);
        }
        return rowsAffected;
    }

    @Override
    public void close() {
        SQLiteClosable db = getDatabase();
        if (db != null) {
            db.close();
        }
    }

    @Override
    public Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having,
            String orderBy, String limit) {
        SQLiteDatabase db = getDatabase();
        // Without a database, callers get null rather than an empty cursor, so they must check
        // before iterating.
        Cursor result = null;
        if (db != null) {
            result = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy,
                    limit);
        }
        return result;
    }

    /**
     * Returns the database object, or null if none is available.
     */
    public abstract SQLiteDatabase getDatabase();

    @Override
    public void endTransaction() {
        // If no database exists, this does nothing. A begin/end pair therefore stays balanced only
        // if getDatabase returns the same object for both calls.
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            db.endTransaction();
        }
    }

    @Override
    public Cursor queryDistinct(boolean distinct, String table, String[] columns, String selection,
            String[] selectionArgs,
            String groupBy, String having,
            String orderBy, String limit) {

        SQLiteDatabase db = getDatabase();
        Cursor result = null;
        if (db != null) {
            result = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having,
                    orderBy,
                    limit);
        }
        return result;
    }

    @Override
    public int getVersion() {
        int version = 0;
        // Unlike the other methods, this one calls getDatabase twice: once for the check and again
        // for the read.
        if (getDatabase() != null) {
            version = getDatabase().getVersion();
        }
        return version;
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having,
            String orderBy) {
        SQLiteDatabase db = getDatabase();
        Cursor result = null;
        if (db != null) {
            result = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }
        return result;
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        SQLiteDatabase db = getDatabase();
        Cursor result = null;
        if (db != null) {
            result = db.rawQuery(sql, selectionArgs);
        }
        return result;
    }

    @Override
    public boolean isOpen() {
        boolean open = false;
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            open = db.isOpen();
        }
        return open;
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        // As with update, -1 here signals that there is no database, not that zero rows were
        // deleted.
        int rowsDeleted = -1;
        if (db != null) {
            rowsDeleted = db.delete(table, whereClause, whereArgs);
        }

        return rowsDeleted;
    }

    @Override
    public void setTransactionSuccessful() {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            db.setTransactionSuccessful();
        }
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged.
        // Meanwhile the compiler treats T as an unchecked type and asks for no throws clause.
        throw (T) thrown;
    }
}
