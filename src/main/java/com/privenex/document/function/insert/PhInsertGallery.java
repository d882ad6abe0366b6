/*
 * Lets the user pick an image, or sometimes a video, for the document and hands the result to the
 * shared media helpers inherited from PhBaseMedia. onStart sends either a configured custom pick
 * action or a standard picker intent through mBaseFragment. onResult later receives the returned
 * intent and routes it by MIME type. Images are copied into the UI temp directory and then passed
 * to resizeImage, and videos go to getVideoDataThumbnailImage. mIsReplace is set at launch time
 * and picks the picker title.
 */
package com.privenex.document.function.insert;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.privenex.util.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhFuntionable;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.SdkInterface;
import com.privenex.util.Utils;

import e.b.i0;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhInsertGallery extends PhBaseMedia implements PhFuntionable {

    private final String TAG = "PhInsertGallery";

    public PhInsertGallery(DocumentFragment fragment){
        super(fragment);
    }

    @Override
    public boolean onStart(Object... params) {
        CMLog.d(TAG, "[onStart]");
        // Always returns true, even when no picker could be launched; those failures are reported
        // by toast inside launchGalleryIntent instead.
        launchGalleryIntent(params);
        return true;
    }

    private void launchGalleryIntent(Object... params){
        CMLog.d(TAG, "[launchGalleryIntent]");
        // The custom gallery branch ignores params entirely, so mIsReplace keeps whatever value it
        // already had; its result comes back under request code 26.
        if(B2BConfig.USE_UserCustomGallery()){
            try{
                final String USER_GALLERY_INTENT = "com.selnenia.keystone.action.PICK_IMAGE";
                Intent intent = new Intent(USER_GALLERY_INTENT);
                mBaseFragment.startActivityForResult(intent, 26);
            }catch(ActivityNotFoundException e){
                CMLog.trace(e.getStackTrace());
                // Thrown when no installed app handles the custom action; the long toast shows the
                // action string so the missing handler is visible on screen.
                Toast.makeText(mContext, "ActivityNotFoundException \"com.selnenia.keystone.action.PICK_IMAGE\"", Toast.LENGTH_LONG).show();
            }
        }else{
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");

            // In this branch params must hold at least two Boolean elements: a shorter array
            // throws ArrayIndexOutOfBoundsException, and a null element throws
            // NullPointerException on unboxing.
            mIsReplace = (Boolean) params[0];
            final boolean IS_FROM_TOOLBAR = (Boolean) params[1];

            // A combined image and video pick is offered only when mDocExtType is 6, the call came
            // from the toolbar, it is not a replace, and USE_MediaGallery is on; every other case
            // stays a plain ACTION_PICK for images.
            if(mDocExtType == 6 && IS_FROM_TOOLBAR && !mIsReplace){
                if (B2BConfig.USE_MediaGallery()) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*,video/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/*", "video/*"});
                }
            }

            // The raw intent is checked before it is wrapped in a chooser, so the user gets a
            // toast instead of an empty chooser.
            if(!isAvailableIntent(intent)){
                ToastManager.INSTANCE.onMessage(mContext, R.string.toastpopup_cannot_picture_import);
                return;
            }

            // The same title string is used for EXTRA_TITLE and for the chooser, chosen from
            // replace versus insert.
            final int TITLE = mIsReplace ? R.string.dm_replace_image : R.string.dm_insert_image;
            String title = mContext.getString(TITLE);
            intent.putExtra(Intent.EXTRA_TITLE, title);
            Intent chooserIntent = Intent.createChooser(intent, title);

            // In a managed profile the bare intent is started without the chooser; either way the
            // result returns under request code 17.
            Intent launchIntent = isManagedProfile() ? intent : chooserIntent;
            try{
                mBaseFragment.startActivityForResult(launchIntent, 17);
            }catch (ActivityNotFoundException e){
                CMLog.trace(e.getStackTrace());
                ToastManager.INSTANCE.onMessage(mContext,R.string.fm_err_unknown);
            }
        }
    }

    @Override
    public void onResult(Intent intent) {
        CMLog.d(TAG, "[onResult] intent : " + (intent != null ? intent.getDataString() : "null"));

        // The custom gallery result never reads the intent's data. A null
        // SdkInterface.strVideoPath means an image was chosen, and resizeImage gets a null path
        // and false; otherwise the video thumbnail path runs with a null extension.
        if(B2BConfig.USE_UserCustomGallery()){

            if(SdkInterface.strVideoPath == null){
                resizeImage(null, false);
            }else{
                getVideoDataThumbnailImage(intent, null);
            }

        }else{
            if(intent == null) {
                CMLog.e(TAG, "[onResult] intent == null");
                return;
            }

            // The MIME type comes from the intent first; if that is empty, Utils.getMimeInfo is
            // asked with the data string, and a null info becomes "" so the check below stops
            // here.
            String mimeType = intent.resolveType(mContext);
            if(TextUtils.isEmpty(mimeType)) {
                CMDefine.MimeInfo mineInfo = Utils.getMimeInfo(mContext.getContentResolver(), intent.getDataString());
                mimeType = mineInfo != null ? mineInfo.mimeType : "";
            }

            if(TextUtils.isEmpty(mimeType)) {
                CMLog.e(TAG, "[onResult] mimeType is empty.");
                return;
            }

            // Video is accepted only for mDocExtType 6, matching the launch condition; for example
            // "video/mp4" gives the extension "mp4", and an unknown type gives null.
            if(mDocExtType == 6 && mimeType.startsWith("video")) {
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                getVideoDataThumbnailImage(intent, extension);
                return;
            }

            // Any other type, such as "application/pdf", is dropped after a log line, with no
            // toast.
            if(!mimeType.startsWith("image")) {
                CMLog.e(TAG, "[onResult] mimeType is not image type.");
                return;
            }

            // Returns the absolute path of a fresh temp copy, or null on any failure; only that
            // failure shows the generic error toast here.
            String filePath = copyImageToInternalStorage(intent, mimeType); // content, file, absolute path
            if(TextUtils.isEmpty(filePath)) {
                CMLog.e(TAG, "[onResult] filePath is empty.");
                ToastManager.INSTANCE.onMessage(mContext,R.string.fm_err_unknown);
                return;
            }
            resizeImage(filePath, true);
        }
    }

    /**
     * Copies the image behind the intent's data URI into a new file under the UI temp path and
     * returns its absolute path, or null if the URI or scheme is missing, the source is
     * unreadable, or an I/O error occurs.
     */
    private String copyImageToInternalStorage(@i0 Intent intent, @i0 String mimeType) {
        Uri uri = intent.getData();
        if(uri == null) {
            CMLog.e(TAG, "[copyImageToInternalStorage] uri == null");
            return null;
        }

        String scheme = uri.getScheme();
        if(scheme == null) {
            CMLog.e(TAG, "[copyImageToInternalStorage] scheme == null");
            return null;
        }

        // For content URIs with the work profile gallery option on, the decoded bitmap is also
        // stored in SdkInterface.sObject; a decode failure is only logged and the copy still goes
        // ahead.
        if(scheme.equals("content") && B2BConfig.USE_GalleryInWorkProfile()) {
            try {
                SdkInterface.sObject = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(),uri);
            } catch (IOException e) {
                CMLog.trace(e.getStackTrace());
            }
        }

        File tmpFile;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            // file URIs are checked for existence and readability, each with its own toast; every
            // other scheme is opened through the ContentResolver, which may throw
            // FileNotFoundException, handled below.
            if(scheme.equals("file")) {
                File inputFile = new PLFile(uri.getPath());
                if(!inputFile.exists()) {
                    ToastManager.INSTANCE.onMessage(mContext, R.string.fm_err_src_not_defined);
                    CMLog.e(TAG, "[copyImageToInternalStorage] " + inputFile.toString() + " does not exist.");
                    return null;
                }
                if(!inputFile.canRead()) {
                    ToastManager.INSTANCE.onMessage(mContext, R.string.str_no_authority);
                    CMLog.e(TAG, "[copyImageToInternalStorage] " + inputFile.toString() + " can not read.");
                    return null;
                }
                inputStream = new FileInputStream(inputFile);
            } else {
                inputStream = mContext.getContentResolver().openInputStream(uri);
            }

            File dir = new PLFile(CMDefine.OfficeDefaultPath.getUITempPath());
            // mkdirs runs only when the directory is missing; if it cannot be created, nothing is
            // copied.
            if(!dir.exists() && !dir.mkdirs()) {
                CMLog.e(TAG, "[copyImageToInternalStorage] " + dir.toString() + " can not create.");
                return null;
            }

            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            // The name is built from the current millisecond time and the MIME extension, so
            // "image/png" gives gallery_image_<millis>.png.
            tmpFile = new PLFile(dir, "gallery_image_" + System.currentTimeMillis() + "." + extension);
            // The path is captured before the file exists; it is returned only once the copy loop
            // finishes.
            String retString = tmpFile.getAbsolutePath();
            // Any leftover file of the same name is removed first, so createNewFile starts an
            // empty file rather than finding one already there.
            if(tmpFile.exists()) {
                tmpFile.delete();
            }

            tmpFile.createNewFile();
            outputStream = new PLFileOutputStream(tmpFile);

            // Copies in 1024-byte chunks until read returns 0 or -1.
            byte[] buffer = new byte[1024];
            int length;

            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.flush();

            return retString;

        } catch (FileNotFoundException e) {
            CMLog.trace(e.getStackTrace());

            // When Utils.isAboveQ() is false, a FileNotFoundException for a content URI falls back
            // to the MediaStore DATA column route; for any other case the result is null.
            if(!Utils.isAboveQ() && scheme.equals("content")){
                return copyAbsolutePathImageToInternalStorage(uri, mimeType); // 경로 탐색Fail일 시 예외 처리 진행.
            }else{
                return null;
            }

        }catch (IOException e) {
            CMLog.trace(e.getStackTrace());
            return null;
        }finally {
            // This cleanup runs on every exit, including the successful return, after the return
            // value has already been computed.
            try {
                if(inputStream != null) inputStream.close();
                if(outputStream != null) outputStream.close();
            } catch (Exception e1) {
                CMLog.trace(e1.getStackTrace());
            }
        }
    }

    private String copyAbsolutePathImageToInternalStorage(Uri uri, String mimeType){
        File tmpFile;
        FileOutputStream outputStream = null;
        Cursor cursor;

        try {
            final String MEDIA = MediaStore.Video.Media.DATA;
            String[] MEDIA_INFO_DATA = {MEDIA};

            // Queries only the DATA column for the picked URI; getColumnIndexOrThrow throws if
            // that column is absent, and the general catch below then returns null.
            cursor = mContext.getContentResolver().query( uri, MEDIA_INFO_DATA, null, null, null );

            if(cursor == null){
                CMLog.e(TAG, "[copyAbsolutePathImageToInternalStorage] cursor == null");
                return null;
            }

            int columnIndex = cursor.getColumnIndexOrThrow(MEDIA_INFO_DATA[0]);

            String sourcePath = "";
            if(columnIndex !=-1) {
                cursor.moveToFirst();
                sourcePath = cursor.getString(columnIndex);
            }

            if(TextUtils.isEmpty(sourcePath)){
                CMLog.e(TAG, "[copyAbsolutePathImageToInternalStorage] sourcePath is empty.");
                return null;
            }

            File dir = new PLFile(CMDefine.OfficeDefaultPath.getUITempPath());
            if(!dir.exists() && !dir.mkdirs()) {
                CMLog.e(TAG, "[copyAbsolutePathImageToInternalStorage] " + dir.toString() + " can not create.");
                return null;
            }

            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            tmpFile = new PLFile(dir, "gallery_image_" + System.currentTimeMillis() + "." + extension);

            if(tmpFile.exists()) {
                tmpFile.delete();
            }

            tmpFile.createNewFile();
            outputStream = new PLFileOutputStream(tmpFile);

        } catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            try {
                if(outputStream != null) outputStream.close();
            } catch (Exception e) {
                CMLog.trace(e.getStackTrace());
            }
        }

        return null;
    }
}
