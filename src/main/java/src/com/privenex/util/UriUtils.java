/*
 * Prepares camera/video capture targets and imports gallery images as local files. For capture,
 * getCaptureIntentFilePath checks that some activity can handle the intent, then builds a
 * timestamped file under the provider path. It wraps that file in a FileProvider URI, grants
 * access to the resolving apps and stores the URI in the intent, returning the path where the
 * capture will land. For import, getMimeTypeFromUri resolves the type, and getImagePathFromUri
 * accepts only image types and streams the picked content into a timestamped file in the UI temp
 * directory. Both flows share only the directories supplied by CMDefine.OfficeDefaultPath.
 */
package com.privenex.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.branovex.R;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import annotations.Nullable;

import annotation2.NonNull;

/**
 * Abstract with only static members, so it is used without instances.
 */
public abstract class UriUtils {
    private static final String TAG = "UriUtils";
    /** grant uri read/write permission **/
    @Nullable
    private static Intent convertFileToGrantedUri(Context context, Intent intent, PLFile file) {
        if (context == null || intent == null) {
            CMLog.e(TAG, "[convertFileToGrantedUri] context or intent == null.");
            return null;
        }

        Uri uri = null;
        try {
            // The authority is the package name plus ".fileprovider" and must match a provider
            // declared by the app; a file outside the provider's configured roots makes
            // getUriForFile throw IllegalArgumentException, which is reported by toast and ends in
            // null.
            uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", file.getFile());
        } catch (IllegalArgumentException e) {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(context, R.string.fm_err_unknown);
        }
        if (uri == null) {
            CMLog.e(TAG, "[convertFileToGrantedUri] uri == null.");
            return null;
        }

        // Flags 0 do not restrict to default-category activities, so every app that could receive
        // this capture intent is granted access, since the one the user picks is unknown until
        // launch.
        List<ResolveInfo> resInfoList = context.getPackageManager()
                .queryIntentActivities(intent, 0);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // setFlags replaces any flags already on the intent with just the write grant.
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        return intent;
    }

