/*
 * Loads attachment image thumbnails off the UI thread and hands them to an AttachmentBitmapHolder.
 * loadThumbnail first tries the caller's preview cache and falls back to the default image when
 * nothing can be shown. Otherwise it starts a task with the thumbnail uri and then the preview
 * uri. In the background the first uri that decodes wins: its EXIF orientation is read, the image
 * is downsampled to the holder's size, rotated and stored in a shared LRU cache keyed by uri
 * string. On the UI thread the bitmap goes to the holder, or a null result reports a failure.
 */
package com.jalvidor.unified.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.LruCache;

import com.android.ex.photo.util.Exif;
import com.android.ex.photo.util.ImageUtils;
import org.apache.commons.io.IOUtils;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.utility.AttachmentUtilities;
import com.jalvidor.unified.providers.Attachment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Task to asynchronously load thumbnails.
 */

public class ThumbnailLoadTask extends AsyncTask<Uri, Void, Bitmap> {

    /**
     * Receives the result and supplies the content resolver used for EXIF reads.
     */
    private final AttachmentBitmapHolder holder;
    private final int thumbnailWidth;
    private final int thumbnailHeight;

    private static final String logTag = LogTag.getLogTag() + "/Email";

    /**
     * Budget in KB: max heap bytes / 8192 is an eighth of the heap in KB, capped at 10240. A 256
     * MB heap gives 32768, so the cap applies.
     */
    private static final int maxCacheSize = Math.min(10240, (int) (Runtime.getRuntime().maxMemory() / 8192));

    // Small cache of decoded attachment thumbnails, sized in KB.
    private static final LruCache<String, Bitmap> thumbnailCache =
            new LruCache<String, Bitmap>(maxCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Entries are weighed in whole KB, so a bitmap under 1 KB weighs zero.
                    return byteCountOf(key, bitmap);
                }

