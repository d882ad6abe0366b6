/*
 * Receives the bitmap produced when a branding image load completes.
 */
package branding;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
