/*
 * Keeps a local SQLite record of files seen on web storage services, keyed by service type, user
 * id and file metadata, and answers lookups against it. WebFileDBHelper describes the single
 * table, and every manager method opens a database through the shared helper, runs one statement
 * and closes both helper and database in a finally block. deleteFile first resolves the row key
 * through checkDuplicateFile, then deletes by that key. isExistWebFile splits a full path into
 * folder, base name and extension, trims the table to its most recently accessed rows, then
 * queries case-insensitively.
 */
package com.privenex.filemanager.database.web;

import android.content.Context;
import android.database.Cursor;

import com.privenex.util.CMLog;
import com.privenex.base.file.FileListItem;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.porting.PLSQLiteOpenHelper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

public class WebFileManager
{
	/**
	 * Inner (non-static) class, so it can only be built with a manager instance; the private
	 * constructor below is where that happens.
	 */
	public class WebFileDBHelper extends PLSQLiteOpenHelper
	{
		public static final String WEB_FILE_DB_NAME					= "PrivenexWebStorageFiles.db";
		public static final int WEB_FILE_DB_VERSION				= 3;
		public static final String WEB_FILE_TABLE_NAME				= "WebFiles";
		/**
		 * The row key is not among getTable's columns, yet checkDuplicateFile reads it from the
		 * cursor and deleteFile and shrinkDataBase filter on it.
		 */
		public static final String WEB_FILE_DB_FIELD_PKEY				= "_id";
		public static final String WEB_FILE_DB_FIELD_SERVICE			= "serviceType";
		public static final String WEB_FILE_DB_FIELD_USERID			= "userId";
		public static final String WEB_FILE_DB_FIELD_FILEID			= "fileId";
		public static final String WEB_FILE_DB_FIELD_PARENT_FILEID		= "parentFileId";
		public static final String WEB_FILE_DB_FIELD_PATH			= "path";
		public static final String WEB_FILE_DB_FIELD_NAME				= "name";
		public static final String WEB_FILE_DB_FIELD_SOURCE			= "contentSrc";
		public static final String WEB_FILE_DB_FIELD_EXT				= "ext";
		public static final String WEB_FILE_DB_FIELD_WEBEXT			= "webExt";
		public static final String WEB_FILE_DB_FIELD_SIZE				= "size";
		public static final String WEB_FILE_DB_FIELD_DATE_MODIFIED	= "updateTime";
		public static final String WEB_FILE_DB_FIELD_DATE_ACCESSED		= "accessTime";
		public static final String WEB_FILE_DB_FIELD_ISFOLDER			= "isFolder";
		public static final String WEB_FILE_DB_FIELD_ISFAVORITE		= "isFavorite";



		public WebFileDBHelper(Context context)
		{
			super(context, WEB_FILE_DB_NAME, null, WEB_FILE_DB_VERSION);
		}

		@Override
		public DBTable getTable()
		{
			//////////////////////////////////////////////////////////////////////////////////////////////
			// Web file Table
			//////////////////////////////////////////////////////////////////////////////////////////////
			return new DBTable(WEB_FILE_TABLE_NAME,
					new DBColumn(WEB_FILE_DB_FIELD_SERVICE,		DBColumnType.INTEGER),
					new DBColumn(WEB_FILE_DB_FIELD_USERID, 		DBColumnType.TEXT),
					new DBColumn(WEB_FILE_DB_FIELD_FILEID, 		DBColumnType.TEXT),
					new DBColumn(WEB_FILE_DB_FIELD_PARENT_FILEID, 	DBColumnType.TEXT),
					new DBColumn(WEB_FILE_DB_FIELD_SOURCE, 		DBColumnType.TEXT),			
					new DBColumn(WEB_FILE_DB_FIELD_ISFOLDER, 		DBColumnType.INTEGER),
					new DBColumn(WEB_FILE_DB_FIELD_ISFAVORITE, 	DBColumnType.INTEGER),
					new DBColumn(WEB_FILE_DB_FIELD_PATH, 			DBColumnType.TEXT),
					new DBColumn(WEB_FILE_DB_FIELD_NAME, 			DBColumnType.TEXT),
					new DBColumn(WEB_FILE_DB_FIELD_EXT, 			DBColumnType.TEXT),
					new DBColumn(WEB_FILE_DB_FIELD_WEBEXT, 		DBColumnType.TEXT),
					new DBColumn(WEB_FILE_DB_FIELD_SIZE, 			DBColumnType.LONG),												
					new DBColumn(WEB_FILE_DB_FIELD_DATE_MODIFIED,	DBColumnType.LONG),
					new DBColumn(WEB_FILE_DB_FIELD_DATE_ACCESSED,	DBColumnType.LONG));	
		}
	}

