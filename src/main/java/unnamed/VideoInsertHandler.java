/*
 * Adds a video to the open document either by recording it or by picking one. start reads the
 * keepOriginal and captureMode flags and launches a recording intent with request code 38 or a
 * picker with code 37. For recording, it stores the chosen output path in mVideoFilePath. onIntent
 * then either uses that stored path or checks the picked item's MIME type and copies it into the
 * UI temp folder. In both cases it takes a frame as a thumbnail and passes the path and bitmap to
 * attachVideoToDocument, so the fields set by start must still hold when onIntent runs.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex.R;
import com.privenex.porting.PLFile;
import com.privenex.util.CMLog;
import com.privenex.util.UriUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class VideoInsertHandler extends DocumentMediaHelper implements IntentCallback {

    /**
     * Set by start from its second argument, and decides which branch onIntent takes.
     */
    public boolean captureMode;
    /**
     * Output path chosen in start for a recording, read back only in capture mode.
     */
    public String mVideoFilePath;

    public VideoInsertHandler(EvBaseViewerFragment fragment) {
        super(fragment);
    }

    @Override
    public final void onIntent(Intent data) {
        CMLog.d("PhInsertVideo", "[onResult] intent : " + (data != null ? data.getDataString() : "null"));
        // Capture mode ignores the returned intent and reads the file at the path start chose, so
        // data may be null here.
        if (this.captureMode) {
            if (TextUtils.isEmpty(this.mVideoFilePath)) {
                CMLog.e("PhInsertVideo", "[onResult] mVideoFilePath is empty.");
                return;
            }
            // An empty path or a missing file ends the flow after logging, and nothing is
            // inserted.
            if (!new PLFile(this.mVideoFilePath).existsJavaFile()) {
                CMLog.e("PhInsertVideo", "[onResult] mVideoFilePath is not exist.");
                return;
            }
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(this.mVideoFilePath);
            Bitmap frame = mediaMetadataRetriever.getFrameAtTime();
            // The frame is copied into a mutable ARGB_8888 bitmap, and a null frame or failed copy
            // stops the insert.
            Bitmap bitmap = frame != null ? frame.copy(Bitmap.Config.ARGB_8888, true) : null;
            if (bitmap == null) {
                CMLog.e("PhInsertVideo", "[onResult] bitmap == null.");
                return;
            }
            attachVideoToDocument(this.mVideoFilePath, bitmap);
            // The copy is recycled only if it is still live after attachVideoToDocument, which
            // releases its pixel memory.
            if (bitmap.isRecycled()) {
                return;
            }
            bitmap.recycle();
            return;
        }
        if (data == null) {
            CMLog.e("PhInsertVideo", "[onResult] intent == null");
            return;
        }
        // resolveType asks the intent's content for its type. If that is empty, the MIME info is
        // looked up from the data string instead.
        String mimeType = data.resolveType(this.appContext);
        if (TextUtils.isEmpty(mimeType)) {
            CMDefine.MimeInfo mimeInfo = Utils.getMimeInfo(this.appContext.getContentResolver(), data.getDataString());
            if (mimeInfo != null) {
                mimeType = mimeInfo.mimeType;
            }
        }
        if (TextUtils.isEmpty(mimeType)) {
            CMLog.e("PhInsertVideo", "[onResult] mimeType is empty.");
            return;
        }
        // Types are accepted by suffix only. "video/mp4" passes by ending in "mp4" and
        // "video/x-msvideo" by "x-msvideo", while "video/webm" matches none and shows the
        // unsupported-file toast.
        if (mimeType == null || (!mimeType.endsWith("avi") && !mimeType.endsWith("x-msvideo") && !mimeType.endsWith("vnd.dlna.mpeg-tts") && !mimeType.endsWith("ts") && !mimeType.endsWith("mts") && !mimeType.endsWith("m2ts") && !mimeType.endsWith("mp4v") && !mimeType.endsWith("mp4") && !mimeType.endsWith("3gp2") && !mimeType.endsWith("3gpp2") && !mimeType.endsWith("3gp") && !mimeType.endsWith("3gpp") && !mimeType.endsWith("mp2ts") && !mimeType.endsWith("x-matroska") && !mimeType.endsWith("x-ms-wmv") && !mimeType.endsWith("x-ms-wvx") && !mimeType.endsWith("m2t") && !mimeType.endsWith("3g2") && !mimeType.endsWith("tts") && !mimeType.endsWith("wmx") && !mimeType.endsWith("mkv") && !mimeType.endsWith("wmv") && !mimeType.endsWith("avi"))) {
            ToastManager.INSTANCE.onMessage(this.appContext, R.string.dm_file_open_err_unsupport_file);
            CMLog.e("PhInsertVideo", "[onResult] " + mimeType + " is not support mimeType.");
            return;
        }
        // The extension names the temp copy, so "video/mp4" gives "mp4".
        String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        Uri videoUri = data.getData();
        // Stays null unless the copy completes. Every failure below leaves it null and ends in the
        // unknown-error toast after this block.
        String videoFilePath = null;
        // Copy the picked video into the UI temp folder
        if (videoUri == null) {
            CMLog.e("PhBaseMedia", "[copyVideoToInternalStorage] uri == null");
        } else {
            String scheme = videoUri.getScheme();
            if (scheme == null) {
                CMLog.e("PhBaseMedia", "[copyVideoToInternalStorage] scheme == null");
            } else {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    boolean sourceReadable = true;
                    // A file URI is checked on disk first, so a missing or unreadable source gets
                    // its own toast before the general error. Any other scheme, such as content,
                    // is opened through the content resolver.
                    if (scheme.equals("file")) {
                        File file = new PLFile(videoUri.getPath());
                        if (!file.exists()) {
                            ToastManager.INSTANCE.onMessage(this.appContext, R.string.fm_err_src_not_defined);
                            CMLog.e("PhBaseMedia", "[copyVideoToInternalStorage] " + file.toString() + " does not exist.");
                            sourceReadable = false;
                        } else if (!file.canRead()) {
                            ToastManager.INSTANCE.onMessage(this.appContext, R.string.str_no_authority);
                            CMLog.e("PhBaseMedia", "[copyVideoToInternalStorage] " + file.toString() + " can not read.");
                            sourceReadable = false;
                        } else {
                            inputStream = new FileInputStream(file);
                        }
                    } else {
                        inputStream = this.appContext.getContentResolver().openInputStream(videoUri);
                    }
                    if (sourceReadable) {
                        // The temp folder is created on demand. If it neither exists nor can be
                        // made, the copy is skipped.
                        PLFile tempDir = new PLFile(CMDefine.OfficeDefaultPath.getUITempPath());
                        if (!tempDir.existsJavaFile() && !tempDir.mkdirsJavaFile()) {
                            CMLog.e("PhBaseMedia", "[copyVideoToInternalStorage] " + tempDir.toString() + " can not create.");
                        } else {
                            // The current time in milliseconds keeps names apart between picks,
                            // giving names like gallery_video_<millis>.mp4.
                            PLFile targetFile = new PLFile(tempDir, "gallery_video_" + System.currentTimeMillis() + "." + extensionFromMimeType);
                            String absolutePath = targetFile.getAbsolutePath();
                            // A leftover file with the same name is deleted, so the copy starts
                            // from an empty file.
                            if (targetFile.existsJavaFile()) {
                                targetFile.deleteJavaFile();
                            }
                            targetFile.createNewJavaFile();
                            fileOutputStream = new FileOutputStream(targetFile.getFile());
                            // Copies in 1024-byte chunks until read returns -1. For example, a
                            // 2500-byte video is written as 1024, 1024 and 452 bytes.
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                            fileOutputStream.flush();
                            // The path is set only after the final flush, so an exception during
                            // the copy leaves it null.
                            videoFilePath = absolutePath;
                        }
                    }
                } catch (IOException e) {
                    // The exception is only traced. With videoFilePath still null, the check after
                    // this block reports the failure to the user.
                    CMLog.trace(e.getStackTrace());
                } finally {
                    // Both streams are closed whether or not the copy succeeded. A failure while
                    // closing is traced and does not change the result.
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
            }
        }
        if (TextUtils.isEmpty(videoFilePath)) {
            CMLog.e("PhBaseMedia", "[getVideoDataThumbnailImage] filePath is empty.");
            ToastManager.INSTANCE.onMessage(this.appContext, R.string.fm_err_unknown);
            return;
        }
        MediaMetadataRetriever mediaMetadataRetriever2 = new MediaMetadataRetriever();
        // The copied file gets the same thumbnail handling as a recording: a mutable frame copy,
        // attachment, then recycling.
        mediaMetadataRetriever2.setDataSource(videoFilePath);
        Bitmap frame2 = mediaMetadataRetriever2.getFrameAtTime();
        Bitmap bitmap2 = frame2 != null ? frame2.copy(Bitmap.Config.ARGB_8888, true) : null;
        if (bitmap2 == null) {
            CMLog.e("PhBaseMedia", "[getVideoDataThumbnailImage] bitmap == null.");
            return;
        }
        attachVideoToDocument(videoFilePath, bitmap2);
        if (bitmap2.isRecycled()) {
            return;
        }
        bitmap2.recycle();
    }

    /**
     * Launches the recorder or picker. Any handler result is delivered to onIntent elsewhere.
     */
    public final void start(Object... args) {
        CMLog.d("PhInsertVideo", "[onStart]");
        // When given, args must hold two Booleans, keepOriginal then captureMode. Fewer elements
        // throw ArrayIndexOutOfBoundsException and a null element throws NullPointerException.
        // With null args the earlier flag values stay.
        if (args != null) {
            this.keepOriginal = ((Boolean) args[0]).booleanValue();
            this.captureMode = ((Boolean) args[1]).booleanValue();
        }
        if (this.captureMode) {
            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
            // The returned path is kept for onIntent. If it is empty, nothing is launched.
            String captureIntentFilePath = UriUtils.getCaptureIntentFilePath(this.appContext, intent, false);
            this.mVideoFilePath = captureIntentFilePath;
            if (TextUtils.isEmpty(captureIntentFilePath)) {
                CMLog.e("PhInsertVideo", "[launchVideoIntent] mVideoFilePath is empty.");
                return;
            }
            String string = this.appContext.getResources().getString(R.string.dm_recording_video);
            intent.putExtra("android.intent.extra.TITLE", string);
            Intent intentCreateChooser = Intent.createChooser(intent, string);
            // The chooser wraps the intent unless isManagedProfile2() is true, in which case the
            // bare intent is launched.
            if (!isManagedProfile2()) {
                intent = intentCreateChooser;
            }
            try {
                this.fragment.startActivityForResult(intent, 38);
                return;
            } catch (ActivityNotFoundException e) {
                CMLog.trace(e.getStackTrace());
                ToastManager.INSTANCE.onMessage(this.appContext, R.string.fm_err_unknown);
                return;
            }
        }
        Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
        if (Utils.isPhotoPickerAvailable()) {
            intent2 = new Intent("android.provider.action.PICK_IMAGES");
        }
        // Asks handlers for content already on the device.
        intent2.putExtra("android.intent.extra.LOCAL_ONLY", true);
        intent2.setType("video/*");
        Intent intentCreateChooser2 = Intent.createChooser(intent2, null);
        if (!isManagedProfile2()) {
            intent2 = intentCreateChooser2;
        }
        try {
            // Code 37 identifies a pick and 38 a recording. If no app can handle the intent, an
            // unknown-error toast is shown instead.
            this.fragment.startActivityForResult(intent2, 37);
        } catch (ActivityNotFoundException e2) {
            CMLog.trace(e2.getStackTrace());
            ToastManager.INSTANCE.onMessage(this.appContext, R.string.fm_err_unknown);
        }
    }
}
