/*
 * Keeps a per-app list of recently opened files in the RecentFiles table and reads it back as
 * FileListItem objects. Entries are found either by their full path in _data or by the
 * directory-and-filename pair, and each lookup yields an _id or one of two negative sentinels.
 * Insert, update and delete first run that lookup and then act on the _id it returns, so lookup
 * and write always use separate database connections. Each method builds its own
 * RecentFileDBHelper, closes both helper and database in a finally block, and logs and swallows
 * SQL errors. Reading first trims the table to the newest MAX_KEEPING_FILE_COUNT rows and skips
 * local entries whose file no longer exists.
 */
package com.privenex.filemanager.database.recent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privenex.util.CMLog;
import com.privenex.base.file.FileListItem;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.filemanager.database.RecentFileDBHelper;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.util.FileUtils;

import java.util.ArrayList;

/**
 * Its only field is the singleton reference, so all state lives in the database and separate calls
 * share nothing in memory.
 */
public class RecentFileManager {

	private static final String RFM_LOGTAG = "RecentFileMgr";

	/**
	 * Upper bound on items getRecentFiles returns; it is the same configured value as the keeping
	 * limit below, so both caps currently match.
	 */
	private static final int MAX_PROVIDING_FILE_COUNT = CMModelDefine.I.MAX_RECENT_COUNT();
	/**
	 * Row count shrinkRecentDB keeps, ordered by last_accessed.
	 */
	private static final int MAX_KEEPING_FILE_COUNT   = CMModelDefine.I.MAX_RECENT_COUNT();

	/**
	 * Sentinels the checkDuplicateFile overloads return in place of an _id: no matching row, or
	 * the lookup threw.
	 */
	private static final int DUPLICATE_CHECK_NOTDUP = -1;
	private static final int DUPLICATE_CHECK_ERROR  = -2;

	/**
	 * Volatile is needed for the double-checked locking in getInstance, so another thread never
	 * sees a partly built instance.
	 */
	private static volatile RecentFileManager mRecentFileManager = null;

	public static RecentFileManager getInstance() {

		if (mRecentFileManager == null) {
			synchronized(RecentFileManager.class) {
				// Checked again under the lock because a second thread may have created the
				// instance while this one waited.
				if (mRecentFileManager == null)
					mRecentFileManager = new RecentFileManager();
			}
		}

		return mRecentFileManager;
	}

	/**
	 * Keeps only the most recently accessed entries in the DB.
	 *
	 * @param context
	 */
	private void shrinkRecentDB(Context context) {
		RecentFileDBHelper recentDB = new RecentFileDBHelper(context);
		PLSQLiteDatabase db = null;
		
		try {
			db = recentDB.getWritableDatabaseEx();
			// The subquery picks the newest MAX_KEEPING_FILE_COUNT ids; with a limit of 20 and 25
			// rows, the 5 least recently accessed rows are deleted.
			String SQL =  "DELETE FROM RecentFiles "
						+ " WHERE _id NOT IN (SELECT _id "
						+ "  FROM RecentFiles "
						+ "  ORDER BY last_accessed DESC LIMIT " + MAX_KEEPING_FILE_COUNT + ")";
			
			db.execSQL(SQL);
		}	catch(Exception e)	{
			CMLog.trace(e.getStackTrace());
		} finally {
			recentDB.close();
			if(db != null)
				db.close();
		}
	}

