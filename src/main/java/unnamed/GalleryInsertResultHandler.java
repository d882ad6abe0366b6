/*
 * Handles the result intent of a gallery pick: it resolves the picked item's MIME type and then
 * its file path from the intent, and asks the shared engine to insert that image. Each failed step
 * logs and returns; only an empty path also shows a toast. When the configuration flag checked at
 * the end is set, the fragment is then sent a surface-background-changed event.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.privenex.common.toast.ToastManager;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;
import com.privenex.util.UriUtils;

public final class GalleryInsertResultHandler extends DocumentMediaHelper implements IntentCallback {

    public GalleryInsertResultHandler(EvBaseViewerFragment fragment) {
        super(fragment);
    }

    @Override
    public final void onIntent(@Nullable Intent intent) {
        // This log runs before the null check, so the ternary keeps getDataString from being
        // called on a null intent.
        CMLog.d("PhInsertGallery", "[onResult] intent : " + (intent != null ? intent.getDataString() : "null"));

        if (intent == null) {
            CMLog.e("PhInsertGallery", "[onResult] intent == null");
            return;
        }

        Context context = this.appContext;
        String mimeType = UriUtils.getMimeTypeFromUri(
                context, intent);
        // The MIME type is resolved first because the path lookup takes it as an argument.
        if (TextUtils.isEmpty(mimeType)) {
            CMLog.e("PhInsertGallery", "[onResult] mimeType is empty.");
            return;
        }

        String filePath = UriUtils.getImagePathFromUri(
                context, intent, mimeType);
        if (TextUtils.isEmpty(filePath)) {
            CMLog.e("PhInsertGallery", "[onResult] filePath is empty.");
            ToastManager.INSTANCE.onMessage(
                    context, R.string.fm_err_unknown);
            return;
        }
        // keepOriginal decides only the third insertImage argument; both calls pass true as the
        // fourth.
        if (this.keepOriginal) {
            ((EngineSingletonImpl) EngineSingleton.getInstance()).insertImage(context, filePath, true, true);
        } else {
            ((EngineSingletonImpl) EngineSingleton.getInstance()).insertImage(context, filePath, false, true);
        }

        // The event is sent with all five numeric arguments set to zero.
        if (B2BConfig.USE_BlackBerryApp()) {
            fragment.onActivityEvent(
                    PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED,
                    0, 0, 0, 0, 0);
        }
    }
}
