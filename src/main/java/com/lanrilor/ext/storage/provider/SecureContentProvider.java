package com.lanrilor.ext.storage.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import app.channel.SessionUtils;

import org.apache.commons.io.FileUtils;

import storagecontext.StorageContexts;
import security.PermissionCheckerImpl;
import security.UriPermissionChecker;

import database.AttributeDatabase;
import database.CursorMapper;
import database.DatabaseSupport;
import database.MetadataDatabase;

import v.k1_2;

import secure.content.CacheEntry;

import app.storage.FileStorage;
import app.storage.FileUtils2;

public class SecureContentProvider extends ContentProvider
{
    public static final String CONTENT_SEGMENT = "content";
    public static final String IS_DIR_KEY = "isDir";
    public static final String SOURCE_KEY = "source";
    public static final String DESTINATION_KEY = "destination";
    public static final String QUERY_VIEW_SEGMENT = "query_view";
    public static final String DELETE_VIEW_SEGMENT = "delete_view";
    public static final String CREATE_VIEW_SEGMENT = "create_view";
    public static final String DOCUMENTS_UI_AUTHORITY = "com.android.documentsui";
    public static final String REMAINING_DATA_BYTES_KEY = "remainingDataBytes";
    public static final String LOG_TAG = "SecureContentProvider";

    public static final String TAG = "SecureContentProvider";
    public Context context;
    public MetadataDatabase metadataDatabase;
    public AttributeDatabase attributeDatabase;
    public FileStorage fileStorage;
    public UriPermissionChecker permissionChecker;

    public static String authority;
    public static final int NO_MATCH_CODE = 0;
    public static final int METADATA_CODE = 1;
    public static final int METADATA_ITEM_CODE = 2;
    public static final int ATTR_CODE = 3;
    public static final int ATTR_ITEM_CODE = 4;
    public static final int CONTENT_CODE = 5;
    public static final int META_PATH_ITEM_CODE = 6;
    public static final int META_PATH_CODE = 7;
    public static final int MOVE_DATA_CODE = 9;
    public static final int RENAME_DATA_CODE = 10;
    public static final int CREATE_VIEW_CODE = 11;
    public static final int QUERY_VIEW_CODE = 12;
    public static final int DELETE_VIEW_CODE = 13;
    public static final int META_PATH_CONTAINS_LOGICAL_CODE = 14;
    public static final String METADATA_PATH = "metadata";
    public static final String MOVE_DATA_PATH = "movedata";
    public static final String RENAME_DATA_PATH = "renamedata";
    public static final String ATTR_PATH = "attr";
    public static final String META_PATH = "meta_path";
    public static final String META_PATH_CONTAINS_LOGICAL_PATH = "meta_path_contains_logical";

    public UriMatcher uriMatcher;

    /**
     * Opens the logical file addressed by a content uri, after checking the caller's
     * read/write permission for the requested mode.
     *
     * @param uri    The URI whose file is to be opened.
     * @param mode   Access mode for the file.
     * @param signal Optional signal; cancelling it closes the returned descriptor.
     * @return a new ParcelFileDescriptor, or null if the mode is not permitted.
     * @throws FileNotFoundException if the URI is not supported or the file cannot be opened.
     */
    @Nullable
    @Override
    public ParcelFileDescriptor openFile(
            @NonNull final Uri uri,
            @NonNull final String mode,
            final CancellationSignal signal) throws FileNotFoundException
    {
        String packageName = SessionUtils.getPackageName(getContext().getApplicationContext());

        if(mode.equals("w") && !permissionChecker.isWriteAllowed(packageName, uri) ||
                mode.equals("r") && !permissionChecker.isReadAllowed(packageName, uri) ||
                mode.equals("a") && (!permissionChecker.isReadAllowed(packageName, uri) || !permissionChecker.isWriteAllowed(packageName, uri)))
        {
            return null;
        }

        switch (uriMatcher.match(uri))
        {
            case CONTENT_CODE:
                return openLogicalFile(uri, mode, signal);

            default:
                throw new FileNotFoundException("uri " + uri + " not supported");
        }
    }