	/**
	 * DB에 넣은 값 읽어오는 emthod
	 *
	 * @param context
	 * @return 최근 열람 파일 리스트
	 */
	@SuppressWarnings("unused")
	public ArrayList<FileListItem> getRecentFiles(Context context) {

		ArrayList<FileListItem> recentFiles = new ArrayList<FileListItem>();
		int count = 0;
		RecentFileDBHelper recentDB = new RecentFileDBHelper(context);

		// Trimming runs on its own connection before the read, so the rows scanned below never
		// exceed the keeping limit.
		shrinkRecentDB(context);
		PLSQLiteDatabase db = null;
		
		try {
			db = recentDB.getReadableDatabaseEx();
			String SQL =  "SELECT * "
						+ "  FROM RecentFiles "
						+ " ORDER BY last_accessed DESC";

			// Newest first, so when the providing cap is reached below, the items kept are the
			// most recently accessed ones.
			Cursor cur = db.rawQuery(SQL, null);
			
			try {				
				while (cur.moveToNext()) {
					int nPkey = cur.getInt(getIndex(cur, "_id"));
					String sBasePath = cur.getString(getIndex(cur, "_data"));
					String sName = cur.getString(getIndex(cur, "filename"));
					String sPath = cur.getString(getIndex(cur, "path"));
					String sAccountId = cur.getString(getIndex(cur, "storageid"));
					String sAccountName = cur.getString(getIndex(cur, "storagename"));
					String sRemoteId = cur.getString(getIndex(cur, "fileid"));
					String sParentRemoteId = cur.getString(getIndex(cur, "parent_fileid"));					
					String sContentSrc = cur.getString(getIndex(cur, "contentsrc"));
					long lSize = cur.getLong(getIndex(cur, "size"));
					long lUpdateTime = cur.getLong(getIndex(cur, "last_modified"));
					long lAccessTime = cur.getLong(getIndex(cur, "last_accessed"));
					int drmType = cur.getInt(getIndex(cur, "drm_type"));

					// Only the key, path, name split into base and extension, size and the three
					// times end up on the item.
					FileListItem item = makeFileItem(nPkey, sName, sPath, sAccountId, sAccountName, sRemoteId, sParentRemoteId, sContentSrc, lSize, lUpdateTime, lAccessTime, drmType);

					// An entry with a non-empty storageid is listed without a file check; rows
					// from insertFile(Context, PLFile) store an empty storageid and so go to the
					// existence check.
					if(sAccountId != null && sAccountId.length() != 0) {

						count++;
						recentFiles.add(item);
					} else {

						// A local entry whose file is gone is skipped and does not count toward
						// the cap; it stays in the table until shrinkRecentDB drops it.
						PLFile file = new PLFile(item.getAbsolutePath());
						if (file.exists() == true) {
							recentFiles.add(item);
							count++;
						}
					}

					// Only added items raise count, so the loop ends once the cap is filled, or
					// when the rows run out.
					if (MAX_PROVIDING_FILE_COUNT == count)
						break;
				}
			} catch(Exception e)	{
				CMLog.trace(e.getStackTrace());
			} finally {
				if(cur != null)
					cur.close();
			}
		} catch(Exception e)	{
			CMLog.trace(e.getStackTrace());
		} finally {			
			recentDB.close();
			if(db != null)
				db.close();
		}
		// Never null; empty when the table is empty or the database cannot be opened.
		return recentFiles;
	}

	/**
	 * Returns false if at least one recent entry points to an existing local file.
	 *
	 * @param context
	 */
	public boolean isEmpty(Context context) {
		RecentFileDBHelper recentDB = new RecentFileDBHelper(context);
		PLSQLiteDatabase db = null;
		boolean bEmpty = true;

		try {
			db = recentDB.getReadableDatabaseEx();
			String SQL =  "SELECT * "
						+ "  FROM RecentFiles "
						+ " ORDER BY last_accessed DESC";

			Cursor cur = db.rawQuery(SQL, null);

			try {
				FileListItem item = new FileListItem();
				while (cur.moveToNext()) {
					item = new FileListItem();
					item.path = cur.getString(getIndex(cur, "path"));
					item.name = cur.getString(getIndex(cur, "filename"));
					item.accountId = null;

					if (new PLFile(item.getAbsolutePath()).exists()) {
						bEmpty = false;
						break;
					}
				}
			} finally {
				if(cur != null)
					cur.close();
			}
		} catch(Exception e)	{
			CMLog.trace(e.getStackTrace());
		} finally {
			recentDB.close();
			if(db != null)
				db.close();
		}
		return bEmpty;
	}

	/**
	 * Builds a file item, splitting the name at its last dot: "report.docx" gives name "report"
	 * and ext "docx", "a.tar.gz" gives "a.tar" and "gz", and a name with no dot keeps the whole
	 * name with a null ext. The item is always type 1 and never a folder.
	 */
	private FileListItem makeFileItem (int recentPkey, String name, String path, long size, long updateTime, long accessTime, int drmType)
	{
		FileListItem item 	= new FileListItem();
		item.recentPkey 	= recentPkey;
		item.type 			= 1;
		item.isFolder 		= false;
		item.path 			= path;
		int offset = name.lastIndexOf(".");
		if (offset == -1) {
			item.name = name;
			item.ext = null;
		} else {
			item.name = name.substring(0, offset);
			item.ext = name.substring(offset + 1);
		}
		item.size = size;
		item.updateTime = updateTime;
		item.accessTime = accessTime;

		return item;
	}


