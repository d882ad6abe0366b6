/*
 * Keeps a SQLite table of recently used sheet functions, each row holding a title, a definition
 * and a last-used time in milliseconds. The helper creates the database and seeds SUM, AVERAGE,
 * MAX and MIN on first creation. writeRecentFunctionTable refreshes the time of an existing title
 * or inserts a new row. readRecentFunctions returns the entries newest first as maps keyed "title"
 * and "definition". Each method opens its own database handle and closes it in finally. Only the
 * Context constructor creates the helper that these methods use.
 */
package com.privenex.document.sheet.functions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privenex.util.CMLog;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.porting.PLSQLiteOpenHelper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

public class RecentFunctionDBManager{
	   
	/**
	 * Non-static inner class, so each helper is tied to the manager that creates it.
	 */
	public class RecentFunctionDBHelper extends PLSQLiteOpenHelper {
		
		// database version
		public static final int RECENT_FUNCTION_DB_VERSION = 3;
		public static final String RECENT_FUNCTION_DB_NAME = "PORecentFunctions.db";
		public static final String RECENT_FUNCTION_TABLE_NAME = "RecentFunctions";

		public static final String RECENT_FUNCTION_DB_FIELD_PKEY = "_id";
		public static final String RECENT_FUNTION_DB_FIELD_TITLE = "title";  
		public static final String RECENT_FUNTION_DB_FIELD_DEFINITION = "definition";
		public static final String RECENT_FUNTION_DB_FIELD_DETAIL = "detail";
		public static final String RECENT_FILE_DB_FIELD_DRM_TYPE = "drm_type";
		public static final String RECENT_FUNTION_DB_FIELD_DATE = "date";

		
		public RecentFunctionDBHelper( Context context ) {
			super(context, RECENT_FUNCTION_DB_NAME, null, RECENT_FUNCTION_DB_VERSION);
		}
		
		@Override
		public void onCreate(PLSQLiteDatabase db)
		{
			initializeRecentFunctionList(db);
		}

		@Override
		public DBTable getTable()
		{
			// The date column is a LONG of epoch millis, and readRecentFunctions sorts on it.
			return new DBTable(
							RECENT_FUNCTION_TABLE_NAME,
							new DBColumn(RECENT_FUNTION_DB_FIELD_TITLE, DBColumnType.TEXT),
							new DBColumn(RECENT_FUNTION_DB_FIELD_DEFINITION, DBColumnType.TEXT),
							new DBColumn(RECENT_FUNTION_DB_FIELD_DETAIL, DBColumnType.TEXT),
							new DBColumn(RECENT_FUNTION_DB_FIELD_DATE, DBColumnType.LONG)
			);
		}

		/**
		 * Seeds the four default functions, all stamped with the same time. A failed insert is
		 * logged and skipped, so the remaining rows are still written.
		 */
		public void initializeRecentFunctionList(PLSQLiteDatabase db)
		{
			String InitialTitles[] = {"SUM", "AVERAGE", "MAX", "MIN"};
			String InitialDefinitions[] = {"SUM(number1[,number2],...)", "AVERAGE(number1[,number2],...)", "MAX(number1[,number2],...)", "MIN(number1[,number2],...)"};
			
			long now = System.currentTimeMillis();
			
			ContentValues contents = new ContentValues();
			for(int i = InitialTitles.length - 1; i > -1; i--)
			{
				contents.clear();
				contents.put(RECENT_FUNTION_DB_FIELD_TITLE, InitialTitles[i]);
				contents.put(RECENT_FUNTION_DB_FIELD_DEFINITION, InitialDefinitions[i]);
				contents.put(RECENT_FUNTION_DB_FIELD_DATE, now);
				
				try{
					db.insert(RECENT_FUNCTION_TABLE_NAME, null, contents);
				}
				catch(Exception e)
				{
					CMLog.e("RecentFunctionDBManager", "Insert initial FunctionList fail, title : " + InitialTitles[i]);
				}
			}
		}
	}
	
	private RecentFunctionDBHelper mRecentFunctionDBHelper = null;
	
	public RecentFunctionDBManager() {}
	
	public RecentFunctionDBManager(Context context) {
		super();
		
		mRecentFunctionDBHelper = new RecentFunctionDBHelper(context);
	}
	
