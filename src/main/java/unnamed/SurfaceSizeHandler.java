/*
 * On any message, checks whether a DocSurfaceView's private bitmap still matches the view's
 * recorded size, and asks the view to lay out again when it does not.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.privenex.util.CMLog;

public final class SurfaceSizeHandler extends Handler {

    public final DocSurfaceView renderer;

    public SurfaceSizeHandler(DocSurfaceView renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void handleMessage(Message message) {
        DocSurfaceView renderer = this.renderer;
        int bitmapWidth = renderer.bitmapWidth;
        if (bitmapWidth != 0 && renderer.bitmapHeight != 0) {
            Bitmap privateBitmap = renderer.privateBitmap;
            // Both width and height must differ. A recorded 800x600 with a 600x800 bitmap triggers
            // onLayoutChanged with the message's arg1 and arg2, while an 800x400 bitmap does not.
            // Nothing happens when there is no bitmap or a recorded size is zero.
            if (privateBitmap != null && bitmapWidth != privateBitmap.getWidth() && renderer.bitmapHeight != renderer.privateBitmap.getHeight()) {
                try {
                    CMLog.d("PhSurfaceView", "Oops!! bitmap sizes are different mWidth=" + renderer.bitmapWidth + " mHeight=" + renderer.bitmapHeight + " bitmapW=" + renderer.privateBitmap.getWidth() + " bitmapH=" + renderer.privateBitmap.getHeight());
                } catch (NullPointerException e) {
                    CMLog.trace(e.getStackTrace());
                }
                renderer.onLayoutChanged(renderer.bitmapWidth, renderer.bitmapHeight, message.arg1, message.arg2);
            }
        }
    }
}