	/**
	 * Negative sentinels returned by checkDuplicateFile in place of a row key; deleteFile treats
	 * either one as nothing to delete.
	 */
	private final static int DUPLICATE_CHECK_NOTDUP	= -1;
	private final static int DUPLICATE_CHECK_ERROR		= -2;
	/**
	 * Row count shrinkDataBase keeps, ranked by accessTime.
	 */
	private final static int MAX_KEEPING_FILE_COUNT		= 4096;

	/**
	 * Volatile so the double-checked locking in getInstance sees a fully built instance; the
	 * static helper is assigned once, by the single constructor call.
	 */
	private static volatile WebFileManager	mWebFileManager				= null;
	private static WebFileDBHelper			mWebFileDBHelper			= null;

	private WebFileManager(Context context)
	{
		mWebFileDBHelper = new WebFileDBHelper(context);
	}

	/**
	 * Only the first caller's context is used; contexts passed on later calls are ignored.
	 */
	public static WebFileManager getInstance(Context context)
	{
		if( mWebFileManager == null )
		{
			synchronized( WebFileManager.class )
			{
				if( mWebFileManager == null )
				{
					mWebFileManager = new WebFileManager(context);
				}
			}
		}
		return mWebFileManager;
	}

	/**
	 * Returns the key of the first row matching all eight fields, NOTDUP when none match, or ERROR
	 * when the query throws. Each value goes through String.valueOf, so a null field is bound as
	 * the text "null".
	 */
	private int checkDuplicateFile(final FileListItem item, final String userId)
	{
		// Starts as ERROR so an exception before either assignment reports an error rather than
		// "not found".
		int nRet = DUPLICATE_CHECK_ERROR;
		PLSQLiteDatabase db = null;
		try
		{
			db = mWebFileDBHelper.getReadableDatabaseEx();
			String query = "SELECT * " + "  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME
					+ " WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + "= ?"
					+ "    AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?"
					+ "    AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_FILEID + " = ?"
					+ "    AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PARENT_FILEID + " = ?"
					+ "    AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?"
					+ "    AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ?"
					+ "    AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_EXT + " = ?"
					+ "    AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_WEBEXT + " = ? "; 
			String[] args = new String[] { String.valueOf(item.serviceType), String.valueOf(userId),
					String.valueOf(item.fileId), String.valueOf(item.parentFileId), String.valueOf(item.path),
					String.valueOf(item.name), String.valueOf(item.ext), String.valueOf(item.webExt) };

			try( Cursor c = db.rawQuery(query, args) )
			{
				// With two matching rows the first row's key is returned; later matches are
				// ignored.
				if( c.getCount() > 0 )
				{
					c.moveToFirst();
					int nIdx = getIndex(c, WebFileDBHelper.WEB_FILE_DB_FIELD_PKEY);
					nRet = c.getInt(nIdx);
				}
				else
				{
					nRet = DUPLICATE_CHECK_NOTDUP;
				}
			}
			catch( Exception e )
			{
				CMLog.trace(e.getStackTrace());
			}
		}
		catch( Exception e )
		{
			CMLog.trace(e.getStackTrace());
		}
		finally
		{
			// Both the helper and the database are closed after every call, so each method opens
			// its own connection afresh.
			if( mWebFileDBHelper != null )
			{
				mWebFileDBHelper.close();
			}
			if( db != null )
				db.close();
		}
		return nRet;
	}

	// Extension condition; a non-empty extension is bound twice (ext and webExt)
	private String getExtSubQuery(final String fileExt)
	{
		String query;
		if( fileExt.equals("") || fileExt.length() == 0 )
			query = "AND ext = \"\"" + "AND webExt = \"\"";
		else
			query = "AND (          ext = ?" + "       OR           webExt = ?)";
		return query;
	}

	private int getIndex(Cursor cursor, String column)
	{
		if( cursor == null ) return -1;
		return cursor.getColumnIndex(column);
	}

	/**
	 * Deletes every row outside the 4096 with the greatest accessTime; with 4100 rows the 4 least
	 * recently accessed go. SQLite sorts NULL accessTime last under DESC, so such rows are dropped
	 * first.
	 */
	private void shrinkDataBase()
	{
		PLSQLiteDatabase db = null;
		try
		{
			db = mWebFileDBHelper.getWritableDatabaseEx();
			String query = "DELETE " + "  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME + "  WHERE _id NOT IN "
					+ "      (SELECT _id" + "         FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME
					+ "         ORDER BY " + WebFileDBHelper.WEB_FILE_DB_FIELD_DATE_ACCESSED + " DESC" + " LIMIT "
					+ MAX_KEEPING_FILE_COUNT + ")";

			db.execSQL(query);
		}
		catch( Exception e )
		{
			CMLog.trace(e.getStackTrace());
		}
		finally
		{
			if( mWebFileDBHelper != null )
			{
				mWebFileDBHelper.close();
			}
			if( db != null )
				db.close();
		}
	}