	/**
	 * Builds the same item as the shorter overload; the account and remote parameters do not
	 * change the result.
	 */
	private FileListItem makeFileItem (int recentPkey, String name, String path, String accountid, String account_name, String remoteid, String parent_remoteid, String contentsrc, long size, long updateTime, long accessTime, int drmType)
	{
		FileListItem item 	= new FileListItem();
		item.recentPkey 	= recentPkey;
		item.type 			= 1;
		item.isFolder 		= false;
		item.path 			= path;
		int offset = name.lastIndexOf(".");
		if (offset == -1) {
			item.name = name;
			item.ext = null;
		} else {
			item.name = name.substring(0, offset);
			item.ext = name.substring(offset + 1);
		}
		item.size = size;
		item.updateTime = updateTime;
		item.accessTime = accessTime;

		return item;
	}




	/**
	 * Adds a local file, or refreshes its row if its path is already stored; nothing happens when
	 * the recent-file DB is turned off, and in the BlackBerry build only paths under the browser
	 * root are recorded.
	 */
	public void InsertFileInfoToDB( Context context, String strFilePath ) {
		
		if ( !B2BConfig.USE_RecentFileDB() ) 
			return;
		
		if ( B2BConfig.isBlackBerryApp() && !strFilePath.startsWith(CMDefine.OfficeDefaultPath.getBrowserRootPath()) ) {
			return;
		}
		
		PLFile file = new PLFile( strFilePath );
		// The lookup runs on its own connection before the write, so the write always works on a
		// freshly obtained _id.
		int recentDBID = checkDuplicateFile( context, file );
		
		if ( recentDBID == DUPLICATE_CHECK_ERROR ) {
			CMLog.e( RFM_LOGTAG, "checkDuplicateFile error" );
		} else if ( recentDBID == DUPLICATE_CHECK_NOTDUP ) {
			insertFile( context, file );
		} else {
			updateFile( context, file, recentDBID );
		}
	}

	/**
	 * Refreshes size and last_modified from the file on disk and stamps last_accessed with the
	 * current time, which moves the row to the front of getRecentFiles.
	 */
	private void updateFile(Context context, PLFile file, int DBID) {

		if ( !B2BConfig.USE_RecentFileDB() )
			return;
		RecentFileDBHelper recentDB = new RecentFileDBHelper(context);
		PLSQLiteDatabase db = null;
				
		try {
			db = recentDB.getWritableDatabaseEx();
			String SQL =  "UPDATE RecentFiles"
						+ " SET size=" + file.length() + ", last_modified=" + file.lastModified() + ", last_accessed=" + System.currentTimeMillis()
						+ " WHERE _id=" + DBID;
			db.execSQL(SQL);
		}	catch(Exception e)	{
			CMLog.trace(e.getStackTrace());
		} finally {
			recentDB.close();
			if(db != null)
				db.close();
		}
	}

	/**
	 * Stores a new local entry; the account and remote columns get empty strings, which is what
	 * marks the row as local in getRecentFiles.
	 */
	private void insertFile(Context context, PLFile file) {

		if ( !B2BConfig.USE_RecentFileDB() )
			return;
		RecentFileDBHelper recentDB = new RecentFileDBHelper(context);
		PLSQLiteDatabase db = null;
				
		try {
			db = recentDB.getWritableDatabaseEx();
			String strFilePath		= file.getAbsolutePath();
			String strFileName		= file.getName();
			String strFileDirPath	= file.getPath();
			// The directory is everything before the last "/", e.g. "/docs/a.pdf" gives "/docs"; a
			// path with no "/" makes substring throw inside the try, so the error is logged and no
			// row is written.
			strFileDirPath = strFileDirPath.substring( 0, strFileDirPath.lastIndexOf("/") );
			long lFileSize 			= file.length();
			long lFileLastModified 	= file.lastModified();
			long lCurrentTime 		= System.currentTimeMillis();

			ContentValues cv = new ContentValues();
			cv.put("_data", strFilePath);
			cv.put("filename", strFileName);
			cv.put("path", strFileDirPath);
			cv.put("storageid", "");
			cv.put("storagename", "");
			cv.put("fileid", "");
			cv.put("parent_fileid", "");
			cv.put("contentsrc", "");
			cv.put("size", lFileSize);
			cv.put("last_modified", lFileLastModified);
			cv.put("last_accessed", lCurrentTime);

			// last_accessed is the current time, so a new entry sorts first.
			db.insert("RecentFiles", null, cv);
		}	catch(Exception e)	{
			CMLog.trace(e.getStackTrace());
		} finally {
			recentDB.close();
			if(db != null)	
				db.close();
		}
	}

