/*
 * Stores favorite-file records in a private SQLite database through the PLSQLiteOpenHelper
 * wrapper. It uses one table, whose schema comes from getTable and whose rows are keyed by a
 * unique, non-null path. Writers (insert, update, delete) open a writable handle into the shared
 * m_oDb field, run one statement and close it. Lookups go through queryToDb, which opens a
 * readable handle and leaves it open for the returned cursor. Every entry point first closes
 * whatever handle m_oDb holds, so a cursor handed out earlier stops working as soon as another
 * method of this helper runs. Path matches test both forms of the path produced by
 * FileUtils.rootSeparator with true and with false.
 */
package com.privenex.filemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.privenex.util.CMLog;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.porting.PLSQLiteOpenHelper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;
import com.privenex.util.FileUtils;

public class FmFavoriteDbHelper extends PLSQLiteOpenHelper {

	/**
	 * Single handle shared by every method. It is replaced on each call rather than reused, and
	 * after a read it stays open until closeDb or the next call closes it.
	 */
	private PLSQLiteDatabase m_oDb = null;
	
	public static final String FAVORITE_FILE_DB_NAME	= "PrivenexFavoriteFiles.db";
	public static final int 	FAVORITE_FILE_DB_VERSION= 3;

	public static final String FAVORITE_FILE_TABLE_NAME= "FavoriteFiles";
	
	/**
	 * The isfavorite column holds text, and only this exact string counts as favorite in
	 * isFavorite(Cursor), getFavoriteFileList and the cursor loader's selection.
	 */
	public static final String FAVORITE_VALUE_TRUE		= "true";
	public static final String FAVORITE_FILE_DB_FIELD_PKEY			= "_id";
	public static final String FAVORITE_FILE_DB_FIELD_PATH			= "path";
	public static final String FAVORITE_FILE_DB_FIELD_IS_FAVORITE	= "isfavorite";
	public static final String FAVORITE_FILE_DB_FIELD_NAME			= "filename";
	public static final String FAVORITE_FILE_DB_FIELD_SIZE			= "size";
	public static final String FAVORITE_FILE_DB_FIELD_DATE_ACCESSED	= "last_accessed";	
	public static final String FAVORITE_FILE_DB_FIELD_DATE_MODIFIED	= "last_modified";
	public static final String FAVORITE_FILE_DB_FIELD_STORAGEID 	= "storageid";	
	public static final String FAVORITE_FILE_DB_FIELD_STORAGENAME 	= "storagename";
	public static final String FAVORITE_FILE_DB_FIELD_FIELD 		= "fileid";	
	public static final String FAVORITE_FILE_DB_FIELD_PARENT_FIELD 	= "parent_fileid";
	public static final String FAVORITE_FILE_DB_FIELD_CONTENTSRC 	= "contentsrc";	
	public static final String FAVORITE_FILE_DB_FIELD_MIME_TYPE 	= "mime_type";	
	public static final String FAVORITE_FILE_DB_FIELD_DRM_TYPE 		= "drm_type";
	
	public FmFavoriteDbHelper(Context context)
	{
		super(context, FAVORITE_FILE_DB_NAME, null,FAVORITE_FILE_DB_VERSION);
	}
	
	/**
	 * Alias names for the same column strings, used when reading by column name as
	 * isFavorite(Cursor) does.
	 */
	public interface Columns {
		public static final String ID = FAVORITE_FILE_DB_FIELD_PKEY;
		public static final String FILE_PATH = FAVORITE_FILE_DB_FIELD_PATH;
		public static final String IS_FAVORITE = FAVORITE_FILE_DB_FIELD_IS_FAVORITE;
		public static final String MIME_TYPE = FAVORITE_FILE_DB_FIELD_MIME_TYPE;
		public static final String SIZE = FAVORITE_FILE_DB_FIELD_SIZE;
		public static final String DATE_MODIFIED = FAVORITE_FILE_DB_FIELD_DATE_MODIFIED;
		public static final String TITLE = FAVORITE_FILE_DB_FIELD_NAME;
		public static final String DATE = FAVORITE_FILE_DB_FIELD_DATE_ACCESSED;
	}
	
