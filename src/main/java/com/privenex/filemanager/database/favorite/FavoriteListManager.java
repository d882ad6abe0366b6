/*
 * Keeps favorite files in the FavoriteFiles SQLite table and mirrors them in a static map from
 * absolute path to FileListItem. Insert, delete and membership calls first ask a
 * checkDuplicateFile overload for a matching row id, then insert, update or delete by that id.
 * Every database step opens its own database and closes both helper and database in finally.
 * syncCacheDataFromDB trims the table to the most recently accessed rows and rebuilds the map. The
 * map is created in the helper's constructor, so getInstance must run before anything touches
 * mCache.
 */
package com.privenex.filemanager.database.favorite;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.privenex.util.CMLog;
import com.privenex.base.file.FileListItem;
import com.privenex.filemanager.database.FmFavoriteDbHelper;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.util.FileUtils;

import java.io.File;
import java.util.HashMap;

public class FavoriteListManager
{
	private static final String RFM_LOGTAG = "FavoriteFileMgr";
	
	/**
	 * volatile so the double-checked locking in getInstance never hands another thread a
	 * half-built instance.
	 */
	static volatile private FavoriteListManager mFavoriteFileManager;
	
	/**
	 * Static and shared by every instance; only the private constructor assigns it.
	 */
	static private FavoriteFileDBHelper mFavoriteFileDBHelper;
	
	/**
	 * Keyed by absolute path; null until a FavoriteFileDBHelper is constructed.
	 */
	private static HashMap<String, FileListItem> mCache;
	
	/**
	 * Row cap passed to the LIMIT clause in shrinkFavoriteDB.
	 */
	private static final int MAX_KEEPING_FILE_COUNT = 255;
	/**
	 * Returned by checkDuplicateFile in place of a row id when no row matches;
	 * DUPLICATE_CHECK_ERROR is returned when the query throws.
	 */
	private static final int DUPLICATE_CHECK_NOTDUP = -1;
	private static final int DUPLICATE_CHECK_ERROR = -2;
	
	/**
	 * Inner class, so it needs an enclosing FavoriteListManager; its constructor also replaces the
	 * cache with a new empty map.
	 */
	public class FavoriteFileDBHelper extends FmFavoriteDbHelper {
		public FavoriteFileDBHelper(Context context){
			super(context);
			mCache = new HashMap<String, FileListItem>();
		}
	}
	
	/**
	 * The outer null check skips the lock once the instance exists; the inner one stops two
	 * threads that both saw null from each building one. The context is used only on the first
	 * call.
	 */
	public static FavoriteListManager getInstance(Context context)
	{
		if (mFavoriteFileManager == null)
		{
			synchronized (FavoriteListManager.class)
			{
				if(mFavoriteFileManager == null)
				{
					mFavoriteFileManager = new FavoriteListManager(context); 
				}
			}
		}
		return mFavoriteFileManager;
	}
	
	/**
	 * Leaves the static helper and cache untouched, so an instance made here works only after
	 * getInstance has created them.
	 */
	public FavoriteListManager()
	{
	}
	
	private FavoriteListManager(Context context)
	{
		mFavoriteFileDBHelper = new FavoriteFileDBHelper(context);
	}
	
	/**
	 * The lookup matches the path column against the absolute path. An error is only logged, no
	 * match inserts a row with the file's current size and times, and a match updates that row.
	 */
	public void InsertFileInfoToDB(String filePath)
	{
		PLFile file = new PLFile(filePath);
		
		int checklagIsDup = checkDuplicateFile(file);
		if(checklagIsDup == DUPLICATE_CHECK_ERROR)
		{
			CMLog.e(RFM_LOGTAG,"checkDuplicateFile error");
		}
		else
		{
			if(checklagIsDup == DUPLICATE_CHECK_NOTDUP)
			{
				insertFile(file);
			}
			else
			{
				updateFile(file, checklagIsDup);
			}
		}
	}

