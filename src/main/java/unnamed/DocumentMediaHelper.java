/*
 * Inserts a video into the open document through the engine, using a bitmap as its frame, and
 * reports whether the app runs under a work profile. For each insertion it sets the engine's cache
 * flag by comparing sizes against a 50 MiB cap (52428800 bytes). A running total of attached video
 * bytes is kept on the activity's video frame layout. The fragment, application context and
 * activity are captured once, at construction.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.UserManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.branovex.common.VideoFrameLayout;
import com.privenex.porting.PLFile;
import com.privenex.util.CMLog;

import java.io.File;
import java.util.List;

public abstract class DocumentMediaHelper {

    public final DocumentFragment fragment;

    public final Context appContext;
    public final FragmentActivity activity;

    /**
     * Passed straight to the engine insert call, and false unless a caller sets it.
     */
    public boolean keepOriginal;

    public DocumentMediaHelper(DocumentFragment fragment) {
        this.fragment = fragment;
        this.appContext = fragment.getApplicationContext();
        this.activity = fragment.getActivity();

        fragment.getDocInfo().getDocExtType();
    }

    /**
     * Returns without inserting, and logs the case, when the path is empty, the file is missing,
     * or the frame has a zero or negative dimension. The frame must be non-null, because its size
     * is read before anything checks it.
     */
    public final void attachVideoToDocument(String filePath, Bitmap frame) {
        if (TextUtils.isEmpty(filePath)) {
            CMLog.e("PhBaseMedia", "[attachVideoToDocument] filePath is empty.");
            return;
        }
        PLFile file = new PLFile(filePath);
        if (!file.existsJavaFile()) {
            CMLog.e("PhBaseMedia", "[attachVideoToDocument] " + filePath + " does not exist.");
            return;
        }

        int width = frame.getWidth();
        int height = frame.getHeight();
        if (width > 0 && height > 0) {
            // Ends false when no video frame layout is found. Otherwise it is true only if the
            // document is at least 50 MiB, the file is not found on the second check, or adding
            // the file would take the total to 50 MiB or more. Example: a 10 MiB document with a
            // 45 MiB total and a 4 MiB file gives 49 MiB, so that total is stored and the flag
            // becomes false. A 6 MiB file leaves the total unchanged and the flag true.
            boolean bSaveToCache = false;

            VideoFrameLayout videoLayout = activity.findViewById(R.ResourceIds.video_framelayout);
            if (videoLayout != null) {
                long docLength = new PLFile(fragment.getDocInfo().getOpenPath()).length();
                if (docLength < 52428800L) {
                    File dataFile = new PLFile(filePath);
                    if (dataFile.exists()) {
                        long dataLen = dataFile.length() + videoLayout.startTime;
                        if (dataLen < 52428800L) {
                            videoLayout.startTime = dataLen;
                            bSaveToCache = true;
                        }
                    }
                    bSaveToCache = !bSaveToCache;
                } else {
                    bSaveToCache = true;
                }
            }

            EvInterface.getInterface().IMediaInsert(null, frame, 0, 0, keepOriginal, filePath, bSaveToCache, false);
        } else {
            CMLog.e("PhBaseMedia", "[attachVideoToDocument] Width : " + frame.getWidth() + ", Height : " + frame.getHeight());
        }
    }

    /**
     * True when any active device admin is the profile owner or the current user is a managed
     * profile. The admin loop stops at the first profile owner. Any exception makes the result
     * false, even one thrown after an owner was found.
     */
    public final boolean isManagedProfile2() {
        boolean isProfileApp = false;
        boolean isManagedProfile;

        try {
            DevicePolicyManager dpi = (DevicePolicyManager) appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
            List<ComponentName> admins = dpi.getActiveAdmins();
            if (null != admins) {
                for (ComponentName admin : admins) {
                    String packageName = admin.getPackageName();
                    boolean isProfileOwnerApp = dpi.isProfileOwnerApp(packageName);
                    CMLog.d("PhBaseMedia", "[isManagedProfile] packageName :" + packageName + ", isProfileOwnerApp :" + isProfileOwnerApp);
                    if (isProfileOwnerApp) {
                        isProfileApp = true;
                        break;
                    }
                }
            }

            UserManager um = (UserManager) appContext.getSystemService(Context.USER_SERVICE);
            isManagedProfile = um.isManagedProfile();
            CMLog.d("PhBaseMedia", "[isManagedProfile] isManagedProfile : " + isManagedProfile);
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
            isProfileApp = false;
            isManagedProfile = false;
        }

        return isProfileApp || isManagedProfile ? true : false;
    }
}