	/**
	 * Returns the _id of the matching entry, DUPLICATE_CHECK_NOTDUP if there is none,
	 * or DUPLICATE_CHECK_ERROR if the lookup failed.
	 */
	private int checkDuplicateFile(Context context, PLFile file) {
		RecentFileDBHelper recentDB = new RecentFileDBHelper(context);
		int ret = DUPLICATE_CHECK_ERROR;
		PLSQLiteDatabase db = null;
		
		try {
			db = recentDB.getReadableDatabaseEx();      
			// Both forms that FileUtils.rootSeparator gives for the path are matched against
			// _data, so a row stored in either form is found.
			Cursor cur = db.query("RecentFiles", null, "_data = ? OR _data = ?", new String[]{FileUtils.rootSeparator(file.getPath(), true ), FileUtils.rootSeparator(file.getPath(), false )}, null, null, null);
			try{
				// With several matches, only the first row's _id is used.
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					ret = cur.getInt(getIndex(cur, "_id"));
				} else {
					ret = DUPLICATE_CHECK_NOTDUP;
				}
			}finally{
				if( cur != null )
					cur.close();
			}
			
		} catch(Exception e) {
			CMLog.trace(e.getStackTrace());
		} finally {			
			recentDB.close();
			if(db != null)
				db.close();
		}

