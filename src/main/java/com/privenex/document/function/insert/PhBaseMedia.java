/*
 * Inserts captured or picked media into the open document. Subclasses set mIsReplace first. Images
 * then go through resizeImage to InsertAPI. Videos go through getVideoDataThumbnailImage, which
 * gets a local file path and a thumbnail bitmap, either from SdkInterface statics or by copying
 * into the UI temp folder and reading a frame. It hands both to attachVideoToDocument for the
 * engine's media insert. Helpers check whether an intent can be resolved, wrap a file in a
 * FileProvider URI granted to each matching activity, and detect a managed profile.
 */
package com.privenex.document.function.insert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.UserManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.privenex.util.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.DlgFactory;
import com.privenex.branovex6.common.VideoFrameLayout;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.SdkInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PhBaseMedia {
    private final String TAG = "PhBaseMedia";

    public DocumentFragment mBaseFragment;
    public Context mContext;
    public Activity mBaseActivity;

    /**
     * Read once in the constructor from the fragment's document info, so later changes to the
     * document's type are not reflected here.
     */
    public int mDocExtType;
    /**
     * Chooses replace over insert in both resizeImage and attachVideoToDocument; it starts false
     * and is set by a subclass, such as the camera flow, before a result arrives.
     */
    public boolean mIsReplace;
    @Deprecated
    private AlertDialog mProgressDialog = null;

    /**
     * All later calls use the context, activity and document type cached here, so the fragment
     * must already have an activity and document info when this runs.
     */
    public PhBaseMedia(DocumentFragment baseFragment) {
        mBaseFragment = baseFragment;
        mContext = mBaseFragment.getApplicationContext();
        mBaseActivity = mBaseFragment.getActivity();
        mDocExtType = baseFragment.getDocInfo().getDocExtType();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 1. Insert API
    public void resizeImage(String strImageFullPath, Boolean update) {
        // With mIsReplace true the image at the path replaces the current one; otherwise it is
        // inserted as new, and update is passed through unchanged either way.
        if (mIsReplace) {
            InsertAPI.getInstance().replaceImgPath(mContext, strImageFullPath, update);
        } else {
            InsertAPI.getInstance().insertImgPath(mContext, strImageFullPath, update);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 2. File Download API
    @Deprecated
    public void showDialog(boolean canCancel) {
        // Built with the activity rather than the application context, since a dialog needs a
        // window; the field keeps it so the key listener below can dismiss it.
        mProgressDialog = DlgFactory.getInstance().createDownloadProgressDlg(mBaseActivity, canCancel);
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Center and search keys are consumed so they do nothing, back closes the dialog,
                // and every other key falls through to default handling.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_SEARCH:
                        return true;

                    case KeyEvent.KEYCODE_BACK:
                        mProgressDialog.dismiss();
                        return true;

                    default:
                        return false;
                }
            }
        });
        // Touches outside the dialog do not close it, so the back key in the listener above is the
        // user's way to close it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    public void onFinalize() {

    }

    ///////////////////////////////////////////////////////////////////////////
    // 3. Availability API
    public boolean isAvailableIntent(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, the ones
        // an implicit start could launch; an empty list means starting the intent would find no
        // handler.
        PackageManager packageMgr = mContext.getPackageManager();
        List<ResolveInfo> intentList = packageMgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (intentList.size() > 0);
    }

    public Intent convertFileToGrantedUri(Intent recvIntent, PLFile recvFile) {
        Uri grantedUri = null;
        try {
            // The authority is the package name plus ".fileprovider"; FileProvider throws
            // IllegalArgumentException for a file outside its configured paths, which here shows a
            // toast and leads to a null return.
            grantedUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", recvFile);
        } catch (IllegalArgumentException e) {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(mContext, R.string.fm_err_unknown);
        }

        if (grantedUri == null) {
            CMLog.e(TAG, "[convertFileToGrantedUri] uri == null.");
            return null;
        }

        PackageManager packageManager = mContext.getPackageManager();
        // Every activity that can handle the intent gets read and write access to the URI, since
        // the chooser may hand the intent to any of them.
        List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(recvIntent, 0);
        for (ResolveInfo resInfo : resInfoList) {
            mContext.grantUriPermission(resInfo.activityInfo.packageName, grantedUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // EXTRA_OUTPUT tells a capture app where to write its result; setFlags then replaces any
        // flags already on the intent with only the write grant.
        recvIntent.putExtra(MediaStore.EXTRA_OUTPUT, grantedUri);
        recvIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        return recvIntent;
    }

    /**
     * Returns true when any active admin is a profile owner or when the current user is a managed
     * profile; if any call throws, both are reset and false is returned. The loop stops at the
     * first profile-owner admin.
     */
    @SuppressLint("NewApi")
    public boolean isManagedProfile() {
        boolean isProfileOwner = false;
        boolean isManagedProfile = false;

        try {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
            UserManager mUserManager;

            // getActiveAdmins returns null when no admin is active, in which case isProfileOwner
            // stays false and only the user check decides.
            final List<ComponentName> activeAdmins = devicePolicyManager.getActiveAdmins();
            if (activeAdmins != null) {
                for (ComponentName admin : activeAdmins) {
                    String adminPackage = admin.getPackageName();
                    isProfileOwner = devicePolicyManager.isProfileOwnerApp(adminPackage);
                    CMLog.d(TAG, "[isManagedProfile] packageName :" + adminPackage + ", isProfileOwnerApp :" + isProfileOwner);

                    if (isProfileOwner) {
                        break;
                    }
                }
            }

            mUserManager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
            isManagedProfile = mUserManager.isManagedProfile();
            CMLog.d(TAG, "[isManagedProfile] isManagedProfile : " + isManagedProfile);
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
            isProfileOwner = false;
            isManagedProfile = false;
        }

        return (isProfileOwner || isManagedProfile);
    }

    /**
     * With the custom gallery option, the path and thumbnail both come from static fields in
     * SdkInterface; otherwise the intent's URI is copied into the UI temp folder and a frame is
     * read from the copy. videoIntentPath becomes the copy's file extension.
     */
    public void getVideoDataThumbnailImage(Intent data, String videoIntentPath) {
        String videofilePath;
        if (B2BConfig.USE_UserCustomGallery()) {
            videofilePath = SdkInterface.strVideoPath;
        } else {
            videofilePath = copyVideoToInternalStorage(data, videoIntentPath);
        }

        // An empty path covers both an unset static path and any failure inside the copy, which
        // returns null.
        if (TextUtils.isEmpty(videofilePath)) {
            CMLog.e(TAG, "[getVideoDataThumbnailImage] filePath is empty.");
            ToastManager.INSTANCE.onMessage(mContext, R.string.fm_err_unknown);
            return;
        }

        Bitmap bitmapThumb;
        if (B2BConfig.USE_UserCustomGallery()) {
            bitmapThumb = (Bitmap) SdkInterface.sObject;
            // Clearing the static field consumes the bitmap, so a later call cannot pick up one
            // that is recycled below.
            SdkInterface.sObject = null;
        } else {
            MediaMetadataRetriever mediaMetaDataRetriever = new MediaMetadataRetriever();
            mediaMetaDataRetriever.setDataSource(videofilePath);
            // getFrameAtTime with no time argument picks a representative frame and may return
            // null when none can be decoded, which the check below handles.
            bitmapThumb = mediaMetaDataRetriever.getFrameAtTime();
        }

        if (bitmapThumb == null) {
            CMLog.e(TAG, "[getVideoDataThumbnailImage] bitmap == null.");
            return;
        }

        attachVideoToDocument(videofilePath, bitmapThumb);
        // The thumbnail is recycled once the insert call returns; the isRecycled check avoids
        // recycling it twice.
        if (!bitmapThumb.isRecycled()) {
            bitmapThumb.recycle();
        }
    }

    /**
     * Returns the copy's absolute path, or null for a missing URI or scheme, a missing or
     * unreadable file URI, a temp folder that cannot be created, or any IOException. File URIs are
     * read directly after those checks; other schemes such as content go through the
     * ContentResolver.
     */
    private String copyVideoToInternalStorage(@NonNull Intent data, @NonNull String intentType) {
        Uri videoUri = data.getData();
        if (videoUri == null) {
            CMLog.e(TAG, "[copyVideoToInternalStorage] uri == null");
            return null;
        }

        String scheme = videoUri.getScheme();
        if (scheme == null) {
            CMLog.e(TAG, "[copyVideoToInternalStorage] scheme == null");
            return null;
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                PLFile tempFile = new PLFile(videoUri.getPath());
                if (!tempFile.exists()) {
                    ToastManager.INSTANCE.onMessage(mContext, R.string.fm_err_src_not_defined);
                    CMLog.e(TAG, "[copyVideoToInternalStorage] " + tempFile.toString() + " does not exist.");
                    return null;
                } else if (!tempFile.canRead()) {
                    ToastManager.INSTANCE.onMessage(mContext, R.string.str_no_authority);
                    CMLog.e(TAG, "[copyVideoToInternalStorage] " + tempFile.toString() + " can not read.");
                    return null;
                }
                in = new FileInputStream(tempFile);
            } else {
                in = mContext.getContentResolver().openInputStream(videoUri);
            }

            PLFile uiTempPath = new PLFile(CMDefine.OfficeDefaultPath.getUITempPath());
            if (!uiTempPath.exists() && !uiTempPath.mkdirs()) {
                CMLog.e(TAG, "[copyVideoToInternalStorage] " + uiTempPath.toString() + " can not create.");
                return null;
            }

            // The timestamp keeps names apart between picks; for example intentType "mp4" at time
            // 123 gives gallery_video_123.mp4.
            String internalPath = "gallery_video_" + System.currentTimeMillis() + "." + intentType;

            PLFile uiTempFile = new PLFile(uiTempPath, internalPath);

            internalPath = uiTempFile.getAbsolutePath();
            // Any file with the same name is removed so the copy starts from an empty file.
            if (uiTempFile.exists())
                uiTempFile.delete();

            uiTempFile.createNewFile();

            out = new PLFileOutputStream(uiTempFile);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream; the loop also stops on a read of zero bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
            try {
                in.close();
                out.close();
            } catch (Exception e) {
                CMLog.trace(e.getStackTrace());
            }

            return internalPath;

        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                CMLog.trace(e.getStackTrace());
            }
        }
        return null;
    }

    /**
     * Matches by suffix, so both MIME types such as "video/mp4" and bare extensions such as "mp4"
     * pass, while "video/quicktime" returns false. Suffix matching also means "ts" accepts any
     * value ending in ts, such as "mts" or "m2ts".
     */
    public boolean isSupportInsertVideoType(String videoType) {
        if (videoType == null) return false;

        if (videoType.endsWith("avi")) return true;
        if (videoType.endsWith("x-msvideo")) return true;
        if (videoType.endsWith("vnd.dlna.mpeg-tts")) return true;
        if (videoType.endsWith("ts")) return true;
        if (videoType.endsWith("mts")) return true;
        if (videoType.endsWith("m2ts")) return true;
        if (videoType.endsWith("mp4v")) return true;
        if (videoType.endsWith("mp4")) return true;
        if (videoType.endsWith("3gp2")) return true;
        if (videoType.endsWith("3gpp2")) return true;
        if (videoType.endsWith("3gp")) return true;
        if (videoType.endsWith("3gpp")) return true;
        if (videoType.endsWith("mp2ts")) return true;
        if (videoType.endsWith("x-matroska")) return true;
        if (videoType.endsWith("x-ms-wmv")) return true;
        if (videoType.endsWith("x-ms-wvx")) return true;
        if (videoType.endsWith("m2t")) return true;
        if (videoType.endsWith("3g2")) return true;
        if (videoType.endsWith("tts")) return true;
        if (videoType.endsWith("wmx")) return true;
        if (videoType.endsWith("mkv")) return true;
        if (videoType.endsWith("wmv")) return true;
        if (videoType.endsWith("avi")) return true;

        return false;
    }

    /**
     * Passes the open document's file size in bytes and the video path to the activity's video
     * frame layout, which decides linked video support; returns false when that layout is not in
     * the activity.
     */
    private boolean isSupportLinkedVideo(String strPath) {
        PLFile file = null;
        VideoFrameLayout itemLayout = (VideoFrameLayout) mBaseActivity.findViewById(R.id.video_framelayout);

        if (itemLayout != null) {
            file = new PLFile(mBaseFragment.getDocInfo().getOpenPath());
            return itemLayout.supportLinkedVideo(file.length(), strPath);
        }

        return false;
    }

    /**
     * Rejects an empty path, a missing file, or a bitmap with zero width or height, logging each
     * case, then passes the thumbnail, replace flag, path and link support flag to the engine's
     * media insert.
     */
    public void attachVideoToDocument(String filePath, Bitmap bitmap) {
        if (TextUtils.isEmpty(filePath)) {
            CMLog.e(TAG, "[attachVideoToDocument] filePath is empty.");
            return;
        }

        File file = new PLFile(filePath);
        if (!file.exists()) {
            CMLog.e(TAG, "[attachVideoToDocument] " + filePath + " does not exist.");
            return;
        }

        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            CMLog.e(TAG, "[attachVideoToDocument] Width : " + bitmap.getWidth() + ", Height : " + bitmap.getHeight());
            return;
        }

        boolean isSupportlinkVideo = isSupportLinkedVideo(filePath);

        EvInterface.getInterface().IMediaInsert(null, bitmap, 0, 0, mIsReplace, filePath, isSupportlinkVideo, false);
    }
}