    /**
     * Reads the legacy DATA column for the URI's filesystem path, then prepares a timestamped file
     * in the UI temp directory; any exception, including those from the cursor, yields null.
     */
    private static String copyAbsolutePathImageToInternalStorage(Context context, Uri fileUri, String mimeType) {
        Cursor cursor = null;
        OutputStream fos = null;

        try {
            String[] colums = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(fileUri, colums, null, null, null);
            if (cursor == null) {
                CMLog.e(TAG, "[copyAbsolutePathImageToInternalStorage] cursor == null");
                return null;
            }

            String sourcePath = null;
            // A missing column makes this throw, and the generic catch below turns that into a
            // null result.
            int columnIndex = cursor.getColumnIndexOrThrow(colums[0]);
            if (columnIndex != -1) {
                // On an empty cursor the following getString throws, which the catch also converts
                // to null.
                cursor.moveToFirst();
                sourcePath = cursor.getString(columnIndex);
            }

            if (TextUtils.isEmpty(sourcePath)) {
                CMLog.e(TAG, "[copyAbsolutePathImageToInternalStorage] sourcePath is empty.");
                return null;
            }

            PLFile parentDir = new PLFile(CMDefine.OfficeDefaultPath.getUITempPath());
            if (!parentDir.exists() && !parentDir.mkdirs()) {
                CMLog.e(TAG, "[copyAbsolutePathImageToInternalStorage] " + parentDir.toString() + " can not create.");
                return null;
            }

            String fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            // Uses the same naming as the main copy path, e.g. "image/png" gives
            // "gallery_image_<millis>.png".
            PLFile file = new PLFile(parentDir, "gallery_image_"
                    + System.currentTimeMillis() + "." + fileExtension);
            String filePath = file.getAbsolutePath();

            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new PLFileOutputStream(file);

            // Nothing is copied into the new file; this path always ends in the error handling below.
            throw new NullPointerException();

        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
            return null;
        } finally {
            // Both resources are closed in one try, so a failure closing the stream skips closing
            // the cursor.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                CMLog.trace(e.getStackTrace());
            }
        }
    }

    /**
     * Streams the intent's data URI into a new temp file and returns its absolute path, or null on
     * any failure. For a "file" URI, the source must exist, be readable and lie outside the app's
     * own data directory.
     */
    private static String copyImageToInternalStorage(@NonNull Context context, @NonNull Intent intent, @NonNull String mimeType) {

        Uri uri = intent.getData();
        if (uri == null) {
            CMLog.e(TAG, "[copyImageToInternalStorage] uri == null");
            return null;
        }

        String scheme = uri.getScheme();
        if (scheme == null) {
            CMLog.e(TAG, "[copyImageToInternalStorage] scheme == null");
            return null;
        }

        InputStream inputStream = null;
        OutputStream fileOutputStream = null;
        String filePath = null;

        try {
            if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                // File URIs are opened directly, while every other scheme goes through the
                // ContentResolver.
                File originFile = new PLFile(uri.getPath());
                if (!originFile.exists()) {
                    ToastManager.INSTANCE.onMessage(context, R.string.fm_err_src_not_defined);
                    CMLog.e(TAG, "[copyImageToInternalStorage] " + originFile.toString() + " does not exist.");
                    return null;
                } else if (!originFile.canRead()) {
                    ToastManager.INSTANCE.onMessage(context, R.string.str_no_authority);
                    CMLog.e(TAG, "[copyImageToInternalStorage] " + originFile.toString() + " can not read.");
                    return null;
                }
                // Canonicalizing resolves symlinks and ".." segments, so the data-directory check
                // compares the real location rather than how the path was spelled.
                File canonicalFile = new File(originFile.getPath()).getCanonicalFile();
                if (isInAppDataDir(context, canonicalFile)) {
                    ToastManager.INSTANCE.onMessage(context, R.string.str_no_authority);
                    CMLog.e(TAG, "[copyImageToInternalStorage] " + originFile.toString() + " is in application data directory.");
                    return null;
                }
                inputStream = new FileInputStream(canonicalFile);
            } else {
                inputStream = context.getContentResolver().openInputStream(uri);
            }

            String parentPath = CMDefine.OfficeDefaultPath.getUITempPath();
            PLFile parentDir = new PLFile(parentPath);
            if (!parentDir.existsJavaFile() && !parentDir.mkdirsJavaFile()) {
                CMLog.e(TAG, "[copyImageToInternalStorage] " + parentDir.toString() + " can not create.");
                return null;
            }

            // MimeTypeMap maps the MIME type to an extension, e.g. "image/jpeg" becomes "jpg",
            // giving "gallery_image_<millis>.jpg".
            String fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            PLFile file = new PLFile(parentDir, "gallery_image_"
                    + System.currentTimeMillis() + "." + fileExtension);
            filePath = file.getAbsolutePath();

            // Removes a leftover file of the same name, logging only when a deletion actually
            // happened.
            if (file.existsJavaFile() && file.deleteJavaFile()) {
                CMLog.e(TAG, "[copyImageToInternalStorage] " + file.toString() + " deleted.");
            }

            file.createNewJavaFile();
            fileOutputStream = new FileOutputStream(file.getFile());

            int length;
            byte [] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read reports no more data.
            while ((length = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.flush();

        } catch (FileNotFoundException e) {
            CMLog.trace(e.getStackTrace());
            // From Android Q upward there is no fallback; below it, content URIs retry through the
            // legacy DATA-column path, whose result replaces filePath.
            if (Utils.isAboveQ()) {
                return null;
            }

            if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                filePath = copyAbsolutePathImageToInternalStorage(context, uri, mimeType);
            } else {
                return null;
            }

        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                CMLog.trace(e.getStackTrace());
            }
        }

        return filePath;
    }

    private static boolean isInAppDataDir(Context context, File canonicalFile) throws IOException {
        // Canonicalizing the data directory too keeps both sides of the comparison in the same
        // form.
        String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
        String path = canonicalFile.getPath();
        // Appending the separator avoids sibling prefixes: with dataDir "/d/app", "/d/app/x.jpg"
        // matches but "/d/app2/x.jpg" does not.
        return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
    }

    @Nullable
    public static String getCaptureIntentFilePath(Context context, Intent intent, boolean isImage) {
        if (!isAvailableIntent(context, intent)) {
            int resource = isImage ? R.string.toast_disable_camera : R.string.toast_disable_video_import;
            ToastManager.INSTANCE.onMessage(context, resource);
            return null;
        }

        PLFile file = getFileProviderFile(isImage);
        if (file == null || file.getFile() == null) {
            CMLog.e(TAG, "[getCaptureIntentFilePath] file == null.");
            return null;
        } else if (file.existsJavaFile()) {
            file.deleteJavaFile();
        }
        String path = file.getAbsolutePath();
        // The reassignment keeps the original intent object when it succeeds, since
        // convertFileToGrantedUri mutates and returns it; the caller launches its own intent,
        // which now carries EXTRA_OUTPUT.
        intent = convertFileToGrantedUri(context, intent, file);
        if (intent == null) {
            CMLog.e(TAG, "[getCaptureIntentFilePath] intent == null.");
            return null;
        }
        return path;
    }

    @Nullable
    private static PLFile getFileProviderFile(boolean isImage) {
        // Creates the provider directory on demand; null is returned only when it is missing and
        // cannot be made.
        String parentPath = CMDefine.OfficeDefaultPath.getProviderPath();
        PLFile parentDir = new PLFile(parentPath);
        if (!parentDir.existsJavaFile() && !parentDir.mkdirsJavaFile()) {
            CMLog.e(TAG, "[getFileProviderFile] Could not create " + parentDir.toString());
            return null;
        }
        // Produces names like "image_capture_<millis>.jpg" or "video_capture_<millis>.mp4"; the
        // millisecond timestamp is the only thing distinguishing successive captures.
        String fileName = (isImage ? "image_capture_":"video_capture_") + System.currentTimeMillis()
                + (isImage ? ".jpg" : ".mp4");
        return new PLFile(parentDir, fileName);
    }

    public static String getMimeTypeFromUri(Context context, Intent intent) {
        if (context == null || intent == null) {
            CMLog.e(TAG, "[getMimeTypeFromUri] context or intent == null");
            return null;
        }

        // resolveType uses the intent's explicit type or asks the content resolver for the data
        // URI's type.
        String mimeType = intent.resolveType(context);
        // Only when that gives null or empty is the MIME info looked up from the data string; if
        // that lookup also returns null, null is returned.
        if (TextUtils.isEmpty(mimeType)) {
            CMDefine.MimeInfo mimeInfo = Utils.getMimeInfo(context.getContentResolver(), intent.getDataString());
            if (mimeInfo != null) {
                mimeType = mimeInfo.mimeType;
            }
        }

        return mimeType;
    }

    public static String getImagePathFromUri(Context context, Intent intent, String mimeType) {
        if (context == null || intent == null) {
            CMLog.e(TAG, "[getImagePathFromUri] context or intent == null");
            return null;
        }
        else if (!mimeType.startsWith("image")) {
            CMLog.e(TAG, "[getImagePathFromUri] mimeType is not image type.");
            return null;
        }

        return copyImageToInternalStorage(context, intent, mimeType);
    }

    public static boolean isAvailableIntent(Context context, Intent intent) {
        if (context == null || intent == null)
            return false;

        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return list.size() > 0;
    }

}
