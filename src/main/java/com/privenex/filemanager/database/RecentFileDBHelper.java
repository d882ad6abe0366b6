/*
 * Defines the recent-files SQLite database for the PLSQLiteOpenHelper wrapper: its file name,
 * version, the single table schema from getTable, and the upgrade step for databases older than
 * version 3. The class has no reading or writing methods of its own; it supplies column names and
 * the schema. Unlike the favorites table, no column here is UNIQUE or NOT NULL, so the same path
 * may appear in several rows.
 */
package com.privenex.filemanager.database;

import android.content.Context;

import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.porting.PLSQLiteOpenHelper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

public class RecentFileDBHelper extends PLSQLiteOpenHelper {

	public static final String RECENT_FILE_DB_FIELD_PKEY			= "_id";
	public static final String RECENT_FILE_DB_FIELD_PATH			= "path";
	public static final String RECENT_FILE_DB_FIELD_NAME			= "filename";
	public static final String RECENT_FILE_DB_FIELD_SIZE			= "size";
	public static final String RECENT_FILE_DB_FIELD_DATE_ACCESSED	= "last_accessed";
	public static final String RECENT_FILE_DB_FIELD_DATE_MODIFIED	= "last_modified";
	/**
	 * Holds the full file path, which the upgrade below builds from path and filename.
	 */
	public static final String RECENT_FILE_DB_FIELD_DATA 			= "_data";	
	public static final String RECENT_FILE_DB_FIELD_STORAGEID 		= "storageid";	
	public static final String RECENT_FILE_DB_FIELD_STORAGENAME 	= "storagename";
	public static final String RECENT_FILE_DB_FIELD_FIELD 			= "fileid";	
	public static final String RECENT_FILE_DB_FIELD_PARENT_FIELD 	= "parent_fileid";
	public static final String RECENT_FILE_DB_FIELD_CONTENTSRC 		= "contentsrc";
	public static final String RECENT_FILE_DB_FIELD_DRM_TYPE 		= "drm_type";
	
	public static final String RECENT_FILE_DB_NAME		= "PrivenexRecentFiles.db";
	public static final int RECENT_FILE_DB_VERSION			= 3;
	
	public RecentFileDBHelper (Context context)
	{
		super (context, RECENT_FILE_DB_NAME, null, RECENT_FILE_DB_VERSION);
	}

	public static final String RECENT_FILE_TABLE_NAME		= "RecentFiles";

	@Override
	public
	DBTable
	getTable ()
	{
		return new DBTable (	RECENT_FILE_TABLE_NAME,
								new DBColumn (RECENT_FILE_DB_FIELD_NAME,			DBColumnType.TEXT),
								new DBColumn (RECENT_FILE_DB_FIELD_PATH,			DBColumnType.TEXT),
								new DBColumn (RECENT_FILE_DB_FIELD_SIZE,			DBColumnType.LONG),
								new DBColumn (RECENT_FILE_DB_FIELD_DATE_MODIFIED,	DBColumnType.LONG),
								new DBColumn (RECENT_FILE_DB_FIELD_DATE_ACCESSED,	DBColumnType.LONG),
								new DBColumn (RECENT_FILE_DB_FIELD_DRM_TYPE, 		DBColumnType.INTEGER),
								new DBColumn (RECENT_FILE_DB_FIELD_STORAGEID, 		DBColumnType.TEXT),
								new DBColumn (RECENT_FILE_DB_FIELD_STORAGENAME, 	DBColumnType.TEXT),
								new DBColumn (RECENT_FILE_DB_FIELD_FIELD, 			DBColumnType.TEXT),
								new DBColumn (RECENT_FILE_DB_FIELD_PARENT_FIELD, 	DBColumnType.TEXT),
								new DBColumn (RECENT_FILE_DB_FIELD_CONTENTSRC, 		DBColumnType.TEXT),
								new DBColumn (RECENT_FILE_DB_FIELD_DATA,			DBColumnType.TEXT)
							);
	}
	
	@Override
	public void onUpgrade(PLSQLiteDatabase db, int oldVersion, int newVersion) {
		// Fills _data for databases older than version 3 by joining folder path and file name; for
		// example, "/sdcard/Music" and "b.mp3" give "/sdcard/Music/b.mp3". Path and filename keep
		// their old values. If either one is null, SQLite's || yields null, so _data stays null
		// for that row.
		if ( oldVersion < 3 )
		{
			db.execSQL( "UPDATE RecentFiles SET _data = (path || '/' || filename)" );
		}
	}
}
