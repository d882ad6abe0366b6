/*
 * Handles a camera capture result by inserting the image saved at imageCapturePath into the
 * document through the ImageInserter obtained from EngineSingleton. The returned intent is only
 * logged and never used to find the image.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.util.CMLog;

public final class CameraInsertHandler extends DocumentMediaHelper implements IntentCallback {
    public String imageCapturePath;

    public CameraInsertHandler(final EvBaseViewerFragment evBaseViewerFragment) {
        super(evBaseViewerFragment);
    }

    @Override
    public final void onIntent(final Intent intent) {
        final StringBuilder append = new StringBuilder("[onResult] intent : ");
        String s;
        if (intent != null) {
            s = intent.getDataString();
        }
        else {
            s = "null";
        }
        CMLog.d("PhInsertCamera", append.append(s).toString());
        // imageCapturePath must be set before the capture result arrives; if it is empty, nothing
        // is inserted.
        if (TextUtils.isEmpty((CharSequence)this.imageCapturePath)) {
            CMLog.e("PhInsertCamera", "[onResult] mImageCapturePath is empty.");
            return;
        }
        final String imageCapturePath = this.imageCapturePath;
        final Context appContext = this.appContext;
        // keepOriginal, inherited from DocumentMediaHelper, decides only the third argument; the
        // fourth is true in both branches.
        if (this.keepOriginal) {
            ((ImageInserter) EngineSingleton.getInstance()).insertImage(appContext, imageCapturePath, true, true);
            return;
        }
        ((ImageInserter) EngineSingleton.getInstance()).insertImage(appContext, imageCapturePath, false, true);
    }
}
