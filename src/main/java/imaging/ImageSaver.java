package imaging;

import android.graphics.Bitmap;

/**
 * Keeps the image that the file browser's save mode decoded (FileManagerActivity.saveAttachmentToFile) for the
 * screen that asked for it. The browser answers that request with RESULT_OK and no data, so the image is handed
 * over in memory, as PickImageActivity hands its picked bitmap to its holder. One image at a time: a new save
 * replaces the last.
 */
public final class ImageSaver {

    private static Bitmap savedImage;

    public void save(final Bitmap bitmap) {
        synchronized (ImageSaver.class) {
            savedImage = bitmap;
        }
    }
}