	@Override
	public
	DBTable
	getTable ()
	{
		// Path is UNIQUE and NOT NULL, so SQLite rejects a second row with a path already stored,
		// or a row with a null path. Filename and last_modified are NOT NULL too, and
		// last_modified is declared TEXT here while the recent-files table declares it LONG.
		return new DBTable (	FAVORITE_FILE_TABLE_NAME,
								new DBColumn (FAVORITE_FILE_DB_FIELD_PATH, 			DBColumnType.TEXT, DBColumnType.UNIQUE, DBColumnType.NOT_NULL),
								new DBColumn (FAVORITE_FILE_DB_FIELD_IS_FAVORITE, 	DBColumnType.TEXT),
								new DBColumn (FAVORITE_FILE_DB_FIELD_MIME_TYPE, 	DBColumnType.TEXT),
								new DBColumn (FAVORITE_FILE_DB_FIELD_SIZE, 			DBColumnType.LONG),
								new DBColumn (FAVORITE_FILE_DB_FIELD_DATE_MODIFIED, DBColumnType.TEXT, DBColumnType.NOT_NULL),
								new DBColumn (FAVORITE_FILE_DB_FIELD_NAME, 			DBColumnType.TEXT, DBColumnType.NOT_NULL),
								new DBColumn (FAVORITE_FILE_DB_FIELD_DATE_ACCESSED, DBColumnType.LONG),
								new DBColumn (FAVORITE_FILE_DB_FIELD_DRM_TYPE, 		DBColumnType.INTEGER),
								new DBColumn (FAVORITE_FILE_DB_FIELD_STORAGEID, 	DBColumnType.TEXT),
								new DBColumn (FAVORITE_FILE_DB_FIELD_STORAGENAME, 	DBColumnType.TEXT),
								new DBColumn (FAVORITE_FILE_DB_FIELD_FIELD, 		DBColumnType.TEXT),
								new DBColumn (FAVORITE_FILE_DB_FIELD_PARENT_FIELD, 	DBColumnType.TEXT),
								new DBColumn (FAVORITE_FILE_DB_FIELD_CONTENTSRC, 	DBColumnType.TEXT)
							);
	}
	
	@Override
	public void onUpgrade(PLSQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Joins the stored folder path and file name into one full path; for example, path
		// "/sdcard/Docs" and filename "a.txt" become "/sdcard/Docs/a.txt". The version guard keeps
		// a database already at 3 from getting the name appended a second time.
		if ( oldVersion < 3 )
		{
			db.execSQL( "UPDATE FavoriteFiles SET path = (path || '/' || filename)" );
			
			// Marks every existing row as favorite, since the list and loader filter on isfavorite
			// = "true"; the null where-clause makes the update apply to all rows.
			ContentValues updater = new ContentValues();
			updater.put ( FmFavoriteDbHelper.FAVORITE_FILE_DB_FIELD_IS_FAVORITE, FmFavoriteDbHelper.FAVORITE_VALUE_TRUE);
			db.update( "FavoriteFiles", updater, null, null );
		}
	}
	
