package com.jalvidor.email.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.ParcelFileDescriptor;

import annotation.NonNull2;
import annotation.Nullable2;

import app.archive.AttachmentStorageProvider;
import app.archive.AttachmentUtils;
import cursor.ClassificationHeaders;
import app.dbkey.SqlDatabase;
import app.di4.AppComponent;
import app.logging11.Logger2;
import mime.MimeTypeHelper;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.provider.NoMainThreadContentProvider;
import com.jalvidor.emailcommon.utility.AttachmentStorage;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * ContentProvider that serves attachment content.
 */
public class AttachmentProvider extends NoMainThreadContentProvider {

    public static final String attachmentCacheDir = LogTag.getLogTag() + "/EmailAttProvider";
    public AttachmentStorageProvider storageHolder;

    @Override
    public boolean onCreate() {
        super.onCreate();
        // Deleting temp files touches disk, so it runs on a background executor instead of
        // blocking provider creation.
        AppComponent.get().backgroundExecutor().execute(1, this::clearTempFiles);
        storageHolder = AppComponent.get().emailComponent().attachmentStorageProvider();
        return true;
    }

    @Override
    @Nullable2
    public SqlDatabase getDatabase() {
        return null;
    }

    /**
     * This provider is read-only: updates, inserts and deletes change nothing and report zero rows
     * or null.
     */
    @Override
    public int update(@NonNull2 Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(@NonNull2 Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull2 Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * @param uri The uri of a particular attachment.
     * @return The mime type of the requested attachment.
     */
    @Override
    public String getType(@NonNull2 Uri uri) {
        // Lookups run under this provider's identity rather than the caller's; the finally block
        // restores the caller's identity so the binder thread does not keep it.
        long identityToken = Binder.clearCallingIdentity();
        try {
            // The uri needs at least three path segments: index 1 is the numeric source id and
            // index 2 the type. Fewer segments or a non-numeric id throw.
            final List<String> segments = uri.getPathSegments();
            final String rawId = segments.get(1);
            final String type = segments.get(2);
            // Thumbnails are always PNG, so no database lookup is needed.
            if ("THUMBNAIL".equals(type)) {
                return "image/png";
            }
            final AWDbFile attachment = AWDbFile.findBySourceId(getContext(), Long.parseLong(rawId));
            if (attachment == null) {
                return null;
            }
            final String contentType = attachment.mimeType;
            final String location = attachment.fileName;
            final String mimeType = AttachmentUtils.resolveMimeType(location, contentType);
            return mimeType;
        } finally {
            Binder.restoreCallingIdentity(identityToken);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(@NonNull2 Uri uri, @NonNull2 String mode) throws FileNotFoundException {
        long identityToken = Binder.clearCallingIdentity();
        try {
            AttachmentStorage st = storageHolder.getStorage();
            // No storage is reported as FileNotFoundException, the only checked exception openFile
            // may throw.
            if (st == null) {
                throw new FileNotFoundException("Exception finding attachment file.");
            }
            return st.openFileDescriptor2(uri, mode);
        } finally {
            Binder.restoreCallingIdentity(identityToken);
        }
    }

    /**
     * Returns a cursor with a single row describing the attachment identified by the uri.
     * As per the contract with the superclass, we only look at the projection. Sort order,
     * selection, and selection args are ignored.
     *
     * @param projection The list of columns to put into the cursor. If
     *                   {@code null} the id, data and display name columns are included.
     * @return A cursor containing a row for the attachment or null if the attachment
     *         could not be found.
     */
    @Override
    public Cursor query(@NonNull2 Uri uri, String[] projection, String ignored1, String[] ignored2, String ignored3) {
        enforceNotOnMainThread();

        long identityToken = Binder.clearCallingIdentity();

        try {
            if (projection == null) {
                projection = new String[]{"_id", "_data", "_display_name"};
            }
            // As in getType, at least three segments are required and the second must parse as a
            // long.
            List<String> pathSegments = uri.getPathSegments();
            String uriAuthority = pathSegments.get(0);
            String id = pathSegments.get(1);
            String srcUri = pathSegments.get(2);

            final AWDbFile attachment = AWDbFile.findBySourceId(getContext(), Long.parseLong(id));
            if (attachment == null) {
                return null;
            }

            final String name = attachment.fileName;
            // Sizes above Integer.MAX_VALUE wrap when cast to int.
            final int size = (int) attachment.size;
            final String data = attachment.contentUri;

            MatrixCursor c = new ClassificationHeaders(projection);
            Object[] row = new Object[projection.length];
            // Unrecognised projection columns stay null in the row.
            for (int i = 0, projectionSize = projection.length; i < projectionSize; i++) {
                String column = projection[i];
                if ("_id".equals(column)) {
                    row[i] = id;
                } else if ("_data".equals(column)) {
                    row[i] = data;
                } else if ("_display_name".equals(column)) {
                    row[i] = name;
                } else if ("_size".equals(column)) {
                    row[i] = size;
                }
            }
            c.addRow(row);
            return c;
        } finally {
            Binder.restoreCallingIdentity(identityToken);
        }
    }

    /**
     * Shutdown and do any cleanup necessary
     */
    @Override
    public void shutdown() {
    }

    /**
     * Delete the temporary cached attachment files, as well as any temporary images created from them.
     */
    public final void clearTempFiles() {
        File cacheDir = getContext().getCacheDir();
        FileFilter fileFilter = pathname -> {
            String name = pathname.getName();
            // Matches files ending in ".tmp" or starting with "thmb_", for example "a1.tmp" or
            // "thmb_42.png".
            return name.endsWith(".tmp") || name.startsWith("thmb_");
        };
        File[] unusedFiles = cacheDir.listFiles(fileFilter);
        // listFiles returns null when the cache directory is missing or unreadable.
        if (unusedFiles == null) {
            return;
        }
        // A failed delete is ignored; a matching file that remains is tried again by the next
        // cleanup.
        for (File file : unusedFiles) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * Tries to return a bitmap for the given image type
     *
     * @return The bitmap or null if none could be found
     */
    public static Bitmap decodeBitmapForType(String mimeType, InputStream inputStream) {
        if (MimeTypeHelper.isMimeTypeMatch(mimeType, "image/*")) {
            return decodeBitmap(inputStream);
        }
        return null;
    }

    /**
     * Try to create a bitmap from the image input stream
     *
     * @param inputStream The image input stream
     * @return The bitmap or null if there was an error decoding the stream to a bitmap
     */
    public static Bitmap decodeBitmap(InputStream inputStream) {
        // decodeStream returns null for data it cannot decode.
        try {
            return BitmapFactory.decodeStream(inputStream);
        } catch (OutOfMemoryError | Exception e) {
            Logger2.errorWithThrowable(attachmentCacheDir, e, "createImageThumbnail failed with %s", e.getMessage());
        }
        return null;
    }
}