	public void deleteFile(final FileListItem item, final String userId)
	{
		// The item is matched on its full metadata to get the one key to delete.
		int checkId = checkDuplicateFile(item, userId);
		if( checkId == DUPLICATE_CHECK_NOTDUP || checkId == DUPLICATE_CHECK_ERROR )
			return;
		
		PLSQLiteDatabase db = null;
		try
		{
			db = mWebFileDBHelper.getWritableDatabaseEx();
			// checkId is an int taken from the database, so it is concatenated instead of bound.
			String query = "DELETE " + "  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME + "  WHERE "
					+ WebFileDBHelper.WEB_FILE_DB_FIELD_PKEY + "=" + checkId;

			db.execSQL(query);
		}
		catch( Exception e )
		{
			CMLog.trace(e.getStackTrace());
		}
		finally
		{
			if( mWebFileDBHelper != null )
			{
				mWebFileDBHelper.close();
			}
			if( db != null )
			{
				db.close();
			}
		}
	}
	
	/**
	 * Example: "/Docs/report.pdf" gives path "/Docs", name "report", ext "pdf"; "/a.txt" gives
	 * path "/" because the slash is at 0; "notes" with no slash gives path "". A bare "/", empty
	 * or null path returns false without a query.
	 */
	public boolean isExistWebFile(final int serviceType, final String userId, final String _path)
	{
		if( _path == null || _path.length() == 0 || _path.equals("/") )
			return false;

		int index = _path.lastIndexOf("/");
		
		String path = "";
		String name = _path;
		
		if( index < 0 )
		{
			path = "";
			name = _path;
		}
		else		
		{
			path = _path.substring(0, index);
			name = _path.substring(index + 1);
			if( path == null || path.length() == 0 )
				path = "/";
		}		
		
		String ext = "";
		index = name.lastIndexOf(".");
		
		// only a short suffix after the last dot counts as the extension
		if( index > 0 && index >= name.length() - 5 )
		{
			ext = name.substring(index + 1, name.length());
			// A trailing dot, as in "file.", yields an empty ext and the name keeps its dot.
			if( ext.length() != 0 )
				name = name.substring(0, index);
		}	
		return isExistWebFile(serviceType, userId, path, name, ext);		
	}	

	/**
	 * LOWER on both sides makes every comparison case-insensitive. The argument array must match
	 * the placeholders: four without an extension, six with one, since getExtSubQuery binds ext
	 * twice.
	 */
	private boolean isExistWebFile(final int serviceType, final String userId, final String path, final String name, final String ext)
	{
		String query = "SELECT * " 
				+ "  FROM "  + WebFileDBHelper.WEB_FILE_TABLE_NAME
				+ "  WHERE LOWER(" + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + ") = LOWER(?)"
				+ "    AND LOWER(" + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + ") = LOWER(?)"
				+ "    AND LOWER(" + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + ") = LOWER(?)"
				+ "    AND LOWER(" + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + ") = LOWER(?) ";
		
		// Trimming runs before every lookup, on its own connection opened and closed inside
		// shrinkDataBase.
		shrinkDataBase();
		PLSQLiteDatabase db = null;
		try
		{
			db = mWebFileDBHelper.getReadableDatabaseEx();
			String extQuery = getExtSubQuery(ext);
			String[] args = ext.length() == 0
					? new String[] { String.valueOf(serviceType), String.valueOf(userId), String.valueOf(path),
							String.valueOf(name) }
					: new String[] { String.valueOf(serviceType), String.valueOf(userId), String.valueOf(path),
							String.valueOf(name), ext, ext };
			try( Cursor c = db.rawQuery(query + extQuery, args) )
			{
				// True as soon as one row matches; the row's contents are not read.
				return c.moveToNext();
			}	
			catch( Exception e )
			{
				CMLog.trace(e.getStackTrace());
			}
		}
		catch( Exception e )
		{
			CMLog.trace(e.getStackTrace());
		}
		finally
		{
			if( mWebFileDBHelper != null )
			{
				mWebFileDBHelper.close();
			}
			if( db != null )
				db.close();
		}
		// Reached only when opening or querying threw; the finally block has already closed the
		// connection.
		return false;
	}
}