	/**
	 * Errors while closing are only printed, so a failed close never reaches the caller. m_oDb
	 * must be non-null here, which holds once queryToDb has run.
	 */
	private synchronized void closeDb()
	{
		try
		{
			m_oDb.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
	
	/**
	 * Returns null if the query throws, and the readable handle stays stored in m_oDb either way.
	 * The cursor stays usable only while that handle is open, so callers read it first and then
	 * call closeDb.
	 */
	private synchronized Cursor queryToDb(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
	{
		Cursor oCursor = null;

		// DB가 Open 상태의 경우 close
		if( m_oDb != null && m_oDb.isOpen() )
			m_oDb.close();
		
		m_oDb = getReadableDatabaseEx();
		
		try
		{
			oCursor = m_oDb.query(	table, columns, selection, selectionArgs, groupBy, having, orderBy);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return oCursor;
	}
	
	/**
	 * Insert to Favorite Database
	 * @param aFavoriteItem
	 * @return long value Id
	 */
	public long InsertFavorite(FavoriteItem aFavoriteItem)
	{
		if( m_oDb != null && m_oDb.isOpen() )
			m_oDb.close();
		
		m_oDb = this.getWritableDatabaseEx();
		
		ContentValues oContentValues = new ContentValues();
		oContentValues.put(FAVORITE_FILE_DB_FIELD_PATH,  			aFavoriteItem.path);
		oContentValues.put(FAVORITE_FILE_DB_FIELD_IS_FAVORITE,  	aFavoriteItem.isFavorite);
		oContentValues.put(FAVORITE_FILE_DB_FIELD_MIME_TYPE,  		aFavoriteItem.type);
		oContentValues.put(FAVORITE_FILE_DB_FIELD_SIZE,  			aFavoriteItem.size);
		oContentValues.put(FAVORITE_FILE_DB_FIELD_DATE_MODIFIED,  	aFavoriteItem.modified);
		oContentValues.put(FAVORITE_FILE_DB_FIELD_NAME,  			aFavoriteItem.title);
		
		// Access time is stored in whole seconds; for example, 12345 ms gives 12.
		long date = System.currentTimeMillis() / 1000;
		oContentValues.put(FAVORITE_FILE_DB_FIELD_DATE_ACCESSED, date);

        CMLog.i("FavoriteDbHelper", "insert path : " + aFavoriteItem.path + " isFavorite : " + aFavoriteItem.isFavorite
                + " mine tyep : " + aFavoriteItem.type + " date modified : " + aFavoriteItem.modified
                + " title : " + aFavoriteItem.title + " date : " + date);

		// Returns the new row id. A path already stored breaks the UNIQUE constraint, so such a
		// row goes through updateFavorite instead, and IsExist can tell the two cases apart.
		long nReturnedId = this.m_oDb.insert(FAVORITE_FILE_TABLE_NAME, null, oContentValues);
		m_oDb.close();
		
		return nReturnedId;
	}
	
	/**
	 * Update to Favorite Database
	 * @param aFavoriteItem
	 * @return number of updated rows
	 */
	public int updateFavorite(FavoriteItem aFavoriteItem)
	{
		if( m_oDb != null && m_oDb.isOpen() )
			m_oDb.close();
		
		m_oDb = this.getWritableDatabaseEx();
		
		// Every column, path included, is overwritten, and last_accessed is reset to the current
		// second, so an update also marks the file as just accessed.
		ContentValues oContentValues = new ContentValues();
		oContentValues.put(FAVORITE_FILE_DB_FIELD_PATH,  			aFavoriteItem.path);
		oContentValues.put(FAVORITE_FILE_DB_FIELD_IS_FAVORITE,  	aFavoriteItem.isFavorite);
		oContentValues.put(FAVORITE_FILE_DB_FIELD_MIME_TYPE,  		aFavoriteItem.type);
		oContentValues.put(FAVORITE_FILE_DB_FIELD_SIZE,  			aFavoriteItem.size);
		oContentValues.put(FAVORITE_FILE_DB_FIELD_DATE_MODIFIED,  	aFavoriteItem.modified);
		oContentValues.put(FAVORITE_FILE_DB_FIELD_NAME,  			aFavoriteItem.title);
		
		long date = System.currentTimeMillis() / 1000;
		oContentValues.put(FAVORITE_FILE_DB_FIELD_DATE_ACCESSED, date);

        CMLog.i("FavoriteDbHelper", "insert path : " + aFavoriteItem.path + " isFavorite : " + aFavoriteItem.isFavorite
                + " mine tyep : " + aFavoriteItem.type + " date modified : " + aFavoriteItem.modified
                + " title : " + aFavoriteItem.title + " date : " + date);

		// Matches either rootSeparator form, so a row stored in either form is found. The result
		// is the number of rows changed, which is 0 when no path matched.
		int nReturnedId = this.m_oDb.update(FAVORITE_FILE_TABLE_NAME, oContentValues, FAVORITE_FILE_DB_FIELD_PATH + " = ? OR " + FAVORITE_FILE_DB_FIELD_PATH + " = ?", 
				   new String[] {
				   		FileUtils.rootSeparator( aFavoriteItem.path, true) ,
				   		FileUtils.rootSeparator( aFavoriteItem.path, false)
				   	}
		);
		m_oDb.close();
		
		return nReturnedId;
	}
	
	/**
	 * True when at least one row has the path in either form, whatever its isfavorite value.
	 */
	public boolean IsExist( String aStrPath )
	{
		Cursor cr = queryToDb(FAVORITE_FILE_TABLE_NAME, null, FAVORITE_FILE_DB_FIELD_PATH + " = ? OR " + FAVORITE_FILE_DB_FIELD_PATH + " = ?", 
							new String[] {
									FileUtils.rootSeparator( aStrPath, true) ,
									FileUtils.rootSeparator( aStrPath, false)
							}, null, null, null);
		
		// The count is read before the cursor and handle are closed, so no read handle stays open
		// after this method returns.
		int count = cr.getCount();
		cr.close();
		closeDb();
		if( count > 0 ) return true;
		
		return false;
	}
	
	/**
	 * Same lookup as IsExist but tolerant of failure: a null or closed cursor counts as no match,
	 * and any exception gives false. The presence of a matching row decides the result; the
	 * isfavorite text it fetches is not compared.
	 */
	public boolean isFavorite( String aStrPath )
	{
		try
		{
			Cursor cr = queryToDb(FAVORITE_FILE_TABLE_NAME, new String[] { FAVORITE_FILE_DB_FIELD_IS_FAVORITE }, FAVORITE_FILE_DB_FIELD_PATH + " = ? OR " + FAVORITE_FILE_DB_FIELD_PATH + " = ?", 
								new String[] {
										FileUtils.rootSeparator( aStrPath, true) ,
										FileUtils.rootSeparator( aStrPath, false)
								}, null, null, null);
			
			int count = 0;
			
			if ( cr != null && cr.isClosed() == false )
			{
				count = cr.getCount();
				cr.close();
			}
			
			closeDb();
			
			if( count > 0 )
				return true;
			else
				return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Reads the current row of a caller's cursor. The cursor must be positioned on a row and
	 * include the isfavorite column, and any text other than "true", null included, gives false.
	 */
	public boolean isFavorite( Cursor aCr )
	{
		String strFavorite = aCr.getString( aCr.getColumnIndex(FmFavoriteDbHelper.Columns.IS_FAVORITE) );
		
		if( FmFavoriteDbHelper.FAVORITE_VALUE_TRUE.equals(strFavorite) )
			return true;
		
		return false;
	}
	
	/**
	 * Returns the count of rows removed, which is 0 when the path was not stored in either form.
	 */
	public int deleteFavorite( String aStrPath )
	{
		if( m_oDb != null && m_oDb.isOpen() )
			m_oDb.close();
		
		m_oDb = getWritableDatabaseEx();
		
		CMLog.i("FavoriteDbHelper", "deleteFavorite " + aStrPath);
		
		// rootSeparator 적용 여부에 따른 두 가지 경로 형태를 모두 처리
		
		int result = this.m_oDb.delete(FAVORITE_FILE_TABLE_NAME, FAVORITE_FILE_DB_FIELD_PATH + " = ? OR " + FAVORITE_FILE_DB_FIELD_PATH + " = ?", 
									   new String[] {
									   				FileUtils.rootSeparator( aStrPath, true) ,
									   				FileUtils.rootSeparator( aStrPath, false)
								   				}
		);
		
		m_oDb.close();
		
		return result;
	}	

	/**
	 * Builds a loader whose selection keeps only rows with isfavorite equal to "true", with no
	 * sort order given.
	 */
	public CursorLoader getCursorLoader( Context aContext )
	{
		Uri uri = MediaStore.Files.getContentUri( FAVORITE_FILE_DB_NAME );
		
		String[] projection = new String[]
				{
					FAVORITE_FILE_DB_FIELD_PKEY,
					FAVORITE_FILE_DB_FIELD_PATH,
					FAVORITE_FILE_DB_FIELD_IS_FAVORITE,
					FAVORITE_FILE_DB_FIELD_MIME_TYPE,
					FAVORITE_FILE_DB_FIELD_SIZE,
					FAVORITE_FILE_DB_FIELD_DATE_MODIFIED,
					FAVORITE_FILE_DB_FIELD_NAME,
					FAVORITE_FILE_DB_FIELD_DATE_ACCESSED
				};
		
		final String sortOrder = null;
		
		CursorLoader cursorLoader = new CursorLoader( aContext, uri, projection, 
											  						FmFavoriteDbHelper.FAVORITE_FILE_DB_FIELD_IS_FAVORITE + " = ?", 
											  						new String[] { FmFavoriteDbHelper.FAVORITE_VALUE_TRUE }, 
											  						sortOrder );
		
		return cursorLoader;
	}
	
	/**
	 * Appends the sort direction to a column name; for example, ("size", true) gives "size ASC". A
	 * null column gives null, which leaves the row order to SQLite.
	 */
	public String getOrderBy( String aStrOrder, boolean aIsAscending )
	{
		if( aStrOrder == null )
			return null;
		
		if( aIsAscending )
			aStrOrder += " ASC";
		else
			aStrOrder += " DESC";
		
		return aStrOrder;
	}
	
	/**
	 * 즐겨찾기 파일 목록
	 * 
	 * @param aStrOrderBy
	 * @param aIsAscending
	 */
	public Cursor getFavoriteFileList( String aStrOrderBy, boolean aIsAscending )
	{
		String[] projection = new String[]
				{
					FAVORITE_FILE_DB_FIELD_PKEY,
					FAVORITE_FILE_DB_FIELD_PATH,
					FAVORITE_FILE_DB_FIELD_MIME_TYPE,
					FAVORITE_FILE_DB_FIELD_SIZE,
					FAVORITE_FILE_DB_FIELD_DATE_MODIFIED,
					FAVORITE_FILE_DB_FIELD_NAME,
					FAVORITE_FILE_DB_FIELD_DATE_ACCESSED
				};
		
		final String sortOrder = getOrderBy( aStrOrderBy, aIsAscending );
		
		// The returned cursor reads through m_oDb, which stays open. The caller owns the cursor
		// and must finish with it before calling any other method here, since each of them closes
		// that handle first.
		Cursor cr = queryToDb( FAVORITE_FILE_TABLE_NAME, 
							   projection, 
							   FmFavoriteDbHelper.FAVORITE_FILE_DB_FIELD_IS_FAVORITE + " = ?", 
							   new String[] { FmFavoriteDbHelper.FAVORITE_VALUE_TRUE }, 
							   null, null, sortOrder );
		
		return cr;
	}
}