    /**
     * See {link #openFile(Uri, String, CancellationSignal)} for method details.
     *
     * @param uri  The URI whose file is to be opened.
     * @param mode Access mode for the file.
     * @return Returns a new ParcelFileDescriptor which you can use to access the file.
     * @throws FileNotFoundException if the URI is not supported or the file cannot be opened.
     */
    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull final Uri uri, @NonNull final String mode) throws FileNotFoundException
    {
        return openFile(uri, mode, null);
    }

    /**
     * @param selection     A filter declaring which rows to return, formatted as an
     *                      SQL WHERE clause (excluding the WHERE itself).
     * @param selectionArgs Values that replace the ?s in selection, in order.
     */
    public final Cursor queryMetadata(final String selection, final String[] selectionArgs)
    {
        final MetadataDatabase metadataDatabase = getMetadataDatabase(getContext());
        return metadataDatabase.query(selection, selectionArgs);
    }

    /**
     * @param uri The URI, using the content:// scheme
     */
    public final Cursor queryFileMetadata(final Uri uri)
    {
        final String selection = "file_metadata.file_logical_path=?";
        final String[] selectionArgs = new String[]{
                getLogicalPath(uri)
        };
        final MetadataDatabase metadataDatabase = getMetadataDatabase(getContext());
        return metadataDatabase.query(selection, selectionArgs);
    }

    /**
     * @param selection     A filter declaring which rows to return, formatted as an
     *                      SQL WHERE clause (excluding the WHERE itself).
     * @param selectionArgs Values that replace the ?s in selection, in order.
     */
    public final Cursor queryMetadataAll(final String selection, final String[] selectionArgs)
    {
        final MetadataDatabase metadataDatabase = getMetadataDatabase(getContext());
        return metadataDatabase.query(selection, selectionArgs);
    }

    /**
     * @param uri The URI, using the content:// scheme
     */
    public final Cursor queryMetadataByPath(final Uri uri)
    {
        final String selection = "file_logical_path=?";
        final String[] selectionArgs = new String[]{
                getLogicalPath(uri)
        };
        final MetadataDatabase metadataDatabase = getMetadataDatabase(getContext());
        return metadataDatabase.query(selection, selectionArgs);
    }
    
    /**
     * @param uri The URI, using the content:// scheme
     */
    public final Cursor queryPathContainingLogical(final Uri uri)
    {
        final String logicalPath = getLogicalPath(uri);
        final MetadataDatabase metadataDatabase = getMetadataDatabase(getContext());
        return metadataDatabase.queryContainingLogicalPath(logicalPath);
    }
    
    public final Uri renameLogicalPath(Uri uri)
    {
        final String selection = "file_logical_path=?";
        final String oldLogicalPath = getLogicalPaths(uri)[0];
        final String newLogicalPath = getLogicalPaths(uri)[1];
        final String[] selectionArgs = new String[]{newLogicalPath};
        final MetadataDatabase metadataDatabase = getMetadataDatabase(getContext());
        final Cursor result = metadataDatabase.query(selection, selectionArgs);
        
        //check if the new name is already exist or null or empty, if it's then stop
        if(oldLogicalPath.equals(newLogicalPath) || result.getCount() > 0 || TextUtils.isEmpty(oldLogicalPath)
                || TextUtils.isEmpty(newLogicalPath))
        {
            return null;
        }
        
        if(new LogicalFile(getContext(), getFileStorage().getRootDirectory(), false, oldLogicalPath, false)
                .rename(newLogicalPath.substring(newLogicalPath.lastIndexOf("/") + 1)) == null)
        {
            uri = null;
        }
        
        final AttributeDatabase attributeDatabase = getAttributeDatabase(getContext());
        final String selectionAttribute = "file_logical_path=?";
        final String[] selectionArgsAttribute = new String[]{oldLogicalPath};
        final Cursor oldAttributes = attributeDatabase.query(selectionAttribute, selectionArgsAttribute);
        
        if(uri != null && oldAttributes.getCount() > 0)
        {
            try
            {
                if(oldAttributes.moveToFirst())
                {
                    do
                    {
                        final String oldAttrKey = oldAttributes.getString(1);
                        final String oldAttrValue = oldAttributes.getString(2);
                        final ContentValues values = new ContentValues(3);
                        values.put("attr_key", oldAttrKey);
                        values.put("attr_value", oldAttrValue);
                        values.put("file_logical_path", newLogicalPath);
                        getAttributeDatabase(getContext()).update(values, selectionAttribute, selectionArgsAttribute);
                    }
                    while(oldAttributes.moveToNext());
                }
            }
            finally
            {
                oldAttributes.close();
            }
        }
        return uri;
    }

    public final int updateAttributes(final ContentValues values, final String selection, final String[] selectionArgs)
    {
        final AttributeDatabase attributeDatabase = getAttributeDatabase(getContext());
        return attributeDatabase.update(values, selection, selectionArgs);
    }

    public final int updateAttribute(final Uri uri, final ContentValues values)
    {
        final String selection = "file_logical_path=? AND attr_key=?";
        final String[] args = new String[]{
                getLogicalPath(uri),
                values.getAsString("attr_key")
        };
        final AttributeDatabase attributeDatabase = getAttributeDatabase(getContext());
        return attributeDatabase.update(values, selection, args);
    }

    public final int updateMetadata(final ContentValues values, final String selection, final String[] selectionArgs)
    {
        final MetadataDatabase metadataDatabase = getMetadataDatabase(getContext());
        return metadataDatabase.update(values, selection, selectionArgs);
    }

    /**
     * @param uri The URI, using the content:// scheme
     */
    public final int updateMetadataByPath(@NonNull final Uri uri, final ContentValues values)
    {
        final String selection = "file_logical_path=?";
        final String[] selectionArgs = new String[]{
                getLogicalPath(uri)
        };
        final MetadataDatabase metadataDatabase = getMetadataDatabase(getContext());
        return metadataDatabase.update(values, selection, selectionArgs);
    }

    /**
     * Creates the view named by the uri's second path segment.
     *
     * @param uri           The URI, using the content:// scheme
     * @param selection     Passed on to the view creation
     * @param selectionArgs Passed on to the view creation
     */
    public final int updateCreateView(final Uri uri, final String selection, final String[] selectionArgs)
    {
        final String viewName = getSegmentName(uri);
        final AttributeDatabase attributeDatabase = getAttributeDatabase(getContext());
        return attributeDatabase.createView(viewName, selection, selectionArgs);
    }

    /**
     * Registers the uri patterns for the authority given at runtime and sets up the
     * permission checker.
     *
     * @param context The app/process context
     * @param info    The {link android.content.pm.ProviderInfo ProviderInfo}
     *                which describes this content provider.
     */
    @Override
    public void attachInfo(final Context context, final ProviderInfo info)
    {
        super.attachInfo(context, info);
        authority = info.authority;

        uriMatcher = new UriMatcher(NO_MATCH_CODE);
        uriMatcher.addURI(authority, METADATA_PATH + "/*", METADATA_ITEM_CODE);
        uriMatcher.addURI(authority, METADATA_PATH, METADATA_CODE);
        uriMatcher.addURI(authority, ATTR_PATH + "/*", ATTR_ITEM_CODE);
        uriMatcher.addURI(authority, ATTR_PATH, ATTR_CODE);
        uriMatcher.addURI(authority, META_PATH + "/*", META_PATH_ITEM_CODE);
        uriMatcher.addURI(authority, META_PATH, META_PATH_CODE);
        uriMatcher.addURI(authority, CONTENT_SEGMENT + "/*", CONTENT_CODE);
        uriMatcher.addURI(authority, MOVE_DATA_PATH, MOVE_DATA_CODE);
        uriMatcher.addURI(authority, RENAME_DATA_PATH + "/*/*", RENAME_DATA_CODE);
        uriMatcher.addURI(authority, CREATE_VIEW_SEGMENT + "/*", CREATE_VIEW_CODE);
        uriMatcher.addURI(authority, QUERY_VIEW_SEGMENT + "/*", QUERY_VIEW_CODE);
        uriMatcher.addURI(authority, DELETE_VIEW_SEGMENT + "/*", DELETE_VIEW_CODE);
        uriMatcher.addURI(authority, META_PATH_CONTAINS_LOGICAL_PATH + "/*", META_PATH_CONTAINS_LOGICAL_CODE);

        this.context = context;
        this.permissionChecker = new PermissionCheckerImpl(context.getApplicationContext());
    }

    /**
     * @param uri    The URI, using the content:// scheme
     * @param values Must contain the isDir flag.
     * @return the given uri
     */
    public final Uri createLogicalFile(final Uri uri, final ContentValues values)
    {
        final String logicalPath = getLogicalPath(uri);
        final LogicalFile logicalFile = new LogicalFile(getContext(), getFileStorage().getRootDirectory(),
                values.getAsBoolean(IS_DIR_KEY), logicalPath, true);
        createFileOrDirectory(new File(logicalFile.getPhysicalPath()), values.getAsBoolean(IS_DIR_KEY));
        return uri;
    }

    public final void copyAttributes(final String oldLogicalPath, final String newLogicalPath)
    {
        final String selectionAttribute = "file_logical_path=?";
        final String[] selectionArgsAttribute = new String[]{oldLogicalPath};
        final AttributeDatabase attributeDatabase = getAttributeDatabase(getContext());
        final Cursor attributes = attributeDatabase.query(selectionAttribute, selectionArgsAttribute);
        if(attributes != null)
        {
            try
            {
                if(attributes.moveToFirst())
                {

                    final AttributeDatabase attributeDatabase2 = getAttributeDatabase(getContext());
                    final int numAffected = attributeDatabase2.delete(selectionAttribute, selectionArgsAttribute);
                    if(numAffected > 0)
                    {
                        final ContentValues values = new ContentValues(3);

                        final AttributeDatabase attributeDatabase3 = getAttributeDatabase(getContext());
                        attributeDatabase3.delete(selectionAttribute, new String[]{newLogicalPath});
                        values.put("file_logical_path", newLogicalPath);
                        values.put("attr_key", attributes.getString(1));
                        values.put("attr_value", attributes.getString(2));

                        final AttributeDatabase attributeDatabase4 = getAttributeDatabase(getContext());
                        attributeDatabase4.addAttribute(values);
                    }
                }
            }
            finally
            {
                attributes.close();
            }
        }
    }

    public final void moveMetadata(final String oldLogicalPath, final String newLogicalPath, final String newPhysicalPath)
    {
        final String selection = "file_logical_path=?";
        final String[] selectionArgs = new String[]{oldLogicalPath};
        final MetadataDatabase metadataDatabase = getMetadataDatabase(getContext());
        final Cursor metadata = metadataDatabase.query(selection, selectionArgs);
        if(metadata != null)
        {
            try
            {
                if(metadata.moveToFirst())
                {

                    final MetadataDatabase metadataDatabase2 = getMetadataDatabase(getContext());
                    int numAffected = metadataDatabase2.delete(selection, selectionArgs);
                    if(numAffected > 0)
                    {
                        final MetadataDatabase metadataDatabase3 = getMetadataDatabase(getContext());
                        metadataDatabase3.delete(selection, new String[]{newLogicalPath});
                        final CacheEntry oldEntry = CursorMapper.fromCursor(metadata);
                        oldEntry.logicalPath = newLogicalPath;
                        oldEntry.parentPath = new File(newPhysicalPath).getParent();
                        oldEntry.physicalPath = newPhysicalPath;
                        final ContentValues values = CursorMapper.toContentValues(oldEntry);

                        final MetadataDatabase metadataDatabase4 = getMetadataDatabase(getContext());
                        metadataDatabase4.insert(values);
                    }
                }
            }
            finally
            {
                metadata.close();
            }
        }
    }

    /**
     * @param uri           The URI, using the content:// scheme
     * @param selection     A filter declaring which rows to delete, used by the
     *                      metadata and attr uris without a path
     * @param selectionArgs Values that replace the ?s in selection, in order.
     * @return the number of rows affected
     */
    @Override
    public int delete(@NonNull final Uri uri, final String selection, final String[] selectionArgs)
    {
        String packageName = SessionUtils.getPackageName(getContext().getApplicationContext());

        if(!permissionChecker.isWriteAllowed(packageName, uri))
        {
            return 0;
        }
        final int matchResult = uriMatcher.match(uri);
        switch(matchResult)
        {
            case METADATA_ITEM_CODE:
                final int numAttributesAffected = deleteAttributesByPath(uri);
                final int numMetadataAffected = deleteMetadataByPath(uri);
                return numAttributesAffected + Math.max(numAttributesAffected, 0) + numMetadataAffected;

            case METADATA_CODE:
                return deleteMetadata(selection, selectionArgs);

            case ATTR_ITEM_CODE:
                return deleteAttributesByPath(uri);

            case ATTR_CODE:
                return deleteAttributes(selection, selectionArgs);

            case CONTENT_CODE:
                return deleteRecursively(uri);

            case DELETE_VIEW_CODE:
                return deleteView(uri);

            default:
                return 0;
        }
    }

    /**
     * @param selection     A filter declaring which rows to delete, formatted as an
     *                      SQL WHERE clause (excluding the WHERE itself).
     * @param selectionArgs Values that replace the ?s in selection, in order.
     * @return the number of rows affected
     */
    public final int deleteAttributes(final String selection, final String[] selectionArgs)
    {
        final AttributeDatabase attributeDatabase = getAttributeDatabase(getContext());
        return attributeDatabase.delete(selection, selectionArgs);

    }

    /**
     * @param uri The URI, using the content:// scheme, for the provider to determine which row to delete
     * @return the number of rows affected
     */
    public final int deleteAttributesByPath(final Uri uri)
    {
        final String selection = "file_logical_path=?";
        final String[] selectionArgs = new String[]{
                getLogicalPath(uri)
        };
        final AttributeDatabase attributeDatabase = getAttributeDatabase(getContext());
        return attributeDatabase.delete(selection, selectionArgs);
    }

    /**
     * @param selection     A filter declaring which rows to delete, formatted as an
     *                      SQL WHERE clause (excluding the WHERE itself).
     * @param selectionArgs Values that replace the ?s in selection, in order.
     * @return the number of rows affected
     */
    public final int deleteMetadata(final String selection, final String[] selectionArgs)
    {
        final MetadataDatabase metadataDatabase = getMetadataDatabase(getContext());
        return metadataDatabase.delete(selection, selectionArgs);
    }

    /**
     * Deletes the view named by the uri's second path segment.
     *
     * @param uri The URI, using the content:// scheme
     * @return the number of rows affected
     */
    public final int deleteView(final Uri uri)
    {
        final String viewName = getSegmentName(uri);
        final AttributeDatabase attributeDatabase = getAttributeDatabase(getContext());
        return attributeDatabase.deleteView(viewName);
    }

    /**
     * @param uri The URI, using the content:// scheme
     * @return the number of rows affected
     */
    public final int deleteMetadataByPath(final Uri uri)
    {
        final String selection = "file_logical_path=?";
        final String[] selectionArgs = new String[]{
                getLogicalPath(uri)
        };
        final MetadataDatabase metadataDatabase = getMetadataDatabase(getContext());
        return metadataDatabase.delete(selection, selectionArgs);
    }

    public final int deleteRecursively(final Uri uri)
    {
        final String logicalPath = getLogicalPath(uri);
        final LogicalFile logicalFile = new LogicalFile(getContext(), getFileStorage().getRootDirectory(),
                false, logicalPath, false);
        int rowsAffected = deleteAttributesByPath(uri) + Math.max(0, deleteMetadataByPath(uri));
        if(!TextUtils.isEmpty(logicalFile.getPhysicalPath()))
        {
            final File dirFile = logicalFile.getFile();
            if(dirFile.isDirectory())
            {
                List<Pair<String, String>> childPaths = new LinkedList<>();
                childPaths = collectChildPaths(logicalFile.logicalPath, childPaths);
                for(Pair<String, String> childPath : childPaths)
                {
                    rowsAffected += getAttributeDatabase(getContext())
                            .delete("file_logical_path=?", new String[]{
                                    childPath.first
                            }) + getMetadataDatabase(getContext()).delete("file_logical_path=?", new String[]{
                            childPath.first
                    });
                }
            }
        }
        if(rowsAffected > 0)
        {
            FileUtils2.deleteRecursively(logicalFile.getFile());
        }
        return rowsAffected;
    }

    /**
     * @param uri
     */
    @Nullable
    @Override
    public String getType(@NonNull final Uri uri)
    {
        return null;
    }

    /**
     * @param uri         The URI, using the content:// scheme. Possible URIs are:
     *                    METADATA_PATH and METADATA_PATH/* for inserting file metadata
     *                    ATTR_PATH and ATTR_PATH/* for inserting attributes
     *                    CONTENT_SEGMENT/* for creating file content
     *                    MOVE_DATA_PATH for moving a file
     *                    RENAME_DATA_PATH/* /* for renaming a file
     * @param contentVals Keys and values for each respective table.
     */
    @Override
    @Nullable
    public Uri insert(@NonNull final Uri uri, final ContentValues contentVals)
    {
        String packageName = SessionUtils.getPackageName(getContext().getApplicationContext());

        if(!permissionChecker.isWriteAllowed(packageName, uri))
        {
            return null;
        }
        final String basePath;
        switch(uriMatcher.match(uri))
        {
            case METADATA_ITEM_CODE:
            case METADATA_CODE:
                final MetadataDatabase metadataDatabase = getMetadataDatabase(getContext());
                if(metadataDatabase.insert(contentVals))
                {
                    basePath = METADATA_PATH;
                }
                else
                {
                    return null;
                }
                break;

            case ATTR_ITEM_CODE:
            case ATTR_CODE:
                final AttributeDatabase attributeDatabase = getAttributeDatabase(getContext());
                if(attributeDatabase.insertAttribute(contentVals))
                {
                    basePath = ATTR_PATH;
                }
                else
                {
                    return null;
                }
                break;

            case CONTENT_CODE:
                return createLogicalFile(uri, contentVals);

            case MOVE_DATA_CODE:
                return moveFile(uri, contentVals);

            case RENAME_DATA_CODE:
                return renameLogicalPath(uri);
            
            default:
                return null;
        }
        final String logicalPath = contentVals.getAsString("file_logical_path");
        final Uri returnUri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority)
                .appendEncodedPath(basePath)
                .appendPath(logicalPath)
                .build();
        return returnUri;
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    /**
     * @return the logical and physical path of the metadata row for the given logical path,
     * or null if there is none
     */
    public final Pair<String, String> findLogicalPath(final String logicalFilePath)
    {
        final String selection = "file_logical_path=?";
        final String[] selectionArgs = new String[]{
                logicalFilePath
        };
        final MetadataDatabase db = getMetadataDatabase(getContext());
        final Cursor query = db.query(selection, selectionArgs);
        Pair<String, String> success = null;
        if(query == null)
        {
            return null;
        }
        try
        {
            if(query.moveToFirst())
            {
                String logicalPath = query.getString(0);
                String physicalPath = query.getString(3);
                success = new Pair<>(logicalPath, physicalPath);
            }
        }
        finally
        {
            query.close();
        }
        return success;
    }

    /**
     * Adds the given path and, for a directory, all of its descendants to the list.
     */
    public final List<Pair<String, String>> collectChildPaths(@NonNull final String basePath,
                                                         final List<Pair<String, String>> list)
    {
        Pair<String, String> logicalRoot = findLogicalPath(basePath);
        if(logicalRoot == null)
        {
            return list;
        }
        list.add(logicalRoot);
        final File dir = new File(logicalRoot.second);
        if(dir.isDirectory())
        {
            final String selection = "file_parent=?";
            final String[] selectionArgs = new String[]{
                    dir.getAbsolutePath()
            };
            final MetadataDatabase db = getMetadataDatabase(getContext());
            final Cursor query = db.query(selection, selectionArgs);
            if(query == null || !query.moveToNext())
            {
                // has no children
                return list;
            }
            boolean hasNext;
            do
            {
                try
                {
                    final String logicalParent = query.getString(0);
                    final File file = new File(query.getString(3));
                    Logger2.debug("found child " + logicalParent + " path " + dir);
                    if(file.isDirectory())
                    {
                        collectChildPaths(logicalParent, list);
                    }
                    else
                    {
                        list.add(new Pair<>(logicalParent, file.getAbsolutePath()));
                    }
                    hasNext = query.moveToNext();
                }
                catch(Throwable e)
                {
                    query.close();
                    throw e;
                }
            }
            while(hasNext);
            query.close();
        }
        return list;
    }

    public final AttributeDatabase getAttributeDatabase(final Context context)
    {
        if(attributeDatabase == null)
        {
            attributeDatabase = new AttributeDatabase(context, new DatabaseSupport.DefaultCursorFactory(),
                    StorageContexts.getStorageContext(context));
        }
        return attributeDatabase;
    }

    public final MetadataDatabase getMetadataDatabase(final Context context)
    {
        if(metadataDatabase == null)
        {
            metadataDatabase = new MetadataDatabase(context, new DatabaseSupport.DefaultCursorFactory(),
                    StorageContexts.getStorageContext(context));
        }
        return metadataDatabase;
    }

    /**
     * Creates the actual physical file or directory to be used by the logical file
     *
     * @param newFile     The actual physical file with full path
     * @param isDirectory whether the newly created file is a directory
     */
    public final void createFileOrDirectory(final File newFile, final boolean isDirectory)
    {
        if(!newFile.getParentFile().exists())
        {
            if(!newFile.getParentFile().mkdirs())
            {
                Logger2.info(TAG, "could not create parent dir " + newFile.getParentFile().getName());
            }
        }
        if(isDirectory && newFile.mkdirs())
        {
            if(!newFile.setReadable(true))
            {
                Logger2.warn(TAG, "could not set file " + newFile.getAbsolutePath() + " readable");
            }
            if(!newFile.setWritable(true))
            {
                Logger2.warn(TAG, "could not set file " + newFile.getAbsolutePath() + " writable");
            }
        }
        else
        {
            try
            {
                if(!newFile.createNewFile())
                {
                    Logger2.warn(TAG, "could not create file " + newFile.getAbsolutePath());
                }
            }
            catch(Exception e)
            {
                Logger2.error("logical file creation failed");
            }
        }
    }

    /**
     * Creates the actual physical file to be used by the logical file
     *
     * @param newFile The actual physical file with full path
     * @throws IOException If fail in creating physical file
     */
    public final void createFile(final File newFile) throws IOException
    {

        if(!newFile.getParentFile().exists())
        {
            if(!newFile.getParentFile().mkdirs())
            {
                Logger2.info(TAG, "could not create parent dir " + newFile.getParentFile().getName());
            }
        }
        if(newFile.createNewFile())
        {
            if(!newFile.setReadable(true))
            {
                Logger2.warn(TAG, "could not set file " + newFile.getAbsolutePath() + " readable");
            }
            if(!newFile.setWritable(true))
            {
                Logger2.warn(TAG, "could not set file " + newFile.getAbsolutePath() + " writable");
            }
        }
    }

    /**
     * @param uri           The URI, using the content:// scheme
     * @param projection    Unused.
     * @param selection     A filter declaring which rows to return, formatted as an
     *                      SQL WHERE clause (excluding the WHERE itself).
     * @param selectionArgs Values that replace the ?s in selection, in order.
     * @param sortOrder     Unused.
     */
    @Nullable
    @Override
    public Cursor query(
            @NonNull final Uri uri,
            final String[] projection,
            final String selection,
            final String[] selectionArgs,
            final String sortOrder)
    {
        String packageName = SessionUtils.getPackageName(getContext().getApplicationContext());

        if(!permissionChecker.isReadAllowed(packageName, uri))
        {
            return null;
        }

        switch(uriMatcher.match(uri))
        {
            case METADATA_CODE:
                return queryMetadataAll(selection, selectionArgs);

            case ATTR_CODE:
                return queryAttributes(selection, selectionArgs);

            case META_PATH_ITEM_CODE:
                return queryFileMetadata(uri);

            case META_PATH_CODE:
                return queryMetadata(selection, selectionArgs);

            case ATTR_ITEM_CODE:
                return queryAttributesByPath(uri);

            case METADATA_ITEM_CODE:
                return queryMetadataByPath(uri);

            case QUERY_VIEW_CODE:
                return queryView(uri, selection, selectionArgs);

            case META_PATH_CONTAINS_LOGICAL_CODE:
                return queryPathContainingLogical(uri);
                
            default:
                return null;
        }
    }

    /**
     * @param uri           The URI, using the content:// scheme. Possible URIs are:
     *                      METADATA_PATH and METADATA_PATH/* for updating file metadata
     *                      ATTR_PATH and ATTR_PATH/* for updating attributes
     *                      CREATE_VIEW_SEGMENT/* for creating a view
     * @param contentValues One or more logical file keys-value pairs.
     * @param selection     An optional filter to match rows to update.
     * @param selectionArgs Values that replace the ?s in selection, in order.
     * @return the number of rows affected
     */
    @Override
    public int update(@NonNull final Uri uri, final ContentValues contentValues, final String selection, final String[] selectionArgs)
    {
        String packageName = SessionUtils.getPackageName(getContext().getApplicationContext());

        if(!permissionChecker.isWriteAllowed(packageName, uri))
        {
            return 0;
        }

        switch(uriMatcher.match(uri))
        {
            case METADATA_CODE:
                return updateMetadata(contentValues, selection, selectionArgs);

            case ATTR_CODE:
                return updateAttributes(contentValues, selection, selectionArgs);

            case ATTR_ITEM_CODE:
                return updateAttribute(uri, contentValues);

            case METADATA_ITEM_CODE:
                return updateMetadataByPath(uri, contentValues);

            case CREATE_VIEW_CODE:
                return updateCreateView(uri, selection, selectionArgs);

            default:
                return 0;
        }
    }

    public final Uri moveFile(Uri uri, final ContentValues contentValues)
    {
        String sourceFromPath = contentValues.getAsString(SOURCE_KEY);
        String sourceToPath = contentValues.getAsString(DESTINATION_KEY);
        Pair<String, String> source = findLogicalPath(sourceFromPath);
        String sourcePath = null;
        if(source != null)
        {
            sourcePath = source.second;
        }
        List<Pair<String, String>> sourceChildPaths = new LinkedList<>();
        sourceChildPaths = collectChildPaths(sourceFromPath, sourceChildPaths);
        Pair<String, String> destination;
        destination = findLogicalPath(sourceToPath);
        String destinationPath = null;
        if(destination != null)
        {
            destinationPath = destination.second;
        }
        if(!TextUtils.isEmpty(sourcePath))
        {
            File file = new File(sourcePath);
            if(TextUtils.isEmpty(destinationPath))
            {
                ContentValues contentValue2 = new ContentValues();
                contentValue2.put(IS_DIR_KEY, file.isDirectory());
                createLogicalFile(new Uri.Builder()
                                .scheme(ContentResolver.SCHEME_CONTENT)
                                .authority(authority)
                                .appendEncodedPath(CONTENT_SEGMENT)
                                .appendPath(sourceToPath)
                                .build(),
                        contentValue2);
                Pair<String, String> destination2 = findLogicalPath(sourceToPath);
                if(destination2 == null)
                {
                    return null;
                }
                destinationPath = destination2.second;
            }

            boolean isFileDirectory = file.isDirectory();
            if(!TextUtils.isEmpty(sourcePath) && !TextUtils.isEmpty(destinationPath))
            {
                try
                {
                    File newFile = new File(destinationPath);
                    if(isFileDirectory)
                    {
                        FileUtils.copyDirectory(file, newFile);
                    }
                    else
                    {
                        FileUtils.copyFile(file, newFile);
                    }
                    FileUtils2.deleteRecursively(file);
                }
                catch(IOException e)
                {
                    Logger2.error("Exception moving files " + e);
                    uri = null;
                }

                for(Pair<String, String> child : sourceChildPaths)
                {
                    String newLogicalPath = child.first.replace(sourceFromPath, sourceToPath);
                    String newPhysicalPath = child.second.replace(sourcePath, destinationPath);
                    moveMetadata(child.first, newLogicalPath, newPhysicalPath);
                    copyAttributes(child.first, newLogicalPath);
                }

                return uri;
            }
        }
        return null;
    }

    /**
     * @param uri    Specifies the content URI to open.
     * @param mode   "r" to read, a mode containing "w" to overwrite or "a" to append.
     * @param signal Optional signal; cancelling it closes the returned descriptor.
     * @return the opened descriptor, or null if the mode is not permitted
     * @throws FileNotFoundException if the file cannot be created or opened
     */
    @Nullable
    public final ParcelFileDescriptor openLogicalFile(
            @NonNull final Uri uri,
            @NonNull final String mode,
            final CancellationSignal signal)
            throws FileNotFoundException
    {
        final String packageName = SessionUtils.getPackageName(getContext().getApplicationContext());
        // trying to open a file in a mode the caller is not allowed to use, return null
        if(mode.equals("w") && !permissionChecker.isWriteAllowed(packageName, uri) ||
                mode.equals("r") && !permissionChecker.isReadAllowed(packageName, uri) ||
                mode.equals("a") && (!permissionChecker.isReadAllowed(packageName, uri) || !permissionChecker.isWriteAllowed(packageName, uri)))
        {
            Logger2.error(LOG_TAG, "Storage permission not allowed");
            return null;
        }

        ParcelFileDescriptor parcelFileDescriptor = null;
        final String logicalPath = getLogicalPath(uri);
        final LogicalFile logicalFile = new LogicalFile(getContext(), getFileStorage().getRootDirectory(), false, logicalPath, true);
        try
        {
            Logger2.debug(TAG, "SF - Ensuring file with logical name exists: " + logicalFile.getName());
            Logger2.debug(TAG, "SF - Ensuring file with path exists: " + logicalFile.getPhysicalPath());

            // make sure the physical file behind the logical path exists before opening it
            createFile(new File(logicalFile.getPhysicalPath()));
        }
        catch(IOException e)
        {
            throw new FileNotFoundException("Could not create file " + logicalFile.getPhysicalPath());
        }

        // Obtain the file descriptor to the logical file
        long bytesRemaining = getRemainingDataBytes(uri);
        try
        {
            if("r".equals(mode))
            {
                parcelFileDescriptor = getFileStorage().openForRead(logicalFile.getFile(),
                        StorageContexts.getStorageContext(getContext()));
            }
            else if(mode.contains("w"))
            {
                // overwrite the file
                parcelFileDescriptor = getFileStorage().openForWrite(logicalFile.getFile(), new LogicalFile.RefreshTask(TAG, logicalFile), bytesRemaining, false, StorageContexts.getStorageContext(getContext()));
            }
            else if(mode.contains("a"))
            {
                // append to the current file
                parcelFileDescriptor = getFileStorage().openForWrite(logicalFile.getFile(), new LogicalFile.RefreshTask(TAG, logicalFile), bytesRemaining, true, StorageContexts.getStorageContext(getContext()));
            }
            //We shall close the file descriptor when the caller cancels the operation.
            if(signal != null)
            {
                final ParcelFileDescriptor openedDescriptor = parcelFileDescriptor;
                signal.setOnCancelListener(new CancellationSignal.OnCancelListener()
                {
                    @Override
                    public void onCancel()
                    {
                        try
                        {
                            Logger2.warn(TAG, "openContent:onCancel closing fd after cancel");
                            openedDescriptor.close();
                        }
                        catch (IOException e)
                        {
                            Logger2.error(TAG, "openContent:onCancel closing fd after cancel failed", e);
                        }
                    }
                });
            }
            return parcelFileDescriptor;
        }
        catch(IOException e)
        {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    /**
     * @param selection     A filter declaring which rows to return, formatted as an
     *                      SQL WHERE clause (excluding the WHERE itself).
     * @param selectionArgs Values that replace the ?s in selection, in order.
     */
    public final Cursor queryAttributes(final String selection, final String[] selectionArgs)
    {
        final AttributeDatabase attributeDatabase = getAttributeDatabase(getContext());
        return attributeDatabase.query(selection, selectionArgs);
    }

    /**
     * @param uri The URI, using the content:// scheme
     */
    public final Cursor queryAttributesByPath(final Uri uri)
    {
        final String selection = "file_logical_path=?";
        final String[] selectionArgs = new String[]{
                getLogicalPath(uri)
        };
        final AttributeDatabase attributeDatabase = getAttributeDatabase(getContext());
        return attributeDatabase.query(selection, selectionArgs);
    }

    /**
     * @param uri           The URI, using the content:// scheme
     * @param selection     Passed on to the view query
     * @param selectionArgs Passed on to the view query
     */
    public final Cursor queryView(final Uri uri, final String selection, final String[] selectionArgs)
    {
        final String viewName = getSegmentName(uri);
        final AttributeDatabase attributeDatabase = getAttributeDatabase(getContext());
        return attributeDatabase.queryView(viewName, selection, selectionArgs);
    }

    /**
     * Gets the logical path from the given uri.
     *
     * @param uri The given content uri
     * @return the logical path
     */
    @NonNull
    public final String getLogicalPath(@NonNull final Uri uri)
    {
        List<String> segments = uri.getPathSegments();
        // Logical path always starts at the second segment, because the first segment is the context type
        // (ex. METADATA_PATH/*, ATTR_PATH/* )
        final int logicalSegmentStartIndex = 1;
        String logicalPath = TextUtils.join("/", segments.subList(logicalSegmentStartIndex, segments.size()));
        if(!logicalPath.startsWith("/"))
        {
            logicalPath = "/" + logicalPath;
        }
        return logicalPath;
    }

    /**
     * Gets the old and new logical paths from the given rename uri.
     *
     * @param uri The given rename URI
     * @return the old logical path and the new logical path
     */
    @NonNull
    public final String[] getLogicalPaths(final Uri uri)
    {
        List<String> segments = uri.getPathSegments();
        // The paths are the second and third segments, because the first segment is the context type
        // (ex. RENAME_DATA_PATH)
        String oldLogicalPath = segments.get(1);
        if(!oldLogicalPath.startsWith("/"))
        {
            oldLogicalPath = "/" + oldLogicalPath;
        }
        String newLogicalPath = segments.get(2);
        if(!newLogicalPath.startsWith("/"))
        {
            newLogicalPath = "/" + newLogicalPath;
        }
        return new String[]{oldLogicalPath, newLogicalPath};
    }

    public final FileStorage getFileStorage()
    {
        if(fileStorage == null)
        {
            fileStorage = StorageContexts.getStorageContext(context).getFileStorage();
        }
        return fileStorage;
    }

    /**
     * Get the size of the pending data transfer.
     *
     * @param uri Current uri
     * @return size of the remaining data transfer, or 0 if missing or invalid.
     */
    @k1_2
    public long getRemainingDataBytes(@NonNull final Uri uri)
    {
        long bytesRemaining = 0;
        final String remainingBytesString = uri.getQueryParameter(REMAINING_DATA_BYTES_KEY);
        if(!TextUtils.isEmpty(remainingBytesString))
        {
            try
            {
                bytesRemaining = Long.parseLong(remainingBytesString);
            }
            catch(NumberFormatException exception)
            {
                bytesRemaining = 0;
                Logger2.warn(TAG, "Invalid value for transfer size : " + remainingBytesString);
            }
        }
        return bytesRemaining;
    }

    /**
     * Returns the second path segment of the URI, for instance the view name
     * in query_view/viewName.
     *
     * @param uri The URI, using the content:// scheme
     * @return The second segment of the URI
     */
    public final String getSegmentName(final Uri uri)
    {
        final int segmentIndex = 1; // this will be, for instance, viewName in query_view/viewName
        final List<String> segments = uri.getPathSegments();
        return segments.get(segmentIndex);
    }
}
