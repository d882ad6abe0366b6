/*
 * Caches a thumbnail image and document details (title, writer, last editor, page and word counts,
 * modification time) for each document in one SQLite table, where a row is found by the file's
 * parent directory and file name. Callers get the single instance from getInstance, which builds
 * the shared table helper. Each method that touches the table opens a database from that helper,
 * runs its statements, and then closes both the helper and the database in a finally block. Writes
 * go through InsertFileInfoToDB: checkDuplicateFile looks up an existing row id, then insertFile
 * or updateFile writes the details, and setThumbnailData stores the image bytes in a separate
 * update matched by directory and name. Failures are logged and swallowed, so callers see them
 * only as null, false or a write that did not happen.
 */
package com.privenex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.privenex.util.CMLog;
import com.privenex.branovex6.R;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.porting.PLSQLiteOpenHelper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

import java.io.File;

public class ThumbnailManager
{
    /**
     * Tag used for the error log lines in the InsertFileInfoToDB methods.
     */
    private static final String RFM_LOGTAG = "ThumbnailMgr";
    /**
     * Sentinel results of checkDuplicateFile. Both are negative, so they cannot collide with a
     * real row id, which SQLite assigns as a positive number when the insert passes null for the
     * key.
     */
    private static final int DUPLICATE_CHECK_NOTDUP = -1;
    private static final int DUPLICATE_CHECK_ERROR = -2;

    /**
     * Static and shared by every call. It is set by the private constructor, so it is null until
     * getInstance has run once.
     */
    private static ThumbnailDBHelper mThumbnailDBHelper;
    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed instance
     * published by another thread.
     */
    private static volatile ThumbnailManager mThumbnailManager = null;

    /**
     * Creates no helper. Instances made this way depend on mThumbnailDBHelper already having been
     * set by getInstance.
     */
    public ThumbnailManager()
    {
    }

    /**
     * Double-checked locking: the unsynchronized test keeps later calls cheap, and the second test
     * inside the lock stops two threads from both constructing. Only the first call's context is
     * used; later calls ignore their argument.
     */
    public static ThumbnailManager getInstance(Context context)
    {
        if (mThumbnailManager == null)
        {
            synchronized (ThumbnailManager.class)
            {
                if (mThumbnailManager == null)
                {
                    mThumbnailManager = new ThumbnailManager(context);
                }
            }
        }
        return mThumbnailManager;
    }