		return ret;		
	}
	
	/*
	 *	Cursor가 null일 경우 -1 리턴
	 */
	private int getIndex(Cursor cursor, String data) {
		if(cursor == null) {
			return -1;
		}
		return cursor.getColumnIndex(data);
	}

	/*
	 *	Doubles double quotes so the value can be placed inside a "..." SQL literal.
	 */
	private static String escapeQuote(String value) {
		if(value == null) {
			return null;
		}
		return value.replace("\"", "\"\"");
	}

	/**
	 * Empties the whole table, with no lookup first.
	 */
	public void deleteAll(Context context) {

		if ( !B2BConfig.USE_RecentFileDB() )
			return;
		RecentFileDBHelper recentDB = new RecentFileDBHelper(context);
		PLSQLiteDatabase db = null;
				
		try {
			db = recentDB.getWritableDatabaseEx();
			String SQL =  "DELETE FROM RecentFiles";
			db.execSQL(SQL);
		}	catch(Exception e) {
			CMLog.trace(e.getStackTrace());
		} finally {
			recentDB.close();
			if(db != null)	
				db.close();
		}
	}

	/**
	 * Deletes the row whose _data matches the path; when there is no match or the lookup fails,
	 * nothing is deleted.
	 */
	public void deleteFile(Context context, String strFilePath) {

		if ( !B2BConfig.USE_RecentFileDB() )
			return;

		int DBID = checkDuplicateFile(context, strFilePath);

		if (DBID == DUPLICATE_CHECK_NOTDUP || DBID == DUPLICATE_CHECK_ERROR)
			return;
		RecentFileDBHelper recentDB = new RecentFileDBHelper(context);
		PLSQLiteDatabase db = null;
		
		try {
			db = recentDB.getWritableDatabaseEx();
			String SQL =  "DELETE FROM RecentFiles WHERE _id=" + DBID;

			db.execSQL(SQL);
		}	catch(Exception e)	{
			CMLog.trace(e.getStackTrace());
		} finally {
			recentDB.close();
			if(db != null)	
				db.close();
		}
	}

	private int checkDuplicateFile(Context context, String strFilePath) {
		RecentFileDBHelper recentDB = new RecentFileDBHelper(context);
		int ret = DUPLICATE_CHECK_ERROR;
		PLSQLiteDatabase db = null;

		try {
			db = recentDB.getReadableDatabaseEx();      
			Cursor cur = db.query("RecentFiles", null, "_data = ? OR _data = ?", new String[]{FileUtils.rootSeparator(strFilePath, true ), FileUtils.rootSeparator(strFilePath, false)}, null, null, null);
			try{
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					ret = cur.getInt(getIndex(cur, "_id"));
				} else {
					ret = DUPLICATE_CHECK_NOTDUP;
				}
			}finally{
				if( cur != null )
					cur.close();
			}

		} catch(Exception e) {
			CMLog.trace(e.getStackTrace());
		} finally {			
			recentDB.close();
			if(db != null)
				db.close();
		}

		return ret;		
	}

	/**
	 * Records or refreshes an entry located by its directory and filename rather than by _data; a
	 * null parent remote id is turned into an empty string before use.
	 */
	public void InsertFileInfoToDB( Context context, String strURL, long fileSize, long lastModifiedTime, int fileType, String _accountid, String _remoteid, String _parentremoteid, String contentsrc) {
		if ( !B2BConfig.USE_RecentFileDB() )
			return;
		
		if ( B2BConfig.isBlackBerryApp() && !strURL.startsWith(CMDefine.OfficeDefaultPath.getBrowserRootPath()) ) {
			return;
		}
		int DBID = DUPLICATE_CHECK_ERROR;
		String Parentremoteid = _parentremoteid;

		if( _parentremoteid == null )
			Parentremoteid = "";
		
		DBID = checkDuplicateFile( context, strURL, "Local", _accountid );
		
		if ( DBID == DUPLICATE_CHECK_ERROR ) {
			CMLog.e( RFM_LOGTAG, "checkDuplicateFile error" );
		} else if ( DBID == DUPLICATE_CHECK_NOTDUP ) {
			
			insertFile( context, strURL, fileSize, lastModifiedTime, _accountid, "Local", _remoteid, Parentremoteid, contentsrc );
		} else {
			
			updateFile( context, strURL, fileSize, lastModifiedTime, _remoteid, contentsrc, DBID );
		}
	}	

	/**
	 * Splits strURL into directory and filename the same way checkDuplicateFile(Context, String,
	 * String, String) does, so later lookups by that pair find this row.
	 */
	private void insertFile(Context context, String strURL, long size, long lastModifiedTime, String accountid, String account_name, String remoteid, String parentremoteid, String contentsrc) {

		if ( !B2BConfig.USE_RecentFileDB() )
			return;
		RecentFileDBHelper recentDB = new RecentFileDBHelper(context);
		PLSQLiteDatabase db = null;
				
		try {
			db = recentDB.getWritableDatabaseEx();

			int offset;
			String altURL ;
			String strDirPath;

			offset = strURL.lastIndexOf( "/" );
			// "/docs/a.pdf" gives "/docs" and "a.pdf"; "/a.pdf" gives "/" and "a.pdf"; "a.pdf"
			// gives "" and, since offset + 1 is 0, the whole string as filename.
			switch ( offset )	{
				case -1 :
					strDirPath = "";
					break;
				case 0 :
					strDirPath = "/";
					break;

				default :
					strDirPath = strURL.substring( 0, offset );
					break;
			}						
			altURL = strURL.substring( offset +1 );
			// The VALUES list is positional, so the leading null and the five values are bound to
			// the table's columns in their declared order.
			String SQL =  "INSERT INTO RecentFiles VALUES ( null, \""
					+ 	escapeQuote(strURL) + "\", \"" + escapeQuote(altURL) + "\", \"" + escapeQuote(strDirPath) + "\", " + size + ", " + System.currentTimeMillis() + ");";

			db.execSQL(SQL);
		}	catch(Exception e)	{
			CMLog.trace(e.getStackTrace());
		} finally {
			recentDB.close();
			if(db != null)
				db.close();
		}
	}

	/**
	 * Overwrites size, fileid, contentsrc and last_modified with the caller's values and stamps
	 * last_accessed now; each text value is quote-escaped and wrapped in double quotes.
	 */
	private void updateFile(Context context, String strURL, long size, long lastModifiedTime, String remoteid, String contentsrc, int DBID) {

		if ( !B2BConfig.USE_RecentFileDB() )
			return;
		RecentFileDBHelper recentDB = new RecentFileDBHelper(context);
		PLSQLiteDatabase db = null;
				
		try {
			db = recentDB.getWritableDatabaseEx();			

			String SQL =  "UPDATE RecentFiles"
						+ " SET size=" + size + ", fileid=\"" + escapeQuote(remoteid) + "\", contentsrc=\"" + escapeQuote(contentsrc) + "\", last_modified=" + lastModifiedTime + ", last_accessed=" + System.currentTimeMillis()
						+ " WHERE _id=" + DBID;
			db.execSQL(SQL);
		}	catch(Exception e)	{
			CMLog.trace(e.getStackTrace());
		} finally {
			recentDB.close();
			if(db != null)	
				db.close();
		}
	}

	/**
	 * Deletes the row found by directory and filename; nothing is deleted when there is no match
	 * or the lookup fails.
	 */
	public void deleteFile(Context context, String strFilePath, int type, String _accountId ) {

		if ( !B2BConfig.USE_RecentFileDB() )
			return;

		int DBID = checkDuplicateFile(context, strFilePath, "Local", _accountId);

		if (DBID == DUPLICATE_CHECK_NOTDUP || DBID == DUPLICATE_CHECK_ERROR)
			return;

		RecentFileDBHelper recentDB = new RecentFileDBHelper(context);
		PLSQLiteDatabase db = null;
		
		try {
			db = recentDB.getWritableDatabaseEx();		
			String SQL =  "DELETE FROM RecentFiles WHERE _id=" + DBID;
			db.execSQL(SQL);
		}	catch(Exception e)	{
			CMLog.trace(e.getStackTrace());
		} finally {
			recentDB.close();
			if(db != null)	
				db.close();
		}
	}

	/**
	 * The path is split before the try, so an exception there, such as a null strURL, goes to the
	 * caller instead of returning DUPLICATE_CHECK_ERROR.
	 */
	private int checkDuplicateFile(Context context, String strURL, String account_name, String _accountId) {
		RecentFileDBHelper recentDB = new RecentFileDBHelper(context);
		int ret = DUPLICATE_CHECK_ERROR;
		PLSQLiteDatabase db = null;
		
		int offset;
		String path;
		String altURL;

		offset = strURL.lastIndexOf( "/" );
		switch ( offset )	{
			case -1 :
				path = "";
				break;
			case 0 :
				path = "/";
				break;

			default :
				path = strURL.substring( 0, offset );
				break;
		}
		altURL = strURL.substring( offset +1 );
		
		try {
			db = recentDB.getReadableDatabaseEx();			
			// Matches on the directory-and-filename pair, each quote-escaped inside a
			// double-quoted literal.
			String SQL =  "SELECT * FROM RecentFiles"
						+ " WHERE path=\"" + escapeQuote(path) + "\""
						+ "   AND filename=\"" + escapeQuote(altURL) + "\"";
			
			Cursor cur = db.rawQuery(SQL, null);
			try{
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					ret = cur.getInt(getIndex(cur, "_id"));
				} else {
					ret = DUPLICATE_CHECK_NOTDUP;
				}
			}finally{
				if( cur != null )
					cur.close();
			}
		} catch(Exception e) {
			CMLog.trace(e.getStackTrace());
		} finally {
			recentDB.close();
			if(db != null)	
				db.close();
		}

		return ret;
	}

	/**
	 * Changes only the filename column, keeping the old extension; _data is left as it was, so
	 * lookups by full path still use the old path.
	 */
	public void updateFileByRename(Context context, String oldFilePath, String newFileName) {
		if (!B2BConfig.USE_RecentFileDB()) 			
			return;
		
		int DBID = checkDuplicateFile(context, oldFilePath);					
		// Returns on the negative sentinels and also on an _id of 0.
		if (DBID <= 0)
			return;
		
		// oldFilePath must contain a dot: with none, pos is -1 and substring throws out of this
		// method, as this step lies outside the try. For "/docs/a.pdf" and "b" the stored name
		// becomes "b.pdf".
		int pos = oldFilePath.lastIndexOf( "." );
		int endPos = oldFilePath.length();			
		newFileName += oldFilePath.substring(pos, endPos);
	
		RecentFileDBHelper recentDB = new RecentFileDBHelper(context);
		PLSQLiteDatabase db = null;
		
		try {
			db = recentDB.getWritableDatabaseEx();		
			String SQL =  "UPDATE RecentFiles "
						+ "  SET filename=\"" + escapeQuote(newFileName) + "\""
						+ " WHERE _id=" + DBID;
			db.execSQL(SQL);
		}	catch(Exception e) {
			CMLog.trace(e.getStackTrace());
		} finally {
			recentDB.close();
			if(db != null)
				db.close();
		}		
	}
}