                protected int byteCountOf(String uri, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024; // KB
                }
    };

    public static void clearCache() {
        thumbnailCache.evictAll();
    }

    public static void loadThumbnail(final AttachmentTile.AttachmentPreviewCache lookupCache,
            final AttachmentBitmapHolder holder, final Attachment activeAttachment,
            final Attachment oldAttachment) {
        // Search our lookup cache
        if (lookupCache != null) {
            final Bitmap previewInCache = lookupCache.getPreview(activeAttachment);
            if (previewInCache != null) {
                holder.setThumbnail(previewInCache);
                return;
            }
        }

        final int width = holder.getThumbnailWidth();
        final int height = holder.getThumbnailHeight();

        if (activeAttachment == null || width == 0 || height == 0
                || !ImageUtils.isImageMimeType(activeAttachment.getContentType())) {
            // Either no attachment or width/height not known yet; set to just use the default.
            holder.setThumbnailToDefault();
            return;
        }

        // Grab the two uris to be used for creating thumbnails
        final Uri thumbnail1 = activeAttachment.thumbnailUri;
        final Uri thumbnail2 = activeAttachment.previewUri;

        // Identifier uris of the active and the previous attachment, compared below to avoid
        // reloading the same image.
        final Uri oldUri = activeAttachment.getIdentifierUri();
        final Uri newUri = oldAttachment == null ? null : oldAttachment.getIdentifierUri();

        // && binds tighter than ||. The method returns when there is no source at all, or when the
        // holder already shows a non-default image and both attachments share an identifier uri.
        if (thumbnail1 == null && thumbnail2 == null
                || !holder.isThumbnailDefault() && newUri != null && oldUri.equals(newUri)) {
            // If we have no preview source, then leave the default thumbnail.
            // If it's already loaded the same image, then skip reloading it
            // (Avoids blinking effect)
            if (thumbnail1 == null && thumbnail2 == null) {
                holder.setThumbnailToDefault();
            }
            return;
        }

        // Uris go in the order thumbnail, then preview; either may be null, but not both.
        ThumbnailLoadTask loadTask = new ThumbnailLoadTask(holder, width, height);
        loadTask.execute(thumbnail1, thumbnail2);
    }

    public ThumbnailLoadTask(AttachmentBitmapHolder holder, int width, int height) {
        this.holder = holder;
        this.thumbnailWidth = width;
        this.thumbnailHeight = height;
    }

    @Override
    protected Bitmap doInBackground(Uri... uris) {
        // Runs on the background thread; the result reaches onPostExecute on the UI thread.
        return decodeFirstAvailable(uris);
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        showThumbnail(image);
    }

    protected Bitmap decodeFirstAvailable(Uri... uris) {
        // The second uri is tried only when the first yields nothing, including when it is null;
        // at least one uri must be passed.
        Bitmap bitmap = decodeUri(uris[0]);
        if (bitmap == null && uris.length > 1) {
            bitmap = decodeUri(uris[1]);
        }
        return bitmap;
    }

    private Bitmap decodeUri(Uri thumbnail) {
        if (thumbnail == null) {
            LogUtils.error(logTag, "Attempting to load bitmap for null uri");
            return null;
        }
        // A cache hit skips both the orientation read and decoding.
        Bitmap bitmap = thumbnailCache.get(thumbnail.toString());
        if (bitmap == null) {
            // Read from a separate stream before decoding; any failure leaves 0, which means no
            // rotation.
            int orientation = getOrientation(thumbnail);

            InputStream decodeInputStream = null;
            try {
                decodeInputStream = AttachmentUtilities.openAttachmentStream(thumbnail);
                // Cancellation is checked before and after the bounds pass, so a cancelled task
                // returns null without a full decode.
                if (!isCancelled() && decodeInputStream != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only dimensions; the whole stream is buffered so both
                    // passes decode the same bytes.
                    options.inJustDecodeBounds = true;
                    options.inDensity = 120;

                    byte[] buffer = IOUtils.toByteArray(decodeInputStream);

                    BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
                    // outWidth and outHeight stay -1 when the bytes are not a decodable image.
                    if (!isCancelled() && options.outWidth != -1 && options.outHeight != -1) {
                        options.inJustDecodeBounds = false;
                        // Takes the smaller of the two shrink ratios, each at least 1. A 2000x1500
                        // source for a 100x100 slot gives min(20, 15) = 15, which BitmapFactory
                        // rounds down to the power of two 8. Each side therefore stays at least
                        // the slot size when the source is larger.
                        options.inSampleSize = Math.min(Math.max(options.outWidth / thumbnailWidth, 1),
                                Math.max(options.outHeight / thumbnailHeight, 1));
                        LogUtils.debug(logTag,
                                "in background, src w/h=%d/%d dst w/h=%d/%d, divider=%d",
                                options.outWidth, options.outHeight,
                                thumbnailWidth, thumbnailHeight, options.inSampleSize);
                        bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
                        if (bitmap != null && orientation != 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(orientation);
                            bitmap = Bitmap.createBitmap(
                                    bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                    matrix, true);
                        }
                        // The cached bitmap is already rotated, so later hits need no orientation
                        // read.
                        thumbnailCache.put(thumbnail.toString(), bitmap);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (Throwable th) {
                LogUtils.info(logTag,
                        "Unable to decode thumbnail %s: %s %s",
                        thumbnail, th.getClass(), th.getMessage());
                return null;
            } finally {
                if (decodeInputStream != null) {
                    try {
                        decodeInputStream.close();
                    } catch (IOException e) {
                        LogUtils.error(logTag, e, "");
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns the EXIF rotation in degrees, or 0 when it cannot be read.
     */
    private int getOrientation(Uri thumbnail) {
        int orientation = 0;
        if (thumbnail != null) {
            InputStream exifInputStream = null;
            try {
                exifInputStream = holder.getResolver().openInputStream(thumbnail);
                orientation = Exif.getOrientation(exifInputStream, -1);
            } catch (Throwable th) {
                LogUtils.info(logTag,
                        "Unable to get orientation of thumbnail %s: %s %s",
                        thumbnail, th.getClass(), th.getMessage());
            } finally {
                if (exifInputStream != null) {
                    try {
                        exifInputStream.close();
                    } catch (IOException e) {
                        LogUtils.error(logTag, e, "error attempting to close input stream");
                    }
                }
            }
        }
        return orientation;
    }

    /**
     * A null result, from no usable source or a failed decode, marks the load as failed on the
     * holder.
     */
    protected void showThumbnail(Bitmap result) {
        if (result == null) {
            LogUtils.debug(logTag, "back in UI thread, decode failed or file does not exist");
            holder.thumbnailLoadFailed();
        } else {
            LogUtils.debug(logTag,
                    "back in UI thread, decode success, w/h=%d/%d",
                    result.getWidth(), result.getHeight());
            holder.setThumbnail(result);
        }
    }

}