	/**
	 * A null parent id is stored as an empty string. The lookup here matches the split parent
	 * directory and file name.
	 */
	public void InsertFileInfoToDB(String filePath, long fileSize, long lastMdifytime, int inDrmType, String storageId, String fileId, String parent_fileId, String contentSrc)
	{
		String parentFileId = "";
		if(parent_fileId == null)
			parentFileId = "";
		else
			parentFileId = parent_fileId;
		int checklagIsDup = checkDuplicateFile(filePath, "Local", storageId);
		if(checklagIsDup == DUPLICATE_CHECK_ERROR)
		{
			CMLog.e(RFM_LOGTAG,"checkDuplicateFile error");
		}
		else
		{
			if(checklagIsDup == DUPLICATE_CHECK_NOTDUP)
			{
				insertFile(filePath, fileSize, lastMdifytime, storageId, "Local", fileId, parentFileId, contentSrc);
			}
			else
			{
				// Only size and last_accessed change on an existing row; fileId, parent id and
				// contentSrc are kept.
				updateFile(filePath, fileSize, lastMdifytime, storageId, "Local", checklagIsDup);
			}
		}
	}
	
	
	public void deleteFile(String filePath)
	{
		// Removed before the lookup, so the map drops the entry even when no row matches or the
		// lookup fails.
		mCache.remove(filePath);
		
		int checklagIsDup = checkDuplicateFile(filePath);
		
		if (checklagIsDup == DUPLICATE_CHECK_NOTDUP || checklagIsDup == DUPLICATE_CHECK_ERROR)
		{
			return;
		}
		
		PLSQLiteDatabase db = null;
		try
		{
			db = mFavoriteFileDBHelper.getWritableDatabaseEx();
			// checklagIsDup is a row id from the lookup, so only an int is concatenated into the
			// SQL.
			db.execSQL("DELETE FROM FavoriteFiles WHERE _id=" + checklagIsDup);
		}
		catch(Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally 
		{
			if(mFavoriteFileDBHelper != null)
			{
				mFavoriteFileDBHelper.close();
			}
			
			if(db != null)
			{
				db.close();
			}
		}
	}
	
	/**
	 * Unlike the single-argument overload, this leaves mCache unchanged.
	 */
	public void deleteFile(String filePath, int inDrmType, String storageId)
	{
		int checklagIsDup = checkDuplicateFile(filePath, "Local", storageId);
		
		if (checklagIsDup == DUPLICATE_CHECK_NOTDUP || checklagIsDup == DUPLICATE_CHECK_ERROR)
		{
			return;
		}
		
		PLSQLiteDatabase db = null;
		try
		{
			db = mFavoriteFileDBHelper.getWritableDatabaseEx();
			db.execSQL("DELETE FROM FavoriteFiles WHERE _id=" + checklagIsDup);
		}
		catch(Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally 
		{
			if(mFavoriteFileDBHelper != null)
			{
				mFavoriteFileDBHelper.close();
			}
			
			if(db != null)
			{
				db.close();
			}
		}
	}
	

	/**
	 * Errors count as not favorite. The lookup also requires the helper's isFavorite to accept the
	 * first matching row.
	 */
	public boolean isAddedFavorite(String path)
	{
		int checklagIsDup = checkDuplicateFile(new PLFile(path));
		
		if (checklagIsDup == DUPLICATE_CHECK_ERROR || checklagIsDup == DUPLICATE_CHECK_NOTDUP)
		{
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Clears the map, trims the table, then reads the remaining rows in ascending last_accessed
	 * order.
	 */
	public void syncCacheDataFromDB()
	{
		mCache.clear();
		
		shrinkFavoriteDB();
		
		PLSQLiteDatabase db = null;
		try
		{
			db = mFavoriteFileDBHelper.getReadableDatabaseEx();

			String query = "SELECT *   FROM FavoriteFiles" +
					"  ORDER BY last_accessed" +
					" ASC";
			
			// The cursor is closed by try-with-resources; an exception while reading ends the
			// loop, but entries already put stay in the map.
			try(Cursor cursor = db.rawQuery(query, null) )
			{
				while(cursor.moveToNext())
				{
					String filename = cursor.getString(getIndex(cursor, "filename"));
					String path = cursor.getString(getIndex(cursor, "path"));
					String storageid = cursor.getString(getIndex(cursor, "storageid"));
					FileListItem item = makeFileItem(filename, 
							path,
							storageid, 
							cursor.getString(getIndex(cursor, "storagename")),
							cursor.getString(getIndex(cursor, "fileid")),
							cursor.getString(getIndex(cursor, "parent_fileid")),
							cursor.getString(getIndex(cursor, "contentsrc")),
							cursor.getLong(getIndex(cursor, "size")), 
							cursor.getLong(getIndex(cursor, "last_modified")), 
							cursor.getLong(getIndex(cursor, "last_accessed")),
							cursor.getInt(getIndex(cursor, "drm_type")));
	
					// Local entries are only cached while the file still exists
					File file = new PLFile(item.getAbsolutePath());
					// Rows with a non-empty storageid are cached without checking the disk.
					if (storageid == null || storageid.length() == 0) {
						if (file.exists()) {
							mCache.put(file.getAbsolutePath(), item);
						}
					} else {
						mCache.put(file.getAbsolutePath(), item);
					}
				}
			}
			catch (Exception e) 
			{
				CMLog.trace(e.getStackTrace());
			}
		}
		catch (Exception e) 
		{
			CMLog.trace(e.getStackTrace());
		}
		finally
		{
			if(mFavoriteFileDBHelper != null)
			{
				mFavoriteFileDBHelper.close();
			}
			
			if(db != null)
			{
				db.close();
			}
		}
	}
	
	
	/**
	 * Splits at the last dot unless the entry is a folder: "report.final.pdf" gives name
	 * "report.final" and ext "pdf", "README" gives ext "", and a folder "a.b" keeps name "a.b".
	 */
	private FileListItem makeFileItem(String filename, String path, String storageid, String storageName, String fileid, String parentFileId, String contentSrc, 
			long fileSize, long lastModified, long lastAccessed, int inDrmType) 
	{
		FileListItem item = new FileListItem();
		item.type = 1;
		
		// Queries the disk at path + "/" + filename, so a missing entry reads as a file.
		item.isFolder = new PLFile(path + "/" + filename).isDirectory();
		item.path = path;
		
		int pos = filename.lastIndexOf(".");
		if(item.isFolder || pos == -1) {
			item.name = filename;
			item.ext = "";
		} else {
			item.name = filename.substring(0, pos);
			item.ext = filename.substring(pos + 1);
		}
		item.size = fileSize;
		item.updateTime = lastModified;
		item.accessTime = lastAccessed;
		item.isFavorite = true;
		return item;
	}
	
	/**
	 * Returns -1 for a null cursor; Android's getColumnIndex also returns -1 for an unknown
	 * column.
	 */
	private int getIndex(Cursor cursor, String name) 
	{
		if(cursor == null)
		{
			return -1;
		}
		return cursor.getColumnIndex(name);
	}
	
	// Returns the row id of the favorite entry, DUPLICATE_CHECK_NOTDUP or DUPLICATE_CHECK_ERROR
	private synchronized int checkDuplicateFile(PLFile infraFile) 
	{
		PLSQLiteDatabase db = null;
		String filePath = infraFile.getAbsolutePath();
		
		try
		{
			db = mFavoriteFileDBHelper.getReadableDatabaseEx();

			// Compares the path column with both forms from FileUtils.rootSeparator (flag true and
			// false) in one query.
			try(Cursor cursor = db.query("FavoriteFiles", null, "path = ? OR path = ?",
					new String[] {FileUtils.rootSeparator(filePath, true), FileUtils.rootSeparator(filePath, false)}, null, null, null); )
			{
				// Only the first matching row is examined.
				if(cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					
					// If the helper rejects the row, control leaves the block and the method
					// returns DUPLICATE_CHECK_NOTDUP.
					if (mFavoriteFileDBHelper.isFavorite(cursor))
					{
						return cursor.getInt(getIndex(cursor, "_id"));
					}
				}
			}
			catch (Exception e) 
			{
				CMLog.trace(e.getStackTrace());
				return DUPLICATE_CHECK_ERROR;
			}
		}
		catch (Exception e) 
		{
			CMLog.trace(e.getStackTrace());
			return DUPLICATE_CHECK_ERROR;
		}
		finally
		{
			// finally also runs after a return inside try, so helper and database are closed on
			// every path.
			if(mFavoriteFileDBHelper != null)
			{
				mFavoriteFileDBHelper.close();
			}
			
			if(db != null)
			{
				db.close();
			}
		}
		
		return DUPLICATE_CHECK_NOTDUP;
	}
	
	
	private synchronized int checkDuplicateFile(String inFilePath) 
	{
		// "/sdcard/Music/a.mp3" gives parent "/sdcard/Music" and name "a.mp3". "/a.txt" gives
		// parent "". A path without "/" makes substring throw before the try, so the exception
		// reaches the caller.
		int lastSeparatorIndex = inFilePath.lastIndexOf("/");
		String parentPath = inFilePath.substring(0, lastSeparatorIndex);
		String fileName = inFilePath.substring(lastSeparatorIndex + 1);
		
		PLSQLiteDatabase db = null;
		
		try
		{
			db = mFavoriteFileDBHelper.getReadableDatabaseEx();

			try(Cursor cursor = db.rawQuery("SELECT * FROM FavoriteFiles WHERE"
											+ " path=?"
											+ "   AND filename=?",
											new String[] {parentPath, fileName});)
			{
				if(cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					
					return cursor.getInt(getIndex(cursor, "_id"));
				}
				
				return DUPLICATE_CHECK_NOTDUP;
			}
			catch (Exception e) 
			{				
				CMLog.trace(e.getStackTrace());
				return DUPLICATE_CHECK_ERROR;
			}
		
		}
		catch (Exception e) 
		{
			CMLog.trace(e.getStackTrace());
			return DUPLICATE_CHECK_ERROR;
		}
		finally
		{
			if(mFavoriteFileDBHelper != null)
			{
				mFavoriteFileDBHelper.close();
			}
			
			if(db != null)
			{
				db.close();
			}
		}
	}
	
	private synchronized int checkDuplicateFile(String inFilePath, String storagename, String storageid) 
	{
		int lastSeparatorIndex = inFilePath.lastIndexOf("/");
		String parentPath = "";
		
		// No "/" gives parent "" and the whole string as name. A leading slash only, as in
		// "/a.txt", gives parent "/" and name "a.txt".
		if(lastSeparatorIndex < 0)
		{
			parentPath = "";
		}
		else if(lastSeparatorIndex == 0)
		{
			parentPath = "/";
		}
		else
		{
			parentPath = inFilePath.substring(0, lastSeparatorIndex);
		}

		String fileName = inFilePath.substring(lastSeparatorIndex + 1);
		
		PLSQLiteDatabase db = null;
		try
		{
			db = mFavoriteFileDBHelper.getReadableDatabaseEx();

			String query = "SELECT * FROM FavoriteFiles WHERE"
						+ " path=?"
						+ "   AND filename=?";
			
			// storagename and storageid are not part of the match; only parent and filename are.
			try(Cursor cursor = db.rawQuery(query, new String[] {parentPath, fileName});)
			{
				if (cursor.getCount() > 0) 
				{
					cursor.moveToFirst();
					
					return cursor.getInt(getIndex(cursor, "_id"));
				}
				return DUPLICATE_CHECK_NOTDUP;
			} 
			catch (Exception e) 
			{				
				CMLog.trace(e.getStackTrace());
				return DUPLICATE_CHECK_ERROR;
			}
		} 
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
			return DUPLICATE_CHECK_ERROR;
		}
		finally
		{
			if(mFavoriteFileDBHelper != null)
			{
				mFavoriteFileDBHelper.close();
			}
			
			if(db != null)
			{
				db.close();
			}
		}
	}
	
	/**
	 * Values are given by position, so their order must follow the table's column order: null id,
	 * name, parent path, five empty text columns, size, modified, accessed, 0.
	 */
	private void insertFile(PLFile infraFile)
	{
		PLSQLiteDatabase db = null;
		
		try
		{
			db = mFavoriteFileDBHelper.getWritableDatabaseEx();
			
			String filename = infraFile.getName();
			String path = infraFile.getPath();
			// Keeps the parent directory: "/sdcard/a.txt" gives "/sdcard". A path with no "/"
			// makes substring throw; the exception is logged and nothing is inserted.
			path = path.substring(0,path.lastIndexOf("/"));
			
			long fileSize = infraFile.length();
			long lastModified = infraFile.lastModified();
			long lastAccessed = System.currentTimeMillis();
			
			// sqlEscapeString wraps each text in single quotes and doubles embedded ones; the
			// numbers are concatenated directly.
			String query = "INSERT INTO FavoriteFiles VALUES ( null, "
										+ DatabaseUtils.sqlEscapeString(filename) + ", "
										+ DatabaseUtils.sqlEscapeString(path) + ", "
										+ "\"" + "" + "\", "
										+ "\"" + "" + "\", "
										+ "\"" + "" + "\", "
										+ "\"" + "" + "\", "
										+ "\"" + "" + "\", "
										+ fileSize + ", "
										+ lastModified + ", "
										+ lastAccessed + ", "
										+ 0 + ");";			db.execSQL(query);
			
			FileListItem item = makeFileItem(filename, path, "", "", "", "", "", fileSize, lastModified, lastAccessed, 0);
			
			mCache.put(infraFile.getAbsolutePath(), item);
		}
		catch(Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally
		{
			if(mFavoriteFileDBHelper != null)
			{
				mFavoriteFileDBHelper.close();
			}
			
			if(db != null)
			{
				db.close();
			}
		}
	}
	
	/**
	 * Parent and name are derived with the same rules as the three-argument lookup, so that lookup
	 * finds the row again. The cache is not updated here.
	 */
	private void insertFile(String filePath, long fileSize,long lastModified, String storageId, String storageName, String fileId, String parent_fileId, String contentSrc)
	{
		PLSQLiteDatabase db = null;
		try
		{
			db = mFavoriteFileDBHelper.getWritableDatabaseEx();
			
			int lastSeparatorIndex = filePath.lastIndexOf("/");
			String path = "";
			
			if(lastSeparatorIndex < 0)
			{
				path = "";
			}
			else if(lastSeparatorIndex == 0)
			{
				path = "/";
			}
			else
			{
				path = filePath.substring(0, lastSeparatorIndex);
			}
			
			filePath = filePath.substring(lastSeparatorIndex + 1);
			String query = "INSERT INTO FavoriteFiles VALUES ( null, "
									+ DatabaseUtils.sqlEscapeString(filePath) + ", "
									+ DatabaseUtils.sqlEscapeString(path) + ", "
									+ DatabaseUtils.sqlEscapeString(String.valueOf(storageId)) + ", "
									+ DatabaseUtils.sqlEscapeString(String.valueOf(storageName)) + ", "
									+ DatabaseUtils.sqlEscapeString(String.valueOf(fileId)) + ", "
									+ DatabaseUtils.sqlEscapeString(String.valueOf(parent_fileId)) + ", "
									+ DatabaseUtils.sqlEscapeString(String.valueOf(contentSrc)) + ", "
									+ fileSize + ", "
									+ lastModified + ", "
									+ System.currentTimeMillis() + ", "
									+ 0 + ");";
			db.execSQL(query);
		}
		catch(Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally
		{
			if(mFavoriteFileDBHelper != null)
			{
				mFavoriteFileDBHelper.close();
			}
			
			if(db != null)
			{
				db.close();
			}
		}
	}
	
	private void updateFile(PLFile infraFile, int fileId)
	{
		PLSQLiteDatabase db = null;
		
		try
		{
			db = mFavoriteFileDBHelper.getWritableDatabaseEx();
			
			long fileSize = infraFile.length();
			long lastModified = infraFile.lastModified();
			long lastAccessed = System.currentTimeMillis();
			
			// Only size and last_accessed are written; the cached item below also takes the new
			// lastModified.
			String query = "UPDATE FavoriteFiles"
								+ "   SET size=" + fileSize + ", last_accessed=" + lastAccessed
								+ "  WHERE _id=" + fileId;
			
			db.execSQL(query);
			
			// With no cached item for this path, item is null. The resulting exception is logged
			// after the database update has already run.
			FileListItem item = mCache.get(infraFile.getAbsolutePath());
			item.size = fileSize;
			item.updateTime = lastModified;
			item.accessTime = lastAccessed;
			
			mCache.put(infraFile.getAbsolutePath(), item);
		}
		catch(Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally
		{
			if(mFavoriteFileDBHelper != null)
			{
				mFavoriteFileDBHelper.close();
			}
			
			if(db != null)
			{
				db.close();
			}
		}
	}
	
	// Only the size and the access time of the row are updated
	private void updateFile(String filePath, long fileSize, long lastModified, String storagename, String storageid, int fileId)
	{
		PLSQLiteDatabase db = null;
		try
		{
			db = mFavoriteFileDBHelper.getWritableDatabaseEx();
			
			// The current time makes this row the newest for shrinkFavoriteDB.
			long lastAccessed = System.currentTimeMillis();
			
			String query = "UPDATE FavoriteFiles"
								+ "   SET size=" + fileSize + ", last_accessed=" + lastAccessed
								+ "  WHERE _id=" + fileId;
			
			db.execSQL(query);
		}
		catch(Exception e)
		{
			CMLog.trace(e.getStackTrace());
		}
		finally
		{
			if(mFavoriteFileDBHelper != null)
			{
				mFavoriteFileDBHelper.close();
			}
			
			if(db != null)
			{
				db.close();
			}
		}
	}
	
	// Keeps only the most recently accessed entries
	private void shrinkFavoriteDB() 
	{
		PLSQLiteDatabase db = null;
		try
		{
			db = mFavoriteFileDBHelper.getWritableDatabaseEx();
			
			// With 300 rows, the subquery keeps the 255 newest by last_accessed and the 45 oldest
			// are deleted; with 255 or fewer nothing is removed.
			String query = "DELETE FROM FavoriteFiles "
								 + " WHERE _id NOT IN (SELECT _id"
								   + "   FROM FavoriteFiles"
								   + "   ORDER BY last_accessed DESC"
								   + " LIMIT " + MAX_KEEPING_FILE_COUNT + ")";
			db.execSQL(query);
		}
		catch (Exception | Error e) 
		{
			CMLog.trace(e.getStackTrace());
		}
		finally
		{
			if(mFavoriteFileDBHelper != null)
			{
				mFavoriteFileDBHelper.close();
			}
			
			if(db != null)
			{
				db.close();
			}
		}
	}
}