    // Doubles quote characters so a value can sit inside a double-quoted SQL literal
    private static String escapeSql(String value)
    {
        // For example, say "x" becomes say ""x"". A null passes through as null, and string
        // concatenation in the callers then writes the four letters null between the quotes.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /**
     * Turns a stored thumbnail blob into a Bitmap. The result is null for a null blob, for bytes
     * that BitmapFactory cannot decode, or when memory runs out.
     */
    private Bitmap ConvertBLOB2Bitmap(Context context, byte[] blob)
    {
        if (blob == null)
        {
            return null;
        }

        try
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Lets the decoder allocate pixels that the system may purge when it needs to reclaim
            // memory.
            opts.inPurgeable = true;

            Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length, opts);
            return bitmap;
        }
        catch(OutOfMemoryError oome)
        {
            CMLog.trace(oome.getStackTrace());
            // Uses the application context so the toast does not hold on to the caller's context.
            // The method still returns null, and getThumbnail passes that null on.
            Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_LONG).show();
            return null;
        }
    }

    /**
     * Insert-or-update for a PLFile-based entry. The row's key comes from the file's parent
     * directory and name, and the modification time is read from the file itself. A lookup error
     * aborts the write entirely. Any non-negative result is the existing row id, which is handed
     * to updateFile.
     */
    public void InsertFileInfoToDB(String fileName, byte[] thumData, String docTitle, String docAuthor, String docLastEditor, int docPage, int docWord)
    {
        PLFile file = new PLFile(fileName);
        int iRet = checkDuplicateFile(file);

        if( iRet == DUPLICATE_CHECK_ERROR)
        {
            CMLog.e(RFM_LOGTAG, "checkDuplicateFile error");
            return;
        }
        else if (iRet == DUPLICATE_CHECK_NOTDUP)
        {
            insertFile(file, thumData, docTitle, docAuthor, docLastEditor, docPage, docWord);
        }
        else
        {
            updateFile(file, thumData, docTitle, docAuthor, docLastEditor, docPage, docWord, iRet);
        }
    }

    /**
     * Insert-or-update for a String path whose modification time the caller supplies. A new row
     * stores itemName in the storageid column and "Local" in the storagename column. An update
     * rewrites only the details and the thumbnail, so those two columns keep the values the row
     * was inserted with.
     */
    public void InsertFileInfoToDB(String filePath, long ModTime, int tagNumber, String itemName, byte[] thumData, String title, String writer, String lastEditor, int page, int word)
    {
        int iRet = checkDuplicateFile(filePath, "Local", itemName);

        if( iRet == DUPLICATE_CHECK_ERROR)
        {
            CMLog.e(RFM_LOGTAG, "checkDuplicateFile error");
            return;
        }
        else if( iRet == DUPLICATE_CHECK_NOTDUP)
        {
            insertFile(filePath, ModTime, itemName, "Local", thumData, title, writer, lastEditor, page, word);
        }
        else
        {
            updateFile(filePath, ModTime, thumData, title, writer, lastEditor, page, word, iRet);
        }
    }

    /**
     * Reports whether the file on disk has a modification time different from the cached one. For
     * example, a stored 1000 against a file value of 2000 gives true. It returns false when no row
     * exists or when any step fails.
     */
    public boolean isModified(String filePath)
    {
        File file = new PLFile(filePath);
        boolean isModified = false;
        PLSQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            // Strips the last path segment. For "/sdcard/docs/a.docx" this gives "/sdcard/docs",
            // and for "/a.docx" it gives the empty string.
            String fileDirPath = file.getPath();

            if( fileDirPath.lastIndexOf("/") != -1 )
            {
                fileDirPath = fileDirPath.substring(0,fileDirPath.lastIndexOf("/"));
            }

            try
            {
                db = mThumbnailDBHelper.getReadableDatabaseEx();
                cursor = db.rawQuery("SELECT * FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " WHERE "
                        + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=\"" + escapeSql(fileDirPath)
                        + "\"   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=\"" + escapeSql(file.getName()) + "\"", null);

                // Only the first matching row is compared if several share a directory and name.
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    // If getIndex returned -1 because the column is missing, the read fails and is
                    // caught below, leaving the result false.
                    long dateModified = cursor.getLong(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_DATE_MODIFIED));

                    if( file.lastModified() != dateModified)
                    {
                        isModified = true;
                        CMLog.w("ThumbnailManager", "MODIFIED!!!");
                    }
                }
            }
            catch (Exception e)
            {
                CMLog.trace(e.getStackTrace());
            }
            finally
            {
                if (null != cursor)
                    cursor.close();
            }
        }
        finally
        {
            // Runs on every exit path, including when the inner block threw, so no connection
            // stays open after the call.
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }
        if( false == isModified)
        {
            CMLog.w("ThumbnailManager", "EQUAL!!!");
        }
        return isModified;
    }

    /**
     * Removes every cached row in a single statement. On failure the error is only logged, and
     * some rows may remain.
     */
    public void deleteAll()
    {
        PLSQLiteDatabase db = null;
        try
        {
            db = mThumbnailDBHelper.getWritableDatabaseEx();
            db.execSQL("DELETE FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME);
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }
    }

    /**
     * Uses two separate database sessions: one for the row id lookup, then a delete by primary
     * key. A path with no "/" makes the lookup report an error, so the method returns without
     * deleting, just as it does when no row matches.
     */
    public void deleteFile(String filePath)
    {
        int iRet = checkDuplicateFile( filePath);

        if( iRet == DUPLICATE_CHECK_ERROR || iRet == DUPLICATE_CHECK_NOTDUP)
        {
            return;
        }

        PLSQLiteDatabase db = null;
        try
        {
            db = mThumbnailDBHelper.getWritableDatabaseEx();
            db.execSQL("DELETE FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY + "=" + iRet);
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }
    }

    /**
     * Same two-step delete as deleteFile(String), but the row id comes from the three-argument
     * lookup.
     */
    public void deleteFile(String filePath, int dummy, String itemName)
    {
        int iRet = checkDuplicateFile( filePath, "Local", itemName);

        if( iRet == DUPLICATE_CHECK_ERROR || iRet == DUPLICATE_CHECK_NOTDUP)
        {
            return;
        }

        PLSQLiteDatabase db = null;
        try
        {
            db = mThumbnailDBHelper.getWritableDatabaseEx();
            db.execSQL("DELETE FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY + "=" + iRet);
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }
    }

    /**
     * Returns the decoded thumbnail of the first row matching the file's directory and name. It
     * returns null when there is no row, the blob is null or undecodable, or the query fails.
     */
    public Bitmap getThumbnail(Context context, PLFile file)
    {
        PLSQLiteDatabase db = null;
        Bitmap bitmap = null;
        Cursor cursor = null;

        String fileDirPath = file.getPath();

        if( fileDirPath.lastIndexOf("/") != -1 )
        {
            fileDirPath = fileDirPath.substring(0,fileDirPath.lastIndexOf("/"));
        }

        try
        {
            try
            {
                db = mThumbnailDBHelper.getReadableDatabaseEx();
                cursor = db.rawQuery("SELECT * FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " WHERE "
                        + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=\"" + escapeSql(fileDirPath)
                        + "\"   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=\"" + escapeSql(file.getName()) + "\"", null);

                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    byte[] thumbnailImgBlob = cursor.getBlob(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_THUMBNAIL_DATA));
                    bitmap = ConvertBLOB2Bitmap(context, thumbnailImgBlob);
                    // Returning from here still runs both finally blocks, so the cursor, helper
                    // and database are all closed before the Bitmap reaches the caller.
                    return bitmap;
                }
            }
            catch (Exception e)
            {
                CMLog.trace(e.getStackTrace());
            }
            finally
            {
                if (null != cursor)
                {
                    cursor.close();
                    cursor = null;
                }
            }

        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }
        return null;
    }

    /**
     * Looks up details for a String path with a stricter match: directory, name, storageid equal
     * to itemName, and storagename "Local". Only rows written by the String-path
     * InsertFileInfoToDB can satisfy this, because the PLFile insert writes empty storageid and
     * storagename. The returned item carries only the five document fields; its path and name are
     * left unset.
     */
    public ThumbnailItem getThumbnailItem(Context context, String filePath, int tagNumber, String itemName)
    {
        PLSQLiteDatabase db = null;
        ThumbnailItem thumbnailItem = null;
        Cursor cursor = null;

        String fileDirPath = "/";
        String fileName = null;
        // Split examples: "/sdcard/a.docx" gives "/sdcard" and "a.docx"; "/a.docx" gives "/" and
        // "a.docx"; "a.docx" gives "" and "a.docx".
        int nPos = filePath.lastIndexOf("/");

        if( nPos < 0 )
        {
            fileDirPath = "";
        }
        else if( nPos != 0 )
        {
            fileDirPath = filePath.substring(0, nPos);
        }
        fileName = filePath.substring( nPos + 1 );

        try
        {
            try
            {
                db = mThumbnailDBHelper.getReadableDatabaseEx();
                // A null itemName is written here as the text null, which matches rows whose
                // insert also received a null itemName, since insertFile writes it the same way.
                cursor = db.rawQuery("SELECT * FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " WHERE "
                        + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=\"" + escapeSql(fileDirPath)
                        + "\"   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_STORAGEID + "=\"" + escapeSql(itemName)
                        + "\"   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_STORAGENAME + "=\"Local"
                        + "\"   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=\"" + escapeSql(fileName) + "\"", null);

                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();

                    thumbnailItem = makeThumbnailItem(
                            0,
                            cursor.getString(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_TITLE)),
                            cursor.getString(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WRITER)),
                            cursor.getString(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_LAST_EDITOR)),
                            cursor.getInt(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PAGE)),
                            cursor.getInt(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WORD)));
                }
            }
            catch (Exception e)
            {
                CMLog.trace(e.getStackTrace());
            }
            finally
            {
                if (null != cursor)
                {
                    cursor.close();
                    cursor = null;
                }
            }

        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }
        return thumbnailItem;
    }

    /**
     * Looks up details by directory and name only, so it finds rows from either insert path. It
     * returns null when no row matches or on error.
     */
    public ThumbnailItem getThumbnailItem(Context context, PLFile file)
    {
        PLSQLiteDatabase db = null;
        ThumbnailItem thumbnailItem = null;
        Cursor cursor = null;

        try
        {
            try
            {
                String fileDirPath = file.getPath();

                if( fileDirPath.lastIndexOf("/") != -1 )
                {
                    fileDirPath = fileDirPath.substring(0,fileDirPath.lastIndexOf("/"));
                }

                db = mThumbnailDBHelper.getReadableDatabaseEx();
                cursor = db.rawQuery("SELECT * FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " WHERE "
                        + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=\"" + escapeSql(fileDirPath)
                        + "\"   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=\"" + escapeSql(file.getName()) + "\"", null);

                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();

                    thumbnailItem = makeThumbnailItem(
                            0,
                            cursor.getString(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_TITLE)),
                            cursor.getString(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WRITER)),
                            cursor.getString(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_LAST_EDITOR)),
                            cursor.getInt(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PAGE)),
                            cursor.getInt(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WORD)));
                }
            }
            catch (Exception e)
            {
                CMLog.trace(e.getStackTrace());
            }
            finally
            {
                if (null != cursor)
                {
                    cursor.close();
                    cursor = null;
                }
            }

        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }
        return thumbnailItem;
    }

    /**
     * Replaces the thumbnail blob on every row whose directory and name match, splitting the path
     * the same way as getThumbnailItem(String). If no row matches, nothing changes and no row is
     * created.
     */
    public void setThumbnailData(String filePath, byte[] thumbnailData)
    {
        PLSQLiteDatabase db = null;
        String fileDirPath = "/";
        String fileName = null;
        int nPos = filePath.lastIndexOf("/");

        if( nPos < 0 )
        {
            fileDirPath = "";
        }
        else if( nPos != 0 )
        {
            fileDirPath = filePath.substring(0, nPos);
        }
        fileName = filePath.substring(nPos + 1);

        try
        {
            try
            {
                db = mThumbnailDBHelper.getWritableDatabaseEx();
                ContentValues cv = new ContentValues();
                // The bytes go through ContentValues, which passes them to the database as a bound
                // value instead of embedding them in SQL text.
                cv.put(ThumbnailDBHelper.THUMBNAIL_DB_FIELD_THUMBNAIL_DATA, thumbnailData);

                db.update(ThumbnailDBHelper.THUMBNAIL_TABLE_NAME, cv,
                        ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + " = \"" + escapeSql(fileDirPath)
                        + "\" AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + " = \"" + escapeSql(fileName) + "\"", null);
            }
            catch (Exception e)
            {
                CMLog.trace(e.getStackTrace());
            }
        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }

    }

    /**
     * Same blob update as the String form, with the directory taken from PLFile.getPath and the
     * name from PLFile.getName.
     */
    public void setThumbnailData(PLFile file, byte[] thumbnailData)
    {
        PLSQLiteDatabase db = null;
        String fileDirPath = file.getPath();
        if( fileDirPath.lastIndexOf("/") != -1 )
        {
            fileDirPath = fileDirPath.substring(0,fileDirPath.lastIndexOf("/"));
        }
        String fileName = file.getName();

        try
        {
            try
            {
                db = mThumbnailDBHelper.getWritableDatabaseEx();
                ContentValues cv = new ContentValues();
                cv.put(ThumbnailDBHelper.THUMBNAIL_DB_FIELD_THUMBNAIL_DATA, thumbnailData);

                db.update(ThumbnailDBHelper.THUMBNAIL_TABLE_NAME, cv,
                        ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + " = \"" + escapeSql(fileDirPath)
                        + "\" AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + " = \"" + escapeSql(fileName) + "\"", null);
            }
            catch (Exception e)
            {
                CMLog.trace(e.getStackTrace());
            }
        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }

    }

    /**
     * Returns false as soon as any cached row points to a file that still exists on disk. It
     * returns true when the table is empty, when none of the cached files exist, or when the query
     * fails.
     */
    public boolean isEmpty()
    {
        PLSQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            try
            {
                db = mThumbnailDBHelper.getReadableDatabaseEx();
                cursor = db.rawQuery("SELECT *   FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME, null);

                while (cursor.moveToNext())
                {
                    ThumbnailItem thumbnailItem = new ThumbnailItem();
                    thumbnailItem.path = cursor.getString(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH));
                    thumbnailItem.name = cursor.getString(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME));
                    // The file location is rebuilt from the stored path and name columns through
                    // ThumbnailItem.getAbsolutePath.
                    if( (new PLFile(thumbnailItem.getAbsolutePath())).exists() )
                    {
                        // Returning from inside the loop still runs the finally blocks, so the
                        // cursor and connections are closed.
                        return false;
                    }
                }
            }
            catch (Exception e)
            {
                CMLog.trace(e.getStackTrace());
            }
            finally
            {
                if (null != cursor)
                {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }
        return true;
    }

    /**
     * Replaces the static helper, so every later call goes through the helper created here.
     */
    private ThumbnailManager(Context context)
    {
        mThumbnailDBHelper = new ThumbnailDBHelper(context);
    }

    /**
     * Inserts a new row for a String path. The thumbnail column is left null and filled afterwards
     * by setThumbnailData.
     */
    private void insertFile(String filePath, long lastModified, String itemName, String storageName, byte[] thumData, String title, String writer, String lastEditor, int page, int word)
    {
        PLSQLiteDatabase db = null;

        String fileName = null;
        String fileDirPath = "/";

        try
        {
            db = mThumbnailDBHelper.getWritableDatabaseEx();

            int nPos = filePath.lastIndexOf("/");

            if( nPos < 0 )
            {
                fileDirPath = "";
            }
            else if( nPos != 0 )
            {
                fileDirPath = filePath.substring(0, nPos);
            }
            // Same split as getThumbnailItem(String): a leading-only slash keeps "/" as the
            // directory, and no slash gives an empty directory. Rows stored here are found later
            // only by lookups that split the path the same way.
            fileName = filePath.substring(nPos + 1);

            // Positional VALUES list of twelve entries: a null first for the _id key, then the
            // eleven columns in getTable order (filename, path, storageid, storagename, title,
            // writer, last_editor, page, word, last_modified, thumbnail_data). Reordering either
            // list breaks the mapping. Page and word are quoted here, so they are written as text;
            // SQLite's INTEGER affinity converts them to integers.
            db.execSQL("INSERT INTO " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " VALUES ( "
                    + "null, \"" + escapeSql(fileName) + "\", \"" + escapeSql(fileDirPath) + "\", \"" + escapeSql(itemName) + "\", \"" + escapeSql(storageName) + "\", "
                    + "\"" + escapeSql(title) + "\", \"" + escapeSql(writer) + "\", \"" + escapeSql(lastEditor) + "\", \"" + page + "\", "
                    + "\"" + word + "\", "
                    + lastModified + ", " + null + ");");

            // Opens a second writable database while this one is still open. Its finally block
            // closes the helper before this method's own cleanup runs.
            setThumbnailData(filePath, thumData);
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }
    }

    /**
     * Inserts a new row for a PLFile. Storageid and storagename are written as empty strings, so
     * the stricter getThumbnailItem(String) lookup never finds these rows. The modification time
     * comes from file.lastModified().
     */
    private void insertFile(PLFile file, byte[] thumData, String title, String writer, String lastEditor, int page, int word)
    {
        PLSQLiteDatabase db = null;


        try
        {
            db = mThumbnailDBHelper.getWritableDatabaseEx();

            String fileName = file.getName();

            String fileDirPath = file.getPath();
            if( fileDirPath.lastIndexOf("/") != -1 )
            {
                fileDirPath = fileDirPath.substring(0,fileDirPath.lastIndexOf("/"));
            }

            db.execSQL("INSERT INTO " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " VALUES (" + " null, \"" + escapeSql(fileName) + "\", \"" + escapeSql(fileDirPath) + "\", \"\", \"\", "
                    + "\"" + escapeSql(title) + "\", \"" + escapeSql(writer) + "\", \"" + escapeSql(lastEditor) + "\", \""
                    + page + "\", \"" + word + "\", " + file.lastModified() + ", " + null + ");");
            // The blob is written in a separate update matched by directory and name, not by the
            // new row's id.
            setThumbnailData(file, thumData);
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }
    }

    /**
     * Rewrites the details of the row with key rowID using the caller's modification time, then
     * replaces the blob by directory and name. Here page and word are unquoted numeric literals.
     * Storageid, storagename, path and name are left untouched.
     */
    private void updateFile(String filePath, long lastModified, byte[] thumData, String title, String writer, String lastEditor, int page, int word, int rowID)
    {
        PLSQLiteDatabase db = null;

        try
        {
            db = mThumbnailDBHelper.getWritableDatabaseEx();
            db.execSQL("UPDATE " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + "   SET " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_DATE_MODIFIED + "=" + lastModified + ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_TITLE + "=\""
                    + escapeSql(title) + "\", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WRITER + "=\""
                    + escapeSql(writer) + "\", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_LAST_EDITOR + "=\"" + escapeSql(lastEditor) + "\", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PAGE + "=" + page + ", "
                    + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WORD + "=" + word + " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY + "=" + rowID);
            CMLog.d("ThumbnailManager", "Before setThumbnailData");

            setThumbnailData(filePath, thumData);
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }
    }

    /**
     * PLFile form of the details update. The modification time is read from the file at the moment
     * of the update.
     */
    private void updateFile(PLFile file, byte[] thumData, String title, String writer, String lastEditor, int page, int word, int rowID)
    {
        PLSQLiteDatabase db = null;
        try
        {
            db = mThumbnailDBHelper.getWritableDatabaseEx();
            db.execSQL("UPDATE " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + "   SET " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_DATE_MODIFIED + "=" + file.lastModified()
                    + ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_TITLE + "=\"" + escapeSql(title) + "\", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WRITER + "=\"" + escapeSql(writer) + "\", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_LAST_EDITOR + "=\""
                    + escapeSql(lastEditor) + "\", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PAGE + "=" + page + ", " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_WORD + "="
                    + word + " WHERE " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY + "=" + rowID);
            CMLog.d("ThumbnailManager", "Before setThumbnailData");
            setThumbnailData(file, thumData);
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }
    }

    // Returns the row id of a matching entry, DUPLICATE_CHECK_NOTDUP if none, or DUPLICATE_CHECK_ERROR on failure
    private int checkDuplicateFile( String filePath)
    {
        String fileDirPath = "/";
        String fileName = null;
        PLSQLiteDatabase db = null;
        Cursor cursor = null;
        int iRet = DUPLICATE_CHECK_ERROR;

        // With no "/" at all, the method reports DUPLICATE_CHECK_ERROR without querying. So
        // "a.docx" is an error, while "/a.docx" is looked up as directory "" and name "a.docx".
        int nPos = filePath.lastIndexOf("/");

        if( nPos == -1 )
        {
            return iRet;
        }

        fileName = filePath.substring(nPos + 1);
        fileDirPath = filePath.substring(0, nPos);

        try
        {
            try
            {
                db = mThumbnailDBHelper.getReadableDatabaseEx();
                cursor = db.rawQuery("SELECT * FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " WHERE "
                        + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=\"" + escapeSql(fileDirPath)
                        + "\"   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=\"" + escapeSql(fileName) + "\"", null);
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    // If several rows match, the id of the first one returned is used. If the
                    // query throws, iRet keeps its DUPLICATE_CHECK_ERROR value.
                    iRet = cursor.getInt(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY));
                }
                else
                {
                    iRet = DUPLICATE_CHECK_NOTDUP;
                }
            }
            catch (Exception e)
            {
                CMLog.trace(e.getStackTrace());
            }
            finally
            {
                if (null != cursor)
                {
                    cursor.close();
                    cursor = null;
                }
            }

        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }

        return iRet;
    }

    /**
     * Returns a row id, DUPLICATE_CHECK_NOTDUP or DUPLICATE_CHECK_ERROR like the one-argument
     * form. Its query compares only the directory and the file name.
     */
    private int checkDuplicateFile( String filePath, String storageName, String itemName)
    {
        String fileDirPath = "/";
        String fileName = null;
        PLSQLiteDatabase db = null;
        Cursor cursor = null;
        int iRet = DUPLICATE_CHECK_ERROR;

        int nPos = filePath.lastIndexOf("/");

        // A missing slash (nPos -1) or a leading-only slash (nPos 0) keeps "/" as the directory.
        // For example, "a.docx" becomes "/" and "a.docx", and "/x/a.docx" becomes "/x" and
        // "a.docx".
        if( nPos > 0 )
        {
            fileDirPath = filePath.substring(0, nPos);
        }
        // Moving past the slash also turns -1 into 0, so a path without a slash keeps its whole
        // text as the file name.
        nPos += 1;
        fileName = filePath.substring( nPos );

        try
        {
            try
            {
                db = mThumbnailDBHelper.getReadableDatabaseEx();
                cursor = db.rawQuery("SELECT * FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " WHERE "
                        + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=\"" + escapeSql(fileDirPath)
                        + "\"   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=\"" + escapeSql(fileName) + "\"", null);
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    iRet = cursor.getInt(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY));
                }
                else
                {
                    iRet = DUPLICATE_CHECK_NOTDUP;
                }
            }
            catch (Exception e)
            {
                CMLog.trace(e.getStackTrace());
            }
            finally
            {
                if (null != cursor)
                {
                    cursor.close();
                    cursor = null;
                }
            }

        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }

        return iRet;
    }

    /**
     * PLFile form of the lookup, splitting the directory the same way as isModified. It has no
     * early error return: the only error result comes from a failing query.
     */
    private int checkDuplicateFile(PLFile file)
    {
        PLSQLiteDatabase db = null;
        Cursor cursor = null;
        int iRet = DUPLICATE_CHECK_ERROR;

        String fileDirPath = file.getPath();
        if( fileDirPath.lastIndexOf("/") != -1 )
        {
            fileDirPath = fileDirPath.substring(0,fileDirPath.lastIndexOf("/"));
        }

        try
        {
            try
            {
                db = mThumbnailDBHelper.getReadableDatabaseEx();
                cursor = db.rawQuery("SELECT * FROM " + ThumbnailDBHelper.THUMBNAIL_TABLE_NAME + " WHERE "
                        + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PATH + "=\"" + escapeSql(fileDirPath)
                        + "\"   AND " + ThumbnailDBHelper.THUMBNAIL_DB_FIELD_NAME + "=\"" + escapeSql(file.getName()) + "\"", null);
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    iRet = cursor.getInt(getIndex(cursor, ThumbnailDBHelper.THUMBNAIL_DB_FIELD_PKEY));
                }
                else
                {
                    iRet = DUPLICATE_CHECK_NOTDUP;
                }
            }
            catch (Exception e)
            {
                CMLog.trace(e.getStackTrace());
            }
            finally
            {
                if (null != cursor)
                {
                    cursor.close();
                    cursor = null;
                }
            }

        }
        finally
        {
            if (null != mThumbnailDBHelper)
            {
                mThumbnailDBHelper.close();
            }

            if (null != db)
            {
                db.close();
                db=null;
            }
        }

        return iRet;
    }

    /**
     * Returns -1 both for a null cursor and for a column the cursor does not have, since
     * getColumnIndex reports a missing column as -1.
     */
    private int getIndex(Cursor cursor, String columnName)
    {
        int rv = -1;

        if(null == cursor)
        {
            return rv;
        }
        rv = cursor.getColumnIndex(columnName);

        return rv;
    }

    /**
     * Builds an item holding only the five document fields. Its path and name stay at their
     * defaults.
     */
    private ThumbnailItem makeThumbnailItem(int path, String docTitle, String docAuthor, String docLastEditor, int docPage, int docWord)
    {
        ThumbnailItem item = new ThumbnailItem();
        item.docAuthor = docAuthor;
        item.docTitle = docTitle;
        item.docLastEditor = docLastEditor;
        item.docPage = docPage;
        item.docWord = docWord;

        return item;
    }

    /**
     * Inner helper that names the database file, its version and the single Thumbnails table, and
     * describes the table's columns to PLSQLiteOpenHelper. The column-name constants are pasted
     * directly into the raw SQL in ThumbnailManager, so renaming one changes which column every
     * statement refers to.
     */
    public class ThumbnailDBHelper extends PLSQLiteOpenHelper
    {
        public static final String THUMBNAIL_DB_NAME = "DocMasterThumbnails.db";
        public static final int THUMBNAIL_DB_VERSION = 3;
        public static final String THUMBNAIL_TABLE_NAME = "Thumbnails";

        /**
         * Primary key column. It is not listed in getTable, yet the inserts and the lookups by id
         * rely on it being the first column.
         */
        public static final String THUMBNAIL_DB_FIELD_PKEY = "_id";
        public static final String THUMBNAIL_DB_FIELD_NAME = "filename";
        public static final String THUMBNAIL_DB_FIELD_PATH = "path";
        public static final String THUMBNAIL_DB_FIELD_STORAGEID = "storageid";
        public static final String THUMBNAIL_DB_FIELD_STORAGENAME = "storagename";
        public static final String THUMBNAIL_DB_FIELD_TITLE = "title";
        public static final String THUMBNAIL_DB_FIELD_WRITER = "writer";
        public static final String THUMBNAIL_DB_FIELD_LAST_EDITOR = "last_editor";
        public static final String THUMBNAIL_DB_FIELD_PAGE = "page";
        public static final String THUMBNAIL_DB_FIELD_WORD = "word";
        public static final String THUMBNAIL_DB_FIELD_DATE_MODIFIED = "last_modified";
        public static final String THUMBNAIL_DB_FIELD_THUMBNAIL_DATA = "thumbnail_data";

        public ThumbnailDBHelper(Context context)
        {
            super(context, THUMBNAIL_DB_NAME, null, THUMBNAIL_DB_VERSION);
        }

        @Override
        public DBTable getTable()
        {
            // Lists eleven typed columns in this order. The positional INSERT statements depend on
            // exactly this order after the leading key.
            return new DBTable(THUMBNAIL_TABLE_NAME,
                    new DBColumn(THUMBNAIL_DB_FIELD_NAME, DBColumnType.TEXT),
                    new DBColumn(THUMBNAIL_DB_FIELD_PATH, DBColumnType.TEXT),
                    new DBColumn(THUMBNAIL_DB_FIELD_STORAGEID, DBColumnType.TEXT),
                    new DBColumn(THUMBNAIL_DB_FIELD_STORAGENAME, DBColumnType.TEXT),

                    new DBColumn(THUMBNAIL_DB_FIELD_TITLE, DBColumnType.TEXT),
                    new DBColumn(THUMBNAIL_DB_FIELD_WRITER, DBColumnType.TEXT),
                    new DBColumn(THUMBNAIL_DB_FIELD_LAST_EDITOR, DBColumnType.TEXT),
                    new DBColumn(THUMBNAIL_DB_FIELD_PAGE, DBColumnType.INTEGER),
                    new DBColumn(THUMBNAIL_DB_FIELD_WORD, DBColumnType.INTEGER),
                    new DBColumn(THUMBNAIL_DB_FIELD_DATE_MODIFIED, DBColumnType.LONG),
                    new DBColumn(THUMBNAIL_DB_FIELD_THUMBNAIL_DATA, DBColumnType.BLOB));
        }
    }
}
