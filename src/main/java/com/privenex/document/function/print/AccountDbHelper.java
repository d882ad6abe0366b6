/*
 * Stores account id and token pairs in a local SQLite table and offers insert, update, delete and
 * query calls on it. open() must run first. It builds the nested DatabaseHelper, whose getTable()
 * describes the two TEXT columns, and keeps the writable database in mDB. Every other method uses
 * mDB, and close() releases it. Rows are addressed either by the _ID column or by the account id.
 */
package com.privenex.document.function.print;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.privenex.document.function.print.CloudPrintAccountDatabase.CreateDB;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.porting.PLSQLiteOpenHelper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

public class AccountDbHelper {

	private static final int DATABASE_VERSION = 3;
	public PLSQLiteDatabase mDB;

	private DatabaseHelper mDBHelper;
	private static final String DATABASE_NAME = "cloudaccount.db";
	private Context mCtx = null;

	private class DatabaseHelper extends PLSQLiteOpenHelper{

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		protected DBTable getTable() {
			return new DBTable(CreateDB._TABLENAME, new DBColumn(CreateDB.AccountId, DBColumnType.TEXT), new DBColumn(CreateDB.AccountToken, DBColumnType.TEXT));
		}
	}

	public AccountDbHelper(Context context) {
		mCtx = context;
	}

	/**
	 * Builds a new helper on each call and replaces mDB; any change or query method called before
	 * this finds mDB still null.
	 */
	public AccountDbHelper open() throws SQLException {
		mDBHelper = new DatabaseHelper(mCtx);
		mDB = mDBHelper.getWritableDatabaseEx();
		return this;
	}

	public void close() {
		mDB.close();
	}

	public long insertColumn(String  accountid, String accounttoken) {
		ContentValues values = new ContentValues();
		values.put(CreateDB.AccountId, accountid);
		values.put(CreateDB.AccountToken, accounttoken);
		return mDB.insert(CreateDB._TABLENAME, null, values);
	}

	public boolean updateColumn(long rowId, String accountid, String accounttoken) {
		ContentValues values = new ContentValues();
		values.put(CreateDB.AccountId, accountid);
		values.put(CreateDB.AccountToken, accounttoken);
		// The numeric row id is joined into the where clause, and the result is true when at least
		// one row was updated.
		return mDB.update(CreateDB._TABLENAME, values, CreateDB._ID + "=" + rowId, null) > 0;
	}

	public boolean deleteColumn(long rowId) {
		return mDB.delete(CreateDB._TABLENAME, CreateDB._ID + "=" + rowId, null) > 0;
	}

	public boolean deleteColumn(String accountid) {
		// String.valueOf turns a null id into the four-letter text null, which is then bound and
		// matched literally.
		return mDB.delete(CreateDB._TABLENAME, CreateDB.AccountId + "=?", new String[] { String.valueOf(accountid) }) > 0;
	}

	public Cursor getAllColumns() {
		return mDB.query(CreateDB._TABLENAME, null,
				null, null, null, null, null);

	}

	public Cursor getAccountIdColumns(String accountid) {
		return mDB.rawQuery("select * from " + CreateDB._TABLENAME + " where " + CreateDB.AccountId + "=?", new String[] { String.valueOf(accountid) });
	}
}
