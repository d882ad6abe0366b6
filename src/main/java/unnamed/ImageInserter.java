/*
 * Inserts an image file into the current engine document and shrinks large images first.
 * insertImage reads the image bounds and EXIF orientation, then converts sizes between pixels and
 * millimetres with mmToPx and pxToMm. The size cap is 640 px when getDocType() is 2 and 1024 px
 * otherwise. Images within the cap go to the engine by path; larger ones are decoded with
 * sampling, scaled to the cap, rotated and passed as a bitmap whose longer side is limited to 558
 * mm. Intermediate bitmaps are recycled before the method returns, and the source file is deleted
 * on request.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;

import com.privenex.common.toast.ToastManager;
import com.privenex.office.evengine.EV;
import com.privenex.branovex.R;
import com.privenex.porting.PLFile;
import com.privenex.util.CMLog;

import java.io.IOException;

public final class ImageInserter extends EngineSingleton {
    /**
     * Returns with nothing inserted when the path or context is null or the file has no decodable
     * size; isReplace goes to the engine unchanged.
     */
    public final void insertImage(
        Context context,
        String imagePath,
        boolean isReplace,
        boolean bDeleteFile
    ) {
        CMLog.e("InsertAPI", "[setImgPath] szImgFileName : " + imagePath + ", isReplace : " + isReplace + ", bDeleteFile : " + bDeleteFile);
        if (imagePath == null || context == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only decode fills outWidth, outHeight and outMimeType without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // A failed decode leaves the size below 1, so unreadable or non-image files stop here.
        if (options.outWidth < 1 || options.outHeight < 1) {
            return;
        }
        ExifUtils.ExifReader exif = null;
        try {
            exif = new ExifUtils.ExifReader(imagePath);
        } catch (IOException e) {
            // An unreadable EXIF block is only logged; exif stays null and the image is treated as
            // unrotated.
            CMLog.trace(e.getStackTrace());
        }
        int rotation = 0;
        if (exif != null) {
            // Maps EXIF Orientation values 6, 3 and 8 to turns of 90, 180 and 270 degrees; the
            // default -1 and every other value leave rotation at 0.
            int orientation = exif.getIntAttribute("Orientation", -1);
            if (orientation == 6) {
                rotation = 90;
            } else if (orientation == 3) {
                rotation = 180;
            } else if (orientation == 8) {
                rotation = 270;
            }
        }
        // images rotated by a quarter turn swap width and height
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        if (rotation == 90 || rotation == 270) {
            imageWidth = options.outHeight;
            imageHeight = options.outWidth;
        }
        Point point = new Point();
        // Converts the upright size to millimetres, e.g. 3000x2000 px gives 381x254 mm; sides of 1
        // to 7 px come out as 1 mm because pxToMm never returns less than 1.
        point.set(pxToMm(imageWidth), pxToMm(imageHeight));
        Point limitedSize = new Point(point);
        // sheetMode is 1 only when the engine reports document type 2, and it selects the 640 px
        // cap instead of 1024 px throughout the method.
        int sheetMode = getDocType() == 2 ? 1 : 0;
        // Both caps test the raw decoded width and height, before any rotation swap.
        boolean overMaxSize = options.outWidth > 1024 || options.outHeight > 1024;
        boolean overSheetMaxSize = options.outWidth > 640 || options.outHeight > 640;
        boolean scaleImage;
        if ((overMaxSize && sheetMode == 0) || (overSheetMaxSize && sheetMode != 0)) {
            if (sheetMode != 0) {
                if (limitedSize.x >= limitedSize.y) {
                    limitedSize.set(pxToMm(640), pxToMm((options.outHeight * 640) / options.outWidth));
                } else {
                    limitedSize.set(pxToMm((options.outWidth * 640) / options.outHeight), pxToMm(640));
                }
            } else if (limitedSize.x >= limitedSize.y) {
                limitedSize.set(pxToMm(1024), pxToMm((options.outHeight * 1024) / options.outWidth));
            } else {
                limitedSize.set(pxToMm((options.outWidth * 1024) / options.outHeight), mmToPx(1024));
            }
            // scaleImage records whether the file exceeded its cap; later it decides between
            // inserting the prepared bitmap and inserting by path.
            scaleImage = true;
        } else {
            scaleImage = false;
        }
        new Point(mmToPx(Integer.parseInt("640")), mmToPx(Integer.parseInt("640")));
        // Round-trips the millimetre size back to pixels, which can drop a pixel: 1024 px becomes
        // 130 mm and then 1023 px.
        Point pixelSize = new Point(mmToPx(point.x), mmToPx(point.y));
        Point targetSize = new Point(pixelSize);
        options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inDither = true;
        Bitmap bitmap;
        Bitmap scaledBitmap = null;
        boolean pixelsOverMaxSize = pixelSize.x > 1024 || pixelSize.y > 1024;
        boolean pixelsOverSheetMaxSize = pixelSize.x > 640 || pixelSize.y > 640;
        // Images within the cap are decoded whole; an OutOfMemoryError shows a toast and leaves
        // bitmap null, which ends the method further down.
        if ((!pixelsOverMaxSize && sheetMode == 0) || (!pixelsOverSheetMaxSize && sheetMode != 0)) {
            try {
                bitmap = BitmapFactory.decodeFile(imagePath, options);
            } catch (OutOfMemoryError e) {
                ToastManager.INSTANCE.onMessage(context, com.privenex.branovex.R.string.cm_not_enough_memory);
                bitmap = null;
            }
        } else {
            options.inJustDecodeBounds = false;
            int sampleSize;
            // Halves the longer side until it fits the cap and doubles the sample size each time;
            // a 3000 px side against 1024 goes to 1500, then 750, giving inSampleSize 4.
            if (targetSize.x >= targetSize.y) {
                int maxSize = getDocType() == 2 ? 640 : 1024;
                int side = targetSize.x;
                sampleSize = 1;
                while (side > maxSize) {
                    side /= 2;
                    sampleSize *= 2;
                }
                int targetHeight = targetSize.y;
                int targetWidth = targetSize.x;
                if (sheetMode != 0) {
                    // Puts the longer side exactly on the cap and scales the other side by integer
                    // division, so 3000x2000 becomes 1024x682.
                    targetSize.set(640, (targetHeight * 640) / targetWidth);
                } else {
                    targetSize.set(1024, (targetHeight * 1024) / targetWidth);
                }
            } else {
                int maxSize = getDocType() == 2 ? 640 : 1024;
                int side = targetSize.y;
                sampleSize = 1;
                while (side > maxSize) {
                    side /= 2;
                    sampleSize *= 2;
                }
                int targetWidth = targetSize.x;
                int targetHeight = targetSize.y;
                if (sheetMode != 0) {
                    // Same rule with height as the longer side; under the 640 cap, 2000x3000
                    // becomes 426x640.
                    targetSize.set((targetWidth * 640) / targetHeight, 640);
                } else {
                    targetSize.set((targetWidth * 1024) / targetHeight, 1024);
                }
            }
            options.inSampleSize = sampleSize;
            CMLog.e("InsertAPI", "[setImgPath] inSampleSize : " + options.inSampleSize);
            try {
                // The sampled decode is at most the cap on its longer side, and createScaledBitmap
                // then stretches it to exactly targetSize.
                bitmap = BitmapFactory.decodeFile(imagePath, options);
            } catch (OutOfMemoryError e) {
                ToastManager.INSTANCE.onMessage(context, com.privenex.branovex.R.string.cm_not_enough_memory);
                bitmap = null;
            }
            if (bitmap != null) {
                Bitmap resized;
                try {
                    resized = Bitmap.createScaledBitmap(bitmap, targetSize.x, targetSize.y, true);
                } catch (OutOfMemoryError e) {
                    ToastManager.INSTANCE.onMessage(context, com.privenex.branovex.R.string.cm_not_enough_memory);
                    resized = null;
                }
                // createScaledBitmap may return its input when the size already matches, so the
                // source is recycled only when a distinct bitmap comes back.
                if (bitmap.hashCode() != resized.hashCode()) {
                    try {
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
                bitmap = resized;
                // scaledBitmap keeps a second reference, so the final cleanup still reaches this
                // bitmap after bitmap is reassigned.
                scaledBitmap = bitmap;
            }
        }
        if (bitmap == null) {
            ToastManager.INSTANCE.onMessage(context, com.privenex.branovex.R.string.cm_not_enough_memory);
            return;
        }
        // For the listed MIME types, read from the last decode, the bitmap is copied to RGB_565
        // and the original recycled; if the copy runs out of memory, bitmap becomes null.
        if (options.outMimeType != null && (options.outMimeType.equalsIgnoreCase("image/gif") || options.outMimeType.equalsIgnoreCase("image/vnd.wap.wbmp") || options.outMimeType.equalsIgnoreCase("image/image/tiff") || options.outMimeType.equalsIgnoreCase("image/image/tiff-fx"))) {
            Bitmap converted;
            if (bitmap.getConfig() != Bitmap.Config.RGB_565) {
                try {
                    converted = bitmap.copy(Bitmap.Config.RGB_565, true);
                    bitmap.recycle();
                } catch (OutOfMemoryError e) {
                    bitmap.recycle();
                    converted = null;
                }
            } else {
                converted = bitmap;
            }
            bitmap = converted;
        }
        Bitmap rotated = bitmap;
        if (rotation != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            // Rotates about the centre; createBitmap with this matrix returns a bitmap sized to
            // the rotated bounds, so 1024x682 turned 90 degrees becomes 682x1024.
            matrix.setRotate(rotation, ((float) bitmap.getWidth()) / 2.0f, ((float) bitmap.getHeight()) / 2.0f);
            try {
                rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // The source is recycled only when a new bitmap was produced; on OutOfMemoryError
                // the unrotated bitmap is used.
                if (bitmap != rotated) {
                    bitmap.recycle();
                }
            } catch (OutOfMemoryError e) {
                rotated = bitmap;
            }
        }
        // The engine's sheet image option is fetched only in sheetMode; otherwise null is passed.
        EV.SHEET_INSERT_IMG_OPTION option = sheetMode != 0 ? mEvInterface.EV().getSheetInsertImgOption() : null;
        // In sheetMode with a side over 640 px the capped targetSize is used, otherwise the
        // round-tripped pixelSize, in both cases converted to millimetres.
        int widthMm = sheetMode != 0 && (pixelSize.x > 640 || pixelSize.y > 640) ? pxToMm(targetSize.x) : pxToMm(pixelSize.x);
        int heightMm = sheetMode != 0 && (pixelSize.x > 640 || pixelSize.y > 640) ? pxToMm(targetSize.y) : pxToMm(pixelSize.y);
        int insertWidth;
        int insertHeight;
        // Limits the longer side to 558 mm and scales the shorter side by the same ratio: 600x300
        // mm gives 558x279 mm, and sizes within 558 pass through unchanged.
        if (heightMm > widthMm) {
            insertWidth = (int) (((float) (Math.min(558, heightMm) * widthMm)) / ((float) heightMm));
            insertHeight = Math.min(558, heightMm);
        } else {
            insertHeight = (int) (((float) (Math.min(558, widthMm) * heightMm)) / ((float) widthMm));
            insertWidth = Math.min(558, widthMm);
        }
        if (scaleImage) {
            // A scaled image goes in as the prepared bitmap with its millimetre size converted
            // back to pixels; otherwise the path goes in with a zero size.
            mEvInterface.IImageInsert(null, rotated, mmToPx(insertWidth), mmToPx(insertHeight), isReplace, false, 0, 0, option);
        } else {
            mEvInterface.IImageInsert(imagePath, null, 0, 0, isReplace, false, 0, 0, option);
        }
        if (bDeleteFile) {
            // The source file is removed after the engine call returns, and only if it still
            // exists.
            PLFile plfile = new PLFile(imagePath);
            if (plfile.existsJavaFile()) {
                plfile.deleteJavaFile();
            }
        }
        // bitmap, rotated and scaledBitmap can point at the same object, so each is recycled only
        // if it has not been recycled already.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (rotated != null && !rotated.isRecycled()) {
            rotated.recycle();
        }
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
    }

    public static int mmToPx(int mm) {
        // Treats 200 pixels as one inch of 25.4 mm and truncates the result, so mmToPx(130) is
        // 1023.
        return (int) (mm * 200 / 25.4);
    }

    public static int pxToMm(int px) {
        // Inverse of mmToPx, truncated and raised to at least 1 so a tiny image still gets a
        // nonzero size; pxToMm(1024) is 130.
        return Math.max((int) (px * 25.4 / 200.0), 1);
    }
}
