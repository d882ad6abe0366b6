/*
 * Builds content URIs under the authority SecureContentProvider.authority and turns operations on
 * logical paths into ContentResolver calls against them. Inserts create entries and record renames
 * and moves, file descriptors give read, write or append streams, and deletes remove files, views
 * and attributes. Queries read metadata rows through CursorMapper. Attribute writes become one
 * insert operation per key, applied in a single batch, and the batch results are mapped back to
 * keys by position. Each call fetches the resolver from the weakly held context at the moment it
 * runs.
 */
package secure.content;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lanrilor.ext.storage.provider.SecureContentProvider;

import util.Log2;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import annotation2.NonNull;
import annotation2.Nullable;
import database.CursorMapper;

/**
 * Builds the content URIs for the provider whose authority is SecureContentProvider.authority and wraps
 * the ContentResolver calls made against them.
 */
public class SecureContentManager {
    public static final String logTag = "SecureContentManager";

    /**
     * A weak reference, so the manager does not keep the context alive; get() returns null once it
     * has been collected.
     */
    public final WeakReference<Context> contextRef;

    public SecureContentManager(Context context) {

        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Yields the meta_path URI, plus the logical path as one segment when it is non-empty;
     * appendPath encodes any slash inside it, so "docs/a.txt" becomes the single segment
     * docs%2Fa.txt.
     */
    public final Uri.Builder metaPathUriBuilder(@Nullable String logicalPath) {

        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(SecureContentProvider.authority);
        builder.appendEncodedPath("meta_path");

        if (!TextUtils.isEmpty(logicalPath)) {

            builder.appendPath(logicalPath);
        }

        return builder;
    }

    /**
     * The bare attr URI with no further segment, used when acting on the whole attribute set.
     */
    public final Uri.Builder attributesUriBuilder() {

        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(SecureContentProvider.authority);
        builder.path("attr");

        return builder;
    }

    /**
     * Same attr base as attributesUriBuilder, but with the logical path appended as one encoded
     * segment when it is non-empty.
     */
    public final Uri.Builder attributeUriBuilder(@Nullable String logicalPath) {

        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(SecureContentProvider.authority);
        builder.appendEncodedPath("attr");

        if (!TextUtils.isEmpty(logicalPath)) {

            builder.appendPath(logicalPath);
        }

        return builder;
    }

    /**
     * The view name is appended as an encoded segment after create_view; the delete and query
     * builders below differ only in that first segment.
     */
    public final Uri.Builder createViewUriBuilder(String viewName) {

        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(SecureContentProvider.authority);
        builder.path("create_view");
        builder.appendPath(viewName);

        return builder;
    }

    public final Uri.Builder deleteViewUriBuilder(String viewName) {

        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(SecureContentProvider.authority);
        builder.path("delete_view");
        builder.appendPath(viewName);

        return builder;
    }

    public final Uri.Builder queryViewUriBuilder(String viewName) {

        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(SecureContentProvider.authority);
        builder.path("query_view");
        builder.appendPath(viewName);

        return builder;
    }

    /**
     * The logical path is appended without an emptiness check, unlike metaPathUriBuilder.
     */
    public final Uri.Builder containsLogicalUriBuilder(String logicalPath) {

        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(SecureContentProvider.authority);
        builder.path("meta_path_contains_logical");
        builder.appendPath(logicalPath);

        return builder;
    }

    /**
     * A size of 0 means the URI gets no remainingDataBytes parameter.
     */
    public final Uri.Builder contentUriBuilder(@NonNull String logicalPath) {

        return sizedContentUriBuilder(logicalPath, 0);
    }

    public final Uri.Builder sizedContentUriBuilder(@NonNull String logicalPath, long returnSize) {

        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(SecureContentProvider.authority);
        builder.appendEncodedPath("content");

        if (!TextUtils.isEmpty(logicalPath)) {
            // Removes one leading slash before encoding, so "/a/b" and "a/b" both give the segment
            // a%2Fb; a second leading slash would stay and be encoded.
            if (logicalPath.startsWith("/")) {

                logicalPath = logicalPath.substring(1);
                builder.appendPath(logicalPath);
            }
            else {
                builder.appendPath(logicalPath);
            }
            // Only a positive size adds remainingDataBytes, so the 0 from contentUriBuilder and
            // the -1 from openOutputStreamMode leave it off; with an empty path the parameter is
            // skipped as well.
            if (returnSize > 0) {

                builder.appendQueryParameter("remainingDataBytes", String.valueOf(returnSize));
            }
        }

        return builder;
    }

    public final Uri.Builder metadataUriBuilder() {

        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(SecureContentProvider.authority);
        builder.path("metadata");

        return builder;
    }

    public final Uri.Builder moveUriBuilder() {

        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(SecureContentProvider.authority);
        builder.path("movedata");

        return builder;
    }

    /**
     * Both paths become single encoded segments, old before new, so they appear in the URI by
     * position.
     */
    public final Uri.Builder renameUriBuilder(String oldPath, String newPath) {

        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(SecureContentProvider.authority);
        builder.appendEncodedPath("renamedata");
        builder.appendPath(oldPath);
        builder.appendPath(newPath);

        return builder;
    }

    /**
     * The returned query targets the whole attr URI; the caller adds conditions and then runs
     * query or update.
     */
    public ContentQuery openAttributes() {
        final Uri uri = attributesUriBuilder().build();

        return new ContentQuery(contextRef.get(), uri);
    }

    /**
     * Sends isDir as a boolean value; success means the provider returned a URI for the insert.
     */
    public boolean createEntry(@NonNull  String logicalPath, boolean isDir) {

        final Uri uri = contentUriBuilder(logicalPath).build();
        final ContentValues values = new ContentValues();
        values.put("isDir", isDir);

        final ContentResolver resolver = contextRef.get().getContentResolver();

        return resolver.insert(uri, values) != null;
    }

    public OutputStream openOutputStream(@NonNull String logicalPath) throws FileNotFoundException {

        return openOutputStreamMode(logicalPath, false);
    }

    public OutputStream openOutputStreamMode(@NonNull String logicalPath, boolean append) throws FileNotFoundException {

        return openSizedOutputStream(logicalPath, append, -1);
    }

    /**
     * Mode "a" appends and "w" writes, and the size reaches the URI only when it is positive. The
     * returned stream closes the descriptor when it is closed, so the caller owns it. A null
     * descriptor is reported as FileNotFoundException.
     */
    public OutputStream openSizedOutputStream(@NonNull String logicalPath, boolean append, long remainingDataBytes) throws FileNotFoundException {

        final Uri uri = sizedContentUriBuilder(logicalPath, remainingDataBytes).build();
        final String mode = append ? "a" : "w";
        ParcelFileDescriptor writeFd = contextRef.get().getContentResolver().openFileDescriptor(uri, mode);

        if (writeFd == null) {

            throw new FileNotFoundException("Could not open for mode : " + mode + " logical path : " + logicalPath);
        }
        else {
            return new ParcelFileDescriptor.AutoCloseOutputStream(writeFd);
        }
    }


    /**
     * Opens a read-only descriptor on the content URI; the descriptor is closed along with the
     * returned stream.
     */
    public InputStream openInputStream(@NonNull String logicalPath) throws FileNotFoundException {

        final Uri uri = contentUriBuilder(logicalPath).build();
        final String mode = "r";
        final ContentResolver resolver = contextRef.get().getContentResolver();
        ParcelFileDescriptor writeFd = resolver.openFileDescriptor(uri, mode);

        if (writeFd == null) {

            throw new FileNotFoundException("could not open for read logical path=" + logicalPath);
        }
        else {
            return new ParcelFileDescriptor.AutoCloseInputStream(writeFd);
        }
    }

    /**
     * The namespace is used as the view name in the query_view URI.
     */
    public ContentQuery openQuery(@NonNull String namespace) {

        final Uri uri = queryViewUriBuilder(namespace).build();

        return new ContentQuery(contextRef.get(), uri);
    }

    /**
     * An insert with no values; success is a non-null returned URI.
     */
    public boolean recordRename(@NonNull String oldPath, @NonNull String newPath) {
        final Uri uri = renameUriBuilder(oldPath, newPath).build();

        return contextRef.get().getContentResolver().insert(uri, null) != null;
    }

    /**
     * Pairs a metadata entry with the attributes to write for it; the default map is a
     * LinkedHashMap, so its keys keep insertion order.
     */
    public static class FileAttributes {

        public CacheEntry entry;
        public Map<String, String> attributes = new LinkedHashMap<String, String>();

        public FileAttributes() {

        }

        public FileAttributes(@NonNull CacheEntry entry) {

            this.entry = entry;
        }

        public FileAttributes(@NonNull CacheEntry entry, @NonNull Map<String, String> attributes) {

            this.entry = entry;
            this.attributes = attributes;
        }

    }

    /**
     * Maps each attribute key to whether its insert returned a URI.
     */
    public static class AttributeResult {

        public final Map<String, Boolean> results;

        public AttributeResult(@NonNull Map<String, Boolean> results) {

            this.results = results;
        }
    }

    /**
     * Every entry must be set, because its logicalPath selects the URI. All files' operations go
     * into one applyBatch call, so a single failure marks every key of every file false. One
     * AttributeResult is returned per file, in batch order.
     */
    public List<AttributeResult> applyAttributesBatch(@NonNull List<FileAttributes> batch) {

        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(batch.size());
        final ContentResolver resolver = contextRef.get().getContentResolver();
        final List<AttributeResult> results = new LinkedList<AttributeResult>();

        for (FileAttributes fileAttributes : batch) {

            ops.addAll(buildAttributeOperations(fileAttributes.entry.logicalPath, fileAttributes.attributes));
        }

        try {

            final ContentProviderResult[] applyResult = resolver.applyBatch(SecureContentProvider.authority, ops);
            // results of all files follow one another in the order the operations were added
            int offset = 0;

            // Example: for files with 2 and 3 attributes, results 0–1 belong to the first and 2–4
            // to the second; keySet here and entrySet in buildAttributeOperations iterate the same
            // map, so the keys line up with their operations.
            for (FileAttributes fileAttributes : batch) {

                final int size = fileAttributes.attributes.size();
                final ArrayList<String> keyList = new ArrayList<String>(fileAttributes.attributes.keySet());
                final Map<String, Boolean> resultMap = new LinkedHashMap<String, Boolean>();

                for (int i = 0; i < size; i++) {

                    String attrKey = keyList.get(i);
                    // A non-null result URI counts as success for that key.
                    Boolean result = applyResult[offset + i].uri != null;
                    resultMap.put(attrKey, result);
                }
                offset += size;

                results.add(new AttributeResult(resultMap));
            }
        }
        catch (RemoteException e) {

            // After a remote failure nothing is known per key, so each key of each file is
            // reported false.
            Log2.warn(logTag, "could not set extra doc attributes", e);

            for (FileAttributes fileAttributes : batch) {

                final Map<String, Boolean> resultMap = new LinkedHashMap<String, Boolean>();

                for (String attributeKey : fileAttributes.attributes.keySet()) {

                    resultMap.put(attributeKey, false);
                }

                results.add(new AttributeResult(resultMap));
            }
        }
        catch (OperationApplicationException e) {

            // Same all-false result when an operation in the batch fails to apply.
            Log2.warn(logTag, "could not set extra doc attributes", e);

            for (FileAttributes fileAttributes : batch) {

                final Map<String, Boolean> resultMap = new LinkedHashMap<String, Boolean>();

                for (String attributeKey : fileAttributes.attributes.keySet()) {

                    resultMap.put(attributeKey, false);
                }

                results.add(new AttributeResult(resultMap));
            }
        }

        return results;
    }

    /**
     * Each attribute becomes its own insert carrying the path, key and value, all against the same
     * attr URI; an empty map yields no operations.
     */
    public final ArrayList<ContentProviderOperation> buildAttributeOperations(@NonNull String logicalPath, @NonNull Map<String, String> attributes) {

        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(attributes.size());
        final Uri uri = attributeUriBuilder(logicalPath).build();

        for (Map.Entry<String,String> entry : attributes.entrySet()) {

            String k = entry.getKey();
            String v = entry.getValue();
            final ContentValues values = new ContentValues(3);

            values.put("file_logical_path", logicalPath);
            values.put("attr_key", k);
            values.put("attr_value", v);

            ContentProviderOperation operation = ContentProviderOperation.newInsert(uri).withValues(values).build();

            ops.add(operation);
        }

        return ops;
    }

    @NonNull
    public Map<String, Boolean> setAttributes(@NonNull String logicalPath, @NonNull Map<String, String> attributes) {

        final ContentResolver resolver = contextRef.get().getContentResolver();
        final ArrayList<ContentProviderOperation> ops = buildAttributeOperations(logicalPath, attributes);
        final Map<String, Boolean> results = new LinkedHashMap<String, Boolean>();

        try {
            final ContentProviderResult[] applyResult = resolver.applyBatch(SecureContentProvider.authority, ops);
            final int size = attributes.size();
            final ArrayList<String> keyList = new ArrayList<String>(attributes.keySet());

            for (int i = 0; i < size; i++) {

                String attrKey = keyList.get(i);
                Boolean result = applyResult[i].uri != null;
                results.put(attrKey, result);
            }
        }
        catch (RemoteException e) {

            Log2.warn(logTag, "could not set extra doc attributes", e);

            for (String attrKey : attributes.keySet()) {

                results.put(attrKey, false);
            }
        }
        catch (OperationApplicationException e) {

            Log2.warn(logTag, "could not set extra doc attributes", e);

            for (String attrKey : attributes.keySet()) {

                results.put(attrKey, false);
            }
        }

        return results;
    }

    /**
     * A move is an insert of source and destination on the movedata URI; a null URI means failure
     * and is thrown as a plain Exception.
     */
    public void moveFile(@NonNull String source, @NonNull String destination) throws Exception {

        final ContentResolver resolver = contextRef.get().getContentResolver();
        final Uri uri = moveUriBuilder().build();
        final ContentValues values = new ContentValues();

        values.put("source", source);
        values.put("destination", destination);

        if (resolver.insert(uri, values) == null) {

            throw new Exception("Unable to move the source " + source + " to destination " + destination);
        }
    }

    /**
     * Deletes through the content URI with no selection; true only if the provider reports at
     * least one deleted row.
     */
    public boolean deleteFile(@NonNull String logicalPath) {

        final Uri uri = contentUriBuilder(logicalPath).build();
        final int affected = contextRef.get().getContentResolver().delete(uri, null, null);

        return affected > 0;
    }

    /**
     * Each key becomes a condition group named after the key that holds one AttrKeyCondition on
     * a.attr_key, and update on the create_view URI then applies the built selection. An empty set
     * adds no conditions. The result is true only when the provider reports affected rows.
     */
    public boolean createView(@NonNull String viewName, @NonNull Set<String> attributeKeys) {

        final Uri uri = createViewUriBuilder(viewName).build();
        final Context context = contextRef.get();
        final ContentQuery query = new ContentQuery(context, uri);

        for (String attributeKey : attributeKeys) {

            final Condition[] conditions = new Condition[] {

                    new ContentQuery.AttrKeyCondition(attributeKey),
            };

            query.addCondition(new SelectionBuilder.ConditionGroup(attributeKey, conditions));
        }

        return query.update();
    }

    /**
     * True only when the provider reports at least one removed row for the view's URI.
     */
    public boolean deleteView(@NonNull String viewName) {

        final Uri uri = deleteViewUriBuilder(viewName).build();
        final int affected = contextRef.get().getContentResolver().delete(uri, null, null);

        return affected > 0;
    }

    /**
     * Clear all the information
     *
     */
    public void clearAll() {

        // Attribute rows are deleted before metadata rows, and neither deleted count is checked.
        final Uri attrUri = attributesUriBuilder().build();
        final Uri contentUri = metadataUriBuilder().build();
        final ContentResolver resolver = contextRef.get().getContentResolver();

        resolver.delete(attrUri, null, null);
        resolver.delete(contentUri, null, null);
    }

    /**
     * Deletes every row under the path's attr URI; the count is logged, and true means at least
     * one row was removed.
     */
    public boolean clearExtraAttributes(@NonNull String logicalPath) {

        final Uri uri = attributeUriBuilder(logicalPath).build();
        final ContentResolver resolver = contextRef.get().getContentResolver();

        int affected = resolver.delete(uri, null, null);

        Log2.debug(logTag, "clearExtraDocumentAttributes: affected = " + affected);

        return affected > 0;
    }

    @NonNull
    public FileAttributes getAttributes(@NonNull String logicalPath) {

        FileAttributes fileAttributes = new FileAttributes();
        final Uri uri = metaPathUriBuilder(logicalPath).build();
        final Cursor cursor = contextRef.get().getContentResolver().query(uri, null, null, null, null);

        if (cursor != null) {

            try {

                if (cursor.moveToFirst()) {
                    do {
                        CacheEntry entry = CursorMapper.fromCursor(cursor);
                        fileAttributes = new FileAttributes(entry);
                    } while (cursor.moveToNext());
                }
            } finally {

                cursor.close();
            }
        }

        return fileAttributes;
    }


    /**
     * Rows are keyed by their entry's logical path, so a path that appears twice keeps its first
     * row, and the LinkedHashMap keeps the cursor's order. The result is the map's values view,
     * and each FileAttributes has an empty attribute map.
     */
    public Collection<FileAttributes> listAttributes(@NonNull String logicalPath) {

        final Map<String, FileAttributes> entries = new LinkedHashMap<String, FileAttributes>();
        final Uri uri = containsLogicalUriBuilder(logicalPath).build();
        final Cursor cursor = contextRef.get().getContentResolver().query(uri, null, null, null, null);

        if (cursor != null) {

            try {

                if (cursor.moveToFirst()) {
                    do {
                        CacheEntry entry = CursorMapper.fromCursor(cursor);

                        FileAttributes fileAttributes = entries.get(entry.logicalPath);

                        if (fileAttributes == null) {

                            fileAttributes = new FileAttributes(entry);
                            entries.put(entry.logicalPath, fileAttributes);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {

                cursor.close();
            }
        }

        return entries.values();
    }
}
