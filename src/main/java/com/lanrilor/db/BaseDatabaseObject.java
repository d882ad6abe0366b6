/*
 * Maps objects of type T to rows of one SQLite table: subclasses supply the table name, columns
 * and conversions, and the base class runs the queries, inserts and deletes. Every operation calls
 * ensureOpen first, and its finally block closes the helper only if ensureOpen opened the
 * database, so a database the caller handed in stays open. The find methods funnel into one column
 * query whose rows become objects through fromCursor and a name-to-index map.
 */
package com.lanrilor.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrilor.core.Guard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.regex.Matcher;

public abstract class BaseDatabaseObject<T> {
	public static final long NO_ID = -1;
	private final SQLiteOpenHelper dbHelper;
	/**
	 * Either the database given to the constructor or one opened on demand; it is reused while
	 * open and replaced by ensureOpen once closed.
	 */
	private SQLiteDatabase database;

	public BaseDatabaseObject(SQLiteOpenHelper sqliteOpenHelper) {
		this(sqliteOpenHelper, null);
	}
	
	public BaseDatabaseObject(SQLiteOpenHelper sqliteOpenHelper, SQLiteDatabase db) {
		dbHelper = sqliteOpenHelper;
		database = db;
	}

	public ArrayList<T> findAll() {
		return findBySelectionOrdered(null, null);
	}

	public ArrayList<T> findBySelection(String where) {
		return findBySelectionOrdered(where, null);
	}

	/**
	 * Counts by fetching every row of the table and reading the cursor size; a null cursor gives
	 * 0.
	 */
	public int count() {
		int retVal = 0;
		boolean shouldClose = false;
		try {
			shouldClose = ensureOpen(false);
			Cursor cursor = database.rawQuery("SELECT * FROM " + this.getTableName(), null);
			
			if (cursor != null) {
				retVal = cursor.getCount();
				cursor.close();
			}
		} finally {
			if (shouldClose && database != null && database.isOpen()) {
				dbHelper.close();
			}
		}
		return retVal;
	}
	
	public ArrayList<T> findBySelectionOrdered(String where, String orderBy) {
		return findBySelectionOrderedLimited(where, orderBy, null);
	}

	/**
	 * A null where, orderBy or limit leaves that clause out, which is how findAll gets every row.
	 * The result is empty when the database is closed or no rows match.
	 */
	public ArrayList<T> findBySelectionOrderedLimited(String where, String orderBy, String limit) {
		boolean shouldClose = false;
		ArrayList<T> retVal = new ArrayList<T>();
		try {
			shouldClose = ensureOpen(false);
			Cursor cursor = queryCursor(database, where, orderBy, limit);
			if (cursor != null) {
				HashMap<String, Integer> columnIndexes = columnIndexMap(cursor);
				while (cursor.moveToNext()) {
					retVal.add(fromCursor(cursor, columnIndexes));
				}
				cursor.close();
			}
		} finally {
			if (shouldClose && database != null && database.isOpen()) {
				dbHelper.close();
			}
		}
		return retVal;
	}

	public ArrayList<T> findWithLimit(String limit) {
		boolean shouldClose = false;
		ArrayList<T> retVal = new ArrayList<T>();
		try {
			shouldClose = ensureOpen(false);
			Cursor cursor = queryCursor(database, null, null, limit);
			if (cursor != null) {
				HashMap<String, Integer> columnIndexes = columnIndexMap(cursor);
				while (cursor.moveToNext()) {
					retVal.add(fromCursor(cursor, columnIndexes));
				}
				cursor.close();
			}
		} finally {
			if (shouldClose && database != null && database.isOpen()) {
				dbHelper.close();
			}
		}
		return retVal;
	}
	
