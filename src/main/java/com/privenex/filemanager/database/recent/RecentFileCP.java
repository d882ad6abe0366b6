/*
 * A read-only ContentProvider that lists the recent files from RecentFileManager as rows of an
 * in-memory MatrixCursor. Each row gives an id, the name, date-and-size text, this package with an
 * icon resource id, and an intent string made of RECENT_SCHEME plus the file's absolute path.
 * getFileAbsPathFromScheme turns such a string back into the path. getType answers through the
 * UriMatcher, while query compares the URI text with CONTENT_URI directly. Insert, update and
 * delete change nothing.
 */
package com.privenex.filemanager.database.recent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.privenex.util.CMLog;
import com.privenex.base.file.FileListItem;
import com.privenex.file.FileListIcon;
import com.privenex.util.FileUtils;

public class RecentFileCP extends ContentProvider {

    final static String AUTHROTY = "com.privenex.branovex7";
    final static String RECENT_SCHEME = "polaris_office_recent://";
    final static Uri CONTENT_URI = Uri.parse("content://" + AUTHROTY + "/recent_files");

    final static String MIME_TYPE_MULTI_RECENT_FILES = "vnd.privenex.cursor.dir/recent_files";
    final static String MIME_TYPE_SINGLE_RECENT_FILE = "vnd.privenex.cursor.item/recent_file";


    final static int ALL_RECENT_FILES = 1;
    final static int ONE_RECENT_FILE = 2;

    static final UriMatcher matcher;

    static
    {
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The list pattern is plural, while the single-item pattern is singular and takes one
        // trailing segment.
        matcher.addURI(AUTHROTY, "/recent_files", ALL_RECENT_FILES);
        matcher.addURI(AUTHROTY, "/recent_file/*", ONE_RECENT_FILE);
    }



    /**
     * Removes every occurrence of RECENT_SCHEME, so RECENT_SCHEME + "/sdcard/a.docx" yields
     * "/sdcard/a.docx". A string without the scheme returns null, and a null argument throws a
     * NullPointerException from contains.
     */
    public static String getFileAbsPathFromScheme(String aDocViewScheme)
    {
        String retValue = null;

        if(aDocViewScheme.contains(RECENT_SCHEME))
        {
            String removedScheme = aDocViewScheme.replace(RECENT_SCHEME, "");
            retValue = removedScheme;
        }

        return retValue;
    }


    @Override
    public boolean onCreate() {

        return true;
    }

    @Override
    public String getType(Uri uri) {
        if(matcher.match(uri) == ALL_RECENT_FILES)
            return MIME_TYPE_MULTI_RECENT_FILES;

        else if(matcher.match(uri) == ONE_RECENT_FILE)
            return MIME_TYPE_SINGLE_RECENT_FILE;

        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String arrCols[] = {"_id", "name", "description", "icon_package", "icon_resource", "intent"};
        MatrixCursor cursor = new MatrixCursor(arrCols);
        try {
            // One value array is refilled for each recent file before it is added as a row.
            Object[] arrObj = new Object[6];

            FileListIcon fli = new FileListIcon(getContext());
            // Rows are filled only when the URI text exactly matches CONTENT_URI. Any other URI,
            // including a single-item one, returns an empty cursor that still has the six column
            // names.
            if(uri.toString().equals(CONTENT_URI.toString()))
            {
                for(FileListItem recentItem: RecentFileManager.getInstance().getRecentFiles(getContext()))
                {
                    arrObj[0] = recentItem.recentPkey;
                    arrObj[1] = recentItem.getFullFileName();
                    arrObj[2] = FileUtils.getDateString(getContext(), recentItem.updateTime) + ", " + FileUtils.getSizeString(recentItem.size);
                    arrObj[3] = getContext().getPackageName();
                    // The icon comes from ext alone, without the webExt fallback that
                    // FileListIcon.getFileIcon applies.
                    arrObj[4] = fli.getResByFileExt(recentItem.ext);
                    arrObj[5] = RECENT_SCHEME + recentItem.getAbsolutePath();
                    cursor.addRow(arrObj);
                }
            }

            // Registers the cursor for change notifications on the requested URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        catch (Exception e)
        {
            // The logged trace is the current call stack, not the caught exception. Rows added
            // before the failure stay in the returned cursor.
            CMLog.trace(new Throwable().getStackTrace());
            return cursor;
        }

        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

}
