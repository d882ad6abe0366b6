/*
 * Takes a photo with a camera app and inserts it into the document or replaces an image with it.
 * onStart reads the replace flag, builds a capture intent whose output is a fresh JPEG under the
 * file provider folder, and starts it from the fragment. The chosen path is kept in
 * mImageCapturePath so that onResult, called later, can pass that file to resizeImage. onResult
 * does not read the returned intent's data.
 */
package com.privenex.document.function.insert;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.privenex.util.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhFuntionable;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;

public class PhInsertCamera extends PhBaseMedia implements PhFuntionable {
    private final String TAG = "PhInsertCamera";

    /**
     * Set once a target file is chosen in launchCameraIntent and read in onResult; while null,
     * onResult does nothing.
     */
    private String mImageCapturePath = null;

    public PhInsertCamera(DocumentFragment baseFragment) {
        super(baseFragment);
    }

    /**
     * Returns true even when the camera could not be launched; those failures show a toast or log
     * instead.
     */
    public boolean onStart(final Object... params) {
        CMLog.d(TAG, "[onStart]");
        launchCameraIntent(params);
        return true;
    }

    public void onResult(final Intent data) {
        CMLog.d(TAG, "[onResult] intent : " + ((data != null) ? data.getDataString() : "null"));
        if (TextUtils.isEmpty(mImageCapturePath)) {
            CMLog.e(TAG, "[onResult] mImageCapturePath is empty.");
            return;
        }

        resizeImage(mImageCapturePath, true);
    }

    /**
     * Uses the user-configured provider path when set, otherwise the default one, creating the
     * folder if needed; for example time 123 gives image_capture_123.jpg. Returns null only when
     * the folder cannot be created.
     */
    private PLFile getFileProviderFile() {
        String path = B2BConfig.GET_UserFileProviderPath();
        if (TextUtils.isEmpty(path)) {
            path = CMDefine.OfficeDefaultPath.getProviderPath();
        }

        PLFile fp = new PLFile(path);
        if (!fp.exists() && !fp.mkdirs()) {
            CMLog.e(TAG, "[getFileProviderFile] Could not create " + fp.toString());
            return null;
        }

        return new PLFile(fp, "image_capture_" + System.currentTimeMillis() + ".jpg");
    }

    private void launchCameraIntent(Object... params) {
        CMLog.d(TAG, "[launchCameraIntent]");
        // When params is given, its first element must be a Boolean replace flag; otherwise
        // mIsReplace keeps its earlier value.
        if (params != null) {
            mIsReplace = (Boolean) params[0];
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (!isAvailableIntent(intent)) {
            ToastManager.INSTANCE.onMessage(mContext, R.string.toastpopup_cannot_camera);
            return;
        }

        PLFile file = getFileProviderFile();
        if (file == null) {
            CMLog.e(TAG, "[launchCameraIntent] file == null.");
            return;
        }

        // An old file with the same name is removed so the camera writes a fresh one.
        if (file.exists()) {
            file.delete();
        }

        mImageCapturePath = file.getAbsolutePath();
        intent = convertFileToGrantedUri(intent, file);
        if (intent == null) {
            CMLog.e(TAG, "[launchCameraIntent] intent == null.");
            return;
        }

        try {
            // In a managed profile the chooser wrapper is unwrapped and the capture intent is
            // started directly; the result comes back to the fragment under request code 18.
            intent = Intent.createChooser(intent, null);
            if (isManagedProfile()) {
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            mBaseFragment.startActivityForResult(intent, 18);
        } catch (ActivityNotFoundException e) {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(mContext, R.string.fm_err_unknown);
        }
    }
}