	/**
	 * True when at least one row has exactly this title; the title is bound through "?" rather
	 * than concatenated. Any exception gives false.
	 */
	private boolean isExistFunction(String function)
	{
		boolean bExistFunction = false;
		
		PLSQLiteDatabase db = null;
		try {
			db = mRecentFunctionDBHelper.getReadableDatabaseEx();
			
			StringBuilder builder = new StringBuilder();
			builder.append( "SELECT * FROM " + RecentFunctionDBHelper.RECENT_FUNCTION_TABLE_NAME );
			builder.append(" WHERE " + RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_TITLE + "=?");
			String selectQuery = builder.toString();
			
			try(Cursor cursor = db.rawQuery(selectQuery, new String[] { function })){
				if( null != cursor ) {
					if ( cursor.getCount() > 0 ) {						
						bExistFunction = true;
					}
				}
			} catch (Exception e) {
				CMLog.trace(e.getStackTrace());
			}
					
		} catch (Exception e) {
			CMLog.trace(e.getStackTrace());
		} finally {
			if( null != db ) {
				db.close();
			}
		}
		return bExistFunction;
	}
	
	/**
	 * Relies on TreeMap equality, so a match needs the same two keys with equal title and
	 * definition values.
	 */
	public boolean IsDuplication(TreeMap<String, String> map)
	{
		return readRecentFunctions().contains(map);
	}
	
	public ArrayList<TreeMap<String, String>> readRecentFunctions()
	{
		ArrayList<TreeMap<String, String>> recentFunctionList = new ArrayList<TreeMap<String, String>>();
		recentFunctionList.clear();

		PLSQLiteDatabase db = null;
		try {
			db = mRecentFunctionDBHelper.getReadableDatabaseEx();
			
			StringBuilder builder = new StringBuilder();
			builder.append( "SELECT " + RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_TITLE );
			builder.append(", " + RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DEFINITION );
			// Reads in ascending date order, then reverses at the end. For example, times 100,
			// 300, 200 are read as 100, 200, 300 and returned as 300, 200, 100.
			builder.append( " FROM " + RecentFunctionDBHelper.RECENT_FUNCTION_TABLE_NAME + " ORDER BY " + RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DATE );
			String selectQuery = builder.toString();
			
			// If a row fails partway through, the rows already collected are still returned.
			try(Cursor cursor = db.rawQuery(selectQuery, null)){
				while ( cursor.moveToNext() ) {
					String title = cursor.getString(0);
					String definition = cursor.getString(1);

					TreeMap<String, String> item = new TreeMap<String, String>();
					item.put("title", title);
					item.put("definition", definition);
					recentFunctionList.add(item);
				}
			} catch (Exception e) {
				CMLog.trace(e.getStackTrace());
			}
		} catch (Exception e) {
			CMLog.trace(e.getStackTrace());
		} finally {
			if( null != db ) {
				db.close();
			}
		}
		
		Collections.reverse(recentFunctionList);
		return recentFunctionList;
	}
	
	/**
	 * Returns true after an update or insert and false on any exception. For a title that already
	 * exists, only the time is updated and the passed definition is not stored. isExistFunction
	 * opens and closes its own handle before the writable one is opened.
	 */
	public boolean writeRecentFunctionTable(String title, String definition)
	{
		PLSQLiteDatabase db = null;
		try {
			boolean isExistFunction = isExistFunction(title);
			db = mRecentFunctionDBHelper.getWritableDatabaseEx();
			
			long now = System.currentTimeMillis();
			ContentValues cv;
			if(isExistFunction)
			{
				cv = new ContentValues();
				cv.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DATE, now);
				db.update(RecentFunctionDBHelper.RECENT_FUNCTION_TABLE_NAME, cv, RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_TITLE + "=?", new String[] { title });
			}
			else
			{
				cv = new ContentValues();
				cv.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_TITLE, title);
				cv.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DEFINITION, definition);
				cv.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DATE, now);
				db.insert(RecentFunctionDBHelper.RECENT_FUNCTION_TABLE_NAME, null, cv);
			}
			return true;
		} catch (Exception e) {
			CMLog.trace(new Throwable().getStackTrace());
		} finally {
			if( null != db ) {
				db.close();
			}
		}
		return false;
	}
}