	/**
	 * 
	 * @param objectToInsert the object to store
	 * @return the row ID of the newly inserted row, or -1 if an error occurred
	 */
	public long insert(T objectToInsert) {
		Guard.requireNonNull(objectToInsert);
		boolean shouldClose = false;
		long id = -1;
		try {
			shouldClose = ensureOpen(true);
			ContentValues contentValues = toContentValues(objectToInsert);
			id = database.insert(getTableName(), null, contentValues);
		} finally {
			if (shouldClose && database != null && database.isOpen()) {
				dbHelper.close();
			}
		}
		return id;
	}
	
	/**
	 * 
	 * @param objectToDelete the object whose key values select the rows to delete
	 * @return the number of rows deleted
	 */
	public long delete(T objectToDelete) {
		Guard.requireNonNull(objectToDelete);
		boolean shouldClose = false;
		// The where clause comes from the object's key values and requires all of them to match.
		HashMap<String, Object> keyValues = toKeyValues(objectToDelete);
		String where = buildWhereClause(keyValues);
		try {
			shouldClose = ensureOpen(true);
			return database.delete(getTableName(), where, null);
		} finally {
			if (shouldClose && database != null && database.isOpen()) {
				dbHelper.close();
			}
		}
	}
	
	private Cursor queryCursor(SQLiteDatabase database, String where, String orderBy, String limit) {
		Guard.requireNonNull(database);
		// A closed database yields null instead of a query, which the callers treat as no rows.
		return database.isOpen() ? database.query(false, getTableName(), getColumnNames(), where, null, null, null, orderBy, limit) : null;
	}
	
	public HashMap<String, Integer> columnIndexMap(Cursor cursor) {
		HashMap<String, Integer> columnIndexes = new HashMap<String, Integer>();
		for (String columnName : getColumnNames()) {
			// A column the cursor lacks is stored as -1, the value getColumnIndex returns for it.
			columnIndexes.put(columnName, cursor.getColumnIndex(columnName));
		}
		return columnIndexes;
	}
	
	/**
	 * Joins each key as key = value with AND between them, in the map's iteration order; keys id=5
	 * and name="a" give id = 5 AND name = 'a'. The trailing AND is dropped by keeping the text
	 * before the last one.
	 */
	private String buildWhereClause(HashMap<String, Object> keyValues) {
		StringBuilder where = new StringBuilder();
		for (Entry<String, Object> entry : keyValues.entrySet()) {
			where.append(entry.getKey());
			where.append(" = ");
			where.append(formatValue(entry.getValue()));
			where.append(" AND ");
		}
		return where.substring(0, where.lastIndexOf(" AND "));
	}
	
	private String formatValue(Object value) {
		// Strings are quoted after escaping; numbers and other values are written in their string
		// form.
		return (value instanceof String) ? String.format("'%s'", escapeQuotes((String) value)) : 
				(value instanceof Short) ? String.valueOf((Short) value) : (value instanceof Integer) ? String.valueOf((Integer) value) :
					(value instanceof Long) ? String.valueOf((Long) value) : value.toString(); 
	}
	
	private String escapeQuotes(String str) {
		// Doubles each single quote, the SQL way to put one inside a literal, so it's becomes
		// it''s; quoteReplacement stops the replacement being read as regex syntax.
		return str.replaceAll("'", Matcher.quoteReplacement("''"));
	}
	
	/**
	 * Returns true only when it opened the database itself, telling the caller to close the helper
	 * afterwards.
	 */
	private boolean ensureOpen(boolean writeable) {
		boolean shouldClose = false;
		if (database == null || !database.isOpen()) {
			if (writeable) {
				database = dbHelper.getWritableDatabase();
			} else {
				database = dbHelper.getReadableDatabase();
			}
			shouldClose = true;
		}
		return shouldClose;
	}
	
	protected abstract String getTableName();
	protected abstract String[] getColumnNames();
	protected abstract ContentValues toContentValues(T obj);
	protected abstract HashMap<String, Object> toKeyValues(T obj);
	protected abstract T fromCursor(Cursor cursor, HashMap<String, Integer> columnIndexes);
}
