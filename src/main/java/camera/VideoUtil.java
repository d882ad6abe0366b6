package camera;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.camera.core.Logger;

import androidx.core.util.Preconditions;

/**
 * A utility class for dealing with video
 */
public final class VideoUtil {

    /** Tag */
    public static final String TAG = "VideoUtil";

    /**
     * Attempts to find the absolute file path in the file system of the given content Uri.
     *
     * @return the absolute path of the file, or an empty string if not able to find the absolute path
     */
    public static String getAbsolutePath(ContentResolver contentResolver, Uri contentUri) {
        // Stays empty on any runtime failure, such as a missing column or a Uri the resolver
        // cannot query, so callers must check for an empty string.
        String result = "";
        Cursor cursor = null;
        try {
            // Try getting absolute path of the content Uri.
            String filePathColumn = MediaStore.Video.Media.DATA;
            cursor = contentResolver.query(
                    contentUri, new String[] {filePathColumn}, null, null, null);
            cursor = Preconditions.checkNotNull(cursor);
            int fileIndex = cursor.getColumnIndexOrThrow(filePathColumn);
            // The result of moveToFirst is ignored; on an empty cursor getString throws, and the
            // catch below turns that into an empty result.
            cursor.moveToFirst();
            result = cursor.getString(fileIndex);
        } catch (RuntimeException e) {
            Logger.w(
                    TAG,
                    String.format(
                            "Failed in getting absolute path for Uri %s with Exception %s",
                            contentUri.toString(),
                            e.toString()));
        } finally {
            // Runs on both success and failure; the cursor is still null only when the query call
            // itself threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
