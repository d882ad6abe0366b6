/*
 * Adds a video to the document, either by recording a new clip through a capture intent or by
 * picking an existing one through ACTION_GET_CONTENT. launchVideoIntent sets mIsRecording and,
 * when recording, mVideoFilePath. onResult relies on those fields, so it depends on a preceding
 * launch. A recorded file's frame becomes the thumbnail for attachVideoToDocument, while a picked
 * video is checked by MIME type and passed to getVideoDataThumbnailImage.
 */
package com.privenex.document.function.insert;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.privenex.util.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhFuntionable;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.util.Utils;

public class PhInsertVideo extends PhBaseMedia implements PhFuntionable {

    private final String TAG = "PhInsertVideo";
    /**
     * Chooses the result path in onResult; it persists from the last launch.
     */
    private boolean mIsRecording;
    /**
     * Target file for a recording, read back in onResult instead of the returned intent's data.
     */
    private String mVideoFilePath;

    public PhInsertVideo(DocumentFragment fragment){
        super(fragment);
    }

    @Override
    public boolean onStart(Object... params) {
        CMLog.d(TAG, "[onStart]");
        launchVideoIntent(params);
        return true;
    }

    private void launchVideoIntent(Object... params){
        // A null params array keeps the previous mIsReplace and mIsRecording; a non-null one must
        // hold two Boolean elements.
        if(params != null ) {
            mIsReplace = (Boolean) params[0];
            mIsRecording = (Boolean) params[1];
        }

        Intent intent;
        if(mIsRecording){
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if(!isAvailableIntent(intent)) {
                ToastManager.INSTANCE.onMessage(mContext,R.string.toastpopup_cannot_video_import);
                return;
            }

            PLFile file = getFileProviderFile();
            if(null == file) {
                CMLog.e(TAG, "[launchVideoIntent] file == null.");
                return;
            }

            // 이전에 비디오 잔류 할 시 삭제.
            if(file.exists()) file.delete();
            // The path is stored before launch because onResult reads the recording from this
            // file.
            mVideoFilePath = file.getAbsolutePath();
            // A null return aborts the recording with only a log line and no toast.
            intent = convertFileToGrantedUri(intent, file);

            if(null == intent) {
                CMLog.e(TAG, "[launchVideoIntent] intent == null.");
                return;
            }

            Intent chooserIntent = Intent.createChooser(intent, null);

            // As with the gallery, a managed profile skips the chooser; results return under
            // request code 38 for recording and 37 for picking.
            Intent launchIntent = isManagedProfile() ? intent : chooserIntent;
            try{
                mBaseFragment.startActivityForResult(launchIntent, 38);
            }catch (ActivityNotFoundException e){
                CMLog.trace(e.getStackTrace());
                ToastManager.INSTANCE.onMessage(mContext,R.string.fm_err_unknown);
            }

        }else{
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            // EXTRA_LOCAL_ONLY asks the picker for content already on the device.
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.setType("video/*");

            Intent chooserIntent = Intent.createChooser(intent, null);

            Intent launchIntent = isManagedProfile() ? intent : chooserIntent;
            try{
                mBaseFragment.startActivityForResult(launchIntent, 37);
            }catch (ActivityNotFoundException e){
                CMLog.trace(e.getStackTrace());
                ToastManager.INSTANCE.onMessage(mContext,R.string.fm_err_unknown);
            }
        }
    }

    @Override
    public void onResult(Intent intent) {
        CMLog.d(TAG, "[onResult] intent : " + (intent != null ? intent.getDataString() : "null"));

        if(mIsRecording) {
            if(TextUtils.isEmpty(mVideoFilePath)) {
                CMLog.e(TAG, "[onResult] mVideoFilePath is empty.");
                return;
            }

            PLFile videoFile = new PLFile(mVideoFilePath);
            if(!videoFile.exists()) {
                CMLog.e(TAG, "[onResult] mVideoFilePath is not exist.");
                return;
            }

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // The stored path is used directly as the data source, and the extracted frame becomes
            // the video's thumbnail.
            retriever.setDataSource(mVideoFilePath);

            Bitmap bitmap = retriever.getFrameAtTime();
            if(bitmap == null) {
                CMLog.e(TAG, "[onResult] bitmap == null.");
                return;
            }

            attachVideoToDocument(mVideoFilePath, bitmap);
            // The bitmap is recycled only after attachVideoToDocument has returned, so the attach
            // must be finished with it by then.
            if(!bitmap.isRecycled()) bitmap.recycle();

        } else {
            if(intent == null) {
                CMLog.e(TAG, "[onResult] intent == null");
                return;
            }

            // Uses the same MIME fallback as the gallery: the intent type first, then
            // Utils.getMimeInfo, with "" meaning nothing could be found.
            String mimeType = intent.resolveType(mContext);
            if(TextUtils.isEmpty(mimeType)){
                CMDefine.MimeInfo mineInfo = Utils.getMimeInfo(mContext.getContentResolver(), intent.getDataString());
                mimeType = mineInfo != null ? mineInfo.mimeType : "";
            }

            if(TextUtils.isEmpty(mimeType)) {
                CMLog.e(TAG, "[onResult] mimeType is empty.");
                return;
            }

            // Types rejected by isSupportInsertVideoType get an unsupported-file toast before
            // returning.
            if(!isSupportInsertVideoType(mimeType)) {
                ToastManager.INSTANCE.onMessage(mContext,R.string.dm_file_open_err_unsupport_file);
                CMLog.e(TAG, "[onResult] " + mimeType + " is not support mimeType.");
                return;
            }
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            getVideoDataThumbnailImage(intent, extension);
        }
    }

    /**
     * Uses the configured file provider path, or the default provider path when that is empty, and
     * creates the directory if needed. It returns a not-yet-created video_capture_<millis>.mp4
     * file there, or null if the directory cannot be made.
     */
    private PLFile getFileProviderFile(){
        String path = B2BConfig.GET_UserFileProviderPath();
        if(TextUtils.isEmpty(path)){ path = CMDefine.OfficeDefaultPath.getProviderPath(); }
        PLFile tempFile = new PLFile(path);
        if (!tempFile.exists() && !tempFile.mkdirs()) {
            CMLog.e(TAG, "[getFileProviderFile] Could not create " + tempFile.toString());
            return null;
        }
        PLFile resultFile = new PLFile(tempFile, "video_capture_" + System.currentTimeMillis() + ".mp4");
        return resultFile;
    }
}
