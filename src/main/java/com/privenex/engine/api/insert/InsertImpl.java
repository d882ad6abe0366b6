/*
 * Inserts images, text boxes, shapes, charts, symbols, tables and media into the open document
 * through the engine interface mEvInterface. A file-path image has its bounds read first and is
 * sized in millimetres at 200 pixels per inch. It is decoded, subsampled by a power of two when it
 * exceeds the limit (1024 px, or 640 px when getDocType() returns 2), then scaled and rotated by
 * its EXIF orientation. The result goes to IImageInsert, and the intermediate bitmaps are
 * recycled. A bitmap handed over through the shared SdkInterface.sObject can replace the file; the
 * bitmap-only overload consumes it and clears that field. The remaining operations forward
 * directly to mEvInterface, with branches on document and object type.
 */
package com.privenex.engine.api.insert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;

import androidx.exifinterface.media.ExifInterface;

import com.privenex.util.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.sheet.CellRange;
import com.privenex.office.evengine.EV;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;

import java.io.IOException;

public class InsertImpl extends InsertAPI {
    private final String TAG = "InsertAPI";
    
    /**
     * Shared path for insertImgPath and replaceImgPath. bReplace selects between a capped display
     * size and a fixed default size in the final IImageInsert call, and bDeleteFile removes the
     * source file after insertion.
     */
    private void setImgPath(Context ctx, String szImgFileName, boolean bReplace, boolean bDeleteFile) {
        CMLog.e(TAG, "[setImgPath] szImgFileName : " + szImgFileName + ", isReplace : " + bReplace + ", bDeleteFile : " + bDeleteFile);

        // In work-profile gallery mode, a bitmap already supplied through the SDK object takes
        // precedence over the file, and the bitmap-only overload handles it.
        if (B2BConfig.USE_GalleryInWorkProfile() && null != InterfaceManager.getInstance().getSdkInterface().sObject) {
            setImgPath(ctx, bReplace, bDeleteFile);
            return;
        }

        // When the path or context is null, this block is skipped and control falls through to the
        // custom-gallery fallback at the end of the method.
        if (null != szImgFileName && null != ctx) {
            
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth
            // and outHeight. For an undecodable file these stay below 1, so the next check
            // returns.
            BitmapFactory.decodeFile(szImgFileName, option);

            if (option.outWidth < getMinImageSize() || option.outHeight < getMinImageSize()) {
                return;
            }

            int w, h;
            // Orientation is already mapped to 0, 90, 180 or 270 degrees. For 90 or 270 the width
            // and height are swapped so the computed size matches the image as it will appear
            // after rotation.
            int orientation = getExifOrientation(szImgFileName);

            // depending on orientation, swap w & h.
            if (orientation != 0 && orientation != 180) {
               w = option.outHeight;
               h = option.outWidth;
            } else {
               w = option.outWidth;
               h = option.outHeight;
            }

            Point mmSize = new Point();
            // Example: a 3000 x 2000 px image becomes 381 x 254 mm, because 3000 * 25.4 / 200 =
            // 381.
            mmSize.set(convertPxToMm(w), convertPxToMm(h));
            
            Point appSizeMm = new Point(mmSize);
            boolean bSheet = false;
            // A document type of 2 is a sheet, which uses the smaller 640 px limit instead of 1024
            // px.
            if (getDocType() == 2) {
                bSheet = true;
            }

            if ((option.outWidth <= getMaxImageSize() && option.outHeight <= getMaxImageSize()) || bSheet) {
                if (option.outWidth > getMaxSheetImageSize() || option.outHeight > getMaxSheetImageSize()) {
                    if (bSheet) {
                        if (appSizeMm.x >= appSizeMm.y) {
                            int mm_w = convertPxToMm(getMaxSheetImageSize());
                            int mm_h = convertPxToMm(option.outHeight * getMaxSheetImageSize() / option.outWidth);
                            appSizeMm.set(mm_w, mm_h);
                        } else {
                            int mm_w = convertPxToMm(option.outWidth * getMaxSheetImageSize() / option.outHeight);
                            int mm_h = convertPxToMm(getMaxSheetImageSize());
                            appSizeMm.set(mm_w, mm_h);
                        }
                    }
                }
            } else {
                if (appSizeMm.x >= appSizeMm.y) {
                    int mm_w = convertPxToMm(getMaxImageSize());
                    int mm_h = convertPxToMm(option.outHeight * getMaxImageSize() / option.outWidth);
                    appSizeMm.set(mm_w, mm_h);
                } else {
                    int mm_w = convertPxToMm(option.outWidth * getMaxImageSize() / option.outHeight);
                    int mm_h = convertMmToPx(getMaxImageSize());
                    appSizeMm.set(mm_w, mm_h);
                }
            }

            String paramSize = "640";
            // The default size for replacement is 640 mm converted back to pixels: 640 * 200 /
            // 25.4 gives 5039 px on each side.
            Point defSize = new Point(convertMmToPx(Integer.parseInt(paramSize)), convertMmToPx(Integer.parseInt(paramSize)));
            // The pixel size is recovered from the millimetre size, so it can drift by a pixel.
            // For example, 1024 px becomes 130 mm and then 1023 px, while 3000 px comes back as
            // exactly 3000 px.
            Point bitmapSize = new Point(convertMmToPx(mmSize.x), convertMmToPx(mmSize.y));
            Point appSizePx = new Point(bitmapSize);

            Bitmap bitmap = null;
            Bitmap bitmapScale = null;

            BitmapFactory.Options sOption = new BitmapFactory.Options();
            sOption.inPurgeable = true;
            sOption.inDither = true;

            // Images within the limit for their document kind are decoded at full size. All others
            // take the subsample-and-scale branch below.
            if ((bitmapSize.x <= getMaxImageSize() && bitmapSize.y <= getMaxImageSize()) && bSheet == false ||
                (bitmapSize.x <= getMaxSheetImageSize() && bitmapSize.y <= getMaxSheetImageSize()) && bSheet != false) {
                
                try {
                    // In custom or work-profile gallery modes, an SDK-supplied bitmap is used
                    // instead of decoding the file, and only when that SDK object is null is the
                    // file decoded.
                    if (B2BConfig.USE_UserCustomGallery() || B2BConfig.USE_GalleryInWorkProfile()) {
                        if (null != InterfaceManager.getInstance().getSdkInterface().sObject) {
                            bitmap = (Bitmap) InterfaceManager.getInstance().getSdkInterface().sObject;
                        } else {
                            bitmap = android.graphics.BitmapFactory.decodeFile(szImgFileName, sOption);
                        }
                    } else {
                        bitmap = android.graphics.BitmapFactory.decodeFile(szImgFileName, sOption);
                    }
                } catch (OutOfMemoryError e) {
                    ToastManager.INSTANCE.onMessage(ctx, R.string.cm_not_enough_memory);
                }
            } else {
                sOption.inJustDecodeBounds = false;
                int imageScale;
                // The longer side is scaled to the limit and the other side keeps the aspect
                // ratio. Example: 3000 x 2000 becomes 1024 x 682 in a document, or 640 x 426 in a
                // sheet.
                if (bitmapSize.x >= bitmapSize.y) {
                    imageScale = getSampleSize(bitmapSize.x);
                    if (bSheet) {
                        appSizePx.set(getMaxSheetImageSize(), bitmapSize.y * getMaxSheetImageSize() / bitmapSize.x);
                    } else {
                        appSizePx.set(getMaxImageSize(), bitmapSize.y * getMaxImageSize() / bitmapSize.x);
                    }

                } else {
                    imageScale = getSampleSize(bitmapSize.y);
                    if (bSheet) {
                        appSizePx.set(bitmapSize.x * getMaxSheetImageSize() / bitmapSize.y, getMaxSheetImageSize());
                    } else {
                        appSizePx.set(bitmapSize.x * getMaxImageSize() / bitmapSize.y, getMaxImageSize());
                    }
                }
                // The decoder skips pixels by this factor to save memory before the exact resize.
                // Example: a 3000 px side gives 4 against 1024, or 8 against 640.
                sOption.inSampleSize = imageScale;
                CMLog.e(TAG, "[setImgPath] inSampleSize : " + sOption.inSampleSize);

                try {
                    if (B2BConfig.USE_UserCustomGallery() || B2BConfig.USE_GalleryInWorkProfile()) {
                        if (null != InterfaceManager.getInstance().getSdkInterface().sObject) {
                            bitmap = (Bitmap) InterfaceManager.getInstance().getSdkInterface().sObject;
                        } else {
                            bitmap = BitmapFactory.decodeFile(szImgFileName, sOption);
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(szImgFileName, sOption);
                    }
                } catch (OutOfMemoryError e) {
                    ToastManager.INSTANCE.onMessage(ctx, R.string.cm_not_enough_memory);
                }

                if (bitmap != null) {

                    try {
                        // Scales to the exact target size with filtering. On OutOfMemoryError,
                        // bitmapScale stays null and a toast is shown.
                        bitmapScale = Bitmap.createScaledBitmap(bitmap, appSizePx.x, appSizePx.y, true);
                    } catch (OutOfMemoryError e) {
                        ToastManager.INSTANCE.onMessage(ctx, R.string.cm_not_enough_memory);
                    }

                    // The source is recycled only when the scaled result is a separate bitmap,
                    // because createScaledBitmap can hand back the source itself when no resize is
                    // needed.
                    if (bitmapScale != null && bitmap.hashCode() != bitmapScale.hashCode()) {
                        try {
                            bitmap.recycle();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    // If scaling failed, bitmap becomes null here and the method returns at the
                    // check below.
                    bitmap = bitmapScale;
                }
            }

            // Both decode failure and out-of-memory end here with a memory toast and nothing
            // inserted.
            if (bitmap == null) {
                ToastManager.INSTANCE.onMessage(ctx, R.string.cm_not_enough_memory);
                return;
            }

            // outMimeType is filled in by the decode. Bitmaps of the listed types are copied to
            // RGB_565, and the original is recycled whether or not the copy succeeds.
            if (sOption.outMimeType != null) {
                if (sOption.outMimeType.equalsIgnoreCase("image/gif") || sOption.outMimeType.equalsIgnoreCase("image/vnd.wap.wbmp")
                    || sOption.outMimeType.equalsIgnoreCase("image/image/tiff") || sOption.outMimeType.equalsIgnoreCase("image/image/tiff-fx")) {
                    if (bitmap.getConfig() != Bitmap.Config.RGB_565) {
                        try {
                            Bitmap newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                            bitmap.recycle();
                            bitmap = newBitmap;
                        } catch (OutOfMemoryError e) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }
                }
            }
            
            // getRotatedBitmap recycles its input when it produces a new bitmap. That is why the
            // cleanup at the end checks isRecycled before each recycle.
            Bitmap rotatedBitmap = getRotatedBitmap(bitmap, orientation);

            if (bReplace != true) {
                int mmWidth = 0;
                int mmHeight = 0;
                
                // For a large image in a sheet, the already downscaled size is used. Otherwise the
                // full-size millimetre dimensions are used.
                if (bSheet != false && (bitmapSize.x > getMaxSheetImageSize() || bitmapSize.y > getMaxSheetImageSize()) ) {
                    // convert to mm value with image after change pixel size when image size is big.
                    mmWidth = convertPxToMm(appSizePx.x);
                    mmHeight = convertPxToMm(appSizePx.y);
                } else {
                    mmWidth = convertPxToMm(bitmapSize.x);
                    mmHeight = convertPxToMm(bitmapSize.y);
                }

                int nWidth = 0;
                int nHeight = 0;
                
                // The longer side is capped at 558 mm with the aspect ratio kept. Example: 762 x
                // 508 mm becomes 558 x 372 mm, which is then 4393 x 2929 px.
                if (mmHeight > mmWidth) {
                    nWidth = (int) ((float) (Math.min(558, mmHeight) * mmWidth) / mmHeight);
                    nHeight = Math.min(558, mmHeight);
                } else {
                    nHeight = (int) ((float) (Math.min(558, mmWidth) * mmHeight) / mmWidth);
                    nWidth = Math.min(558, mmWidth);
                }
                nWidth = convertMmToPx(nWidth);
                nHeight = convertMmToPx(nHeight);
                
                // Passes the rotated bitmap and its display size in pixels to the engine, with
                // bReplace false.
                mEvInterface.IImageInsert(null, rotatedBitmap, nWidth, nHeight, bReplace, false, 0, 0);
            } else {
                // Replacement uses the fixed 5039 px default size, except in sheets, where the
                // image's own pixel size is used.
                int bmpWidth = defSize.x;
                int bmpHeight = defSize.y;
                
                if (bSheet) {
                    bmpWidth = bitmapSize.x;
                    bmpHeight = bitmapSize.y;
                }
                mEvInterface.IImageInsert(null, rotatedBitmap, bmpWidth, bmpHeight, bReplace, false, 0, 0);
            }

            // The source file is deleted only after the bitmap has been handed to the engine.
            if (bDeleteFile) {
                PLFile szFile = new PLFile(szImgFileName);
                if (szFile.exists()) {
                    szFile.delete();
                }
            }

            // bitmap, rotatedBitmap and bitmapScale can all point at the same object, or at one
            // already recycled. Each is therefore recycled only while it is still live.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
                rotatedBitmap.recycle();
            }
            if (bitmapScale != null && !bitmapScale.isRecycled()) {
                bitmapScale.recycle();
            }
            return;
        }

        // Reached only when the path or context was null. In custom-gallery mode the SDK-supplied
        // bitmap is tried instead.
        if (B2BConfig.USE_UserCustomGallery()) {
            setImgPath(ctx, bReplace, bDeleteFile);
        }
    }

    /**
     * Mirrors the file-path version, but the pixels come from the shared SDK bitmap. No EXIF
     * orientation is read, and the shared reference is cleared once the bitmap has been inserted.
     */
    private void setImgPath(Context ctx, boolean bReplace, boolean bDeleteFile) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // If no SDK bitmap is present, outWidth and outHeight stay 0 and the minimum-size check
        // returns.
        Bitmap inObject = (Bitmap) SdkInterface.sObject;
        if( null != inObject) {
            option.outWidth = inObject.getWidth();
            option.outHeight = inObject.getHeight();
        }

        int nImageWidth = option.outWidth;
        int nImageHeight = option.outHeight;

        if (nImageWidth < getMinImageSize() || nImageHeight < getMinImageSize()) {
            return;
        }

        Point mmSize = new Point();
        mmSize.set(convertPxToMm(nImageWidth), convertPxToMm(nImageHeight));

        Point appSizeMm = new Point(mmSize);
        boolean bSheet = false;
        if (getDocType() == 2) {
            bSheet = true;
        }

        if ((option.outWidth <= getMaxImageSize() && option.outHeight <= getMaxImageSize()) || bSheet) {
            if (option.outWidth > getMaxSheetImageSize() || option.outHeight > getMaxSheetImageSize()) {
                if (bSheet) {
                    if (appSizeMm.x >= appSizeMm.y) {
                        int mm_w = convertPxToMm(getMaxSheetImageSize());
                        int mm_h = convertPxToMm(option.outHeight * getMaxSheetImageSize() / option.outWidth);
                        appSizeMm.set(mm_w, mm_h);
                    } else {
                        int mm_w = convertPxToMm(option.outWidth * getMaxSheetImageSize() / option.outHeight);
                        int mm_h = convertPxToMm(getMaxSheetImageSize());
                        appSizeMm.set(mm_w, mm_h);
                    }
                }
            }
        } else {
            if (appSizeMm.x >= appSizeMm.y) {
                int mm_w = convertPxToMm(getMaxImageSize());
                int mm_h = convertPxToMm(option.outHeight * getMaxImageSize() / option.outWidth);
                appSizeMm.set(mm_w, mm_h);
            } else {
                int mm_w = convertPxToMm(option.outWidth * getMaxImageSize() / option.outHeight);
                int mm_h = convertMmToPx(getMaxImageSize());
                appSizeMm.set(mm_w, mm_h);
            }
        }

        String paramSize = "640";
        Point defSize = new Point(convertMmToPx(Integer.parseInt(paramSize)), convertMmToPx(Integer.parseInt(paramSize)));
        Point bitmapSize = new Point(convertMmToPx(mmSize.x), convertMmToPx(mmSize.y));
        Point appSizePx = new Point(bitmapSize);

        Bitmap bitmap = null;
        Bitmap bitmapScale = null;

        BitmapFactory.Options sOption = new BitmapFactory.Options();
        sOption.inPurgeable = true;
        sOption.inDither = true;

        // Same size test as the file path. Here both branches take their bitmap only from the SDK
        // object, and only the oversized branch rescales it.
        if ((bitmapSize.x <= getMaxImageSize() && bitmapSize.y <= getMaxImageSize()) && bSheet == false ||
                (bitmapSize.x <= getMaxSheetImageSize() && bitmapSize.y <= getMaxSheetImageSize()) && bSheet != false) {

            try {
                if (B2BConfig.USE_UserCustomGallery() || B2BConfig.USE_GalleryInWorkProfile()) {
                    if (null != InterfaceManager.getInstance().getSdkInterface().sObject) {
                        bitmap = (Bitmap) InterfaceManager.getInstance().getSdkInterface().sObject;
                    }
                }
            } catch (OutOfMemoryError e) {
                ToastManager.INSTANCE.onMessage(ctx, R.string.cm_not_enough_memory);
            }
        } else {
            sOption.inJustDecodeBounds = false;
            int imageScale;
            if (bitmapSize.x >= bitmapSize.y) {
                imageScale = getSampleSize(bitmapSize.x);
                if (bSheet) {
                    appSizePx.set(getMaxSheetImageSize(), bitmapSize.y * getMaxSheetImageSize() / bitmapSize.x);
                } else {
                    appSizePx.set(getMaxImageSize(), bitmapSize.y * getMaxImageSize() / bitmapSize.x);
                }

            } else {
                imageScale = getSampleSize(bitmapSize.y);
                if (bSheet) {
                    appSizePx.set(bitmapSize.x * getMaxSheetImageSize() / bitmapSize.y, getMaxSheetImageSize());
                } else {
                    appSizePx.set(bitmapSize.x * getMaxImageSize() / bitmapSize.y, getMaxImageSize());
                }
            }
            sOption.inSampleSize = imageScale;
            CMLog.e("size", "[setImgPath] inSampleSize : " + sOption.inSampleSize);

            try {
                if (B2BConfig.USE_UserCustomGallery() || B2BConfig.USE_GalleryInWorkProfile()) {
                    if (null != InterfaceManager.getInstance().getSdkInterface().sObject) {
                        bitmap = (Bitmap) InterfaceManager.getInstance().getSdkInterface().sObject;
                    }
                }
            } catch (OutOfMemoryError e) {
                ToastManager.INSTANCE.onMessage(ctx, R.string.cm_not_enough_memory);
            }

            if (bitmap != null) {

                try {
                    bitmapScale = Bitmap.createScaledBitmap(bitmap, appSizePx.x, appSizePx.y, true);
                } catch (OutOfMemoryError e) {
                    ToastManager.INSTANCE.onMessage(ctx, R.string.cm_not_enough_memory);
                }

                if (bitmapScale != null && bitmap.hashCode() != bitmapScale.hashCode()) {
                    try {
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
                bitmap = bitmapScale;
            }
        }

        // A null here means the SDK object was absent in these gallery modes or scaling ran out of
        // memory.
        if (bitmap == null) {
            ToastManager.INSTANCE.onMessage(ctx, R.string.cm_not_enough_memory);
            return;
        }

        if (sOption.outMimeType != null) {
            if (sOption.outMimeType.equalsIgnoreCase("image/gif") || sOption.outMimeType.equalsIgnoreCase("image/vnd.wap.wbmp")
                || sOption.outMimeType.equalsIgnoreCase("image/image/tiff") || sOption.outMimeType.equalsIgnoreCase("image/image/tiff-fx")) {
                if (bitmap.getConfig() != Bitmap.Config.RGB_565) {
                    try {
                        Bitmap newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                        bitmap.recycle();
                        bitmap = newBitmap;
                    } catch (OutOfMemoryError e) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            }
        }

        // the image handed over by the SDK is inserted without rotation
        Bitmap rotatedBitmap = getRotatedBitmap(bitmap, 0);

        if (bReplace != true) {
            int mmWidth = 0;
            int mmHeight = 0;

            if (bSheet != false && (bitmapSize.x > getMaxSheetImageSize() || bitmapSize.y > getMaxSheetImageSize()) ) {
                // convert to mm value with image after change pixel size when image size is big.
                mmWidth = convertPxToMm(appSizePx.x);
                mmHeight = convertPxToMm(appSizePx.y);
            } else {
                mmWidth = convertPxToMm(bitmapSize.x);
                mmHeight = convertPxToMm(bitmapSize.y);
            }

            int nWidth = 0;
            int nHeight = 0;

            if (mmHeight > mmWidth) {
                nWidth = (int) ((float) (Math.min(558, mmHeight) * mmWidth) / mmHeight);
                nHeight = Math.min(558, mmHeight);
            } else {
                nHeight = (int) ((float) (Math.min(558, mmWidth) * mmHeight) / mmWidth);
                nWidth = Math.min(558, mmWidth);
            }
            nWidth = convertMmToPx(nWidth);
            nHeight = convertMmToPx(nHeight);

            mEvInterface.IImageInsert(null, rotatedBitmap, nWidth, nHeight, bReplace, false, 0, 0);
        } else {
            int bmpWidth = defSize.x;
            int bmpHeight = defSize.y;

            if (bSheet) {
                bmpWidth = bitmapSize.x;
                bmpHeight = bitmapSize.y;
            }
            mEvInterface.IImageInsert(null, rotatedBitmap, bmpWidth, bmpHeight, bReplace, false, 0, 0);
        }

        // Unlike the file-path version, these recycle calls are unconditional.
        bitmap.recycle();
        rotatedBitmap.recycle();
        // Clears the shared SDK bitmap so a later insert does not pick up the recycled one.
        InterfaceManager.getInstance().getSdkInterface().sObject = null;
    }

    /**
     * Handles an image that arrives as a Bitmap in the intent's "data" extra. It is copied to
     * RGB_565, fitted to the size limit and passed to replaceImgBitmap or insertImgBitmap.
     */
    private void setImgData(Context ctx, Intent data, boolean bReplace) {

        if (data == null || ctx == null) {
            return;
        }

        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        // The copy is a mutable RGB_565 bitmap, and only the copy is used from here on.
        bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        if (bitmap == null) {
            ToastManager.INSTANCE.onMessage(ctx, R.string.cm_not_enough_memory);
            return;
        }

        boolean bSheet = false;
        if (getDocType() == 2) {
            bSheet = true;
        }

        // The limit depends on the document kind: 1024 px for other documents and 640 px for
        // sheets.
        if ((bitmap.getWidth() > getMaxImageSize() || bitmap.getHeight() > getMaxImageSize()) && bSheet == false
            || (bitmap.getWidth() > getMaxSheetImageSize() || bitmap.getHeight() > getMaxSheetImageSize()) && bSheet != false) {
            Bitmap bitmapScale = null;
            int bmpWidth = 0;
            int bmpHeight = 0;
            if (bSheet) {
                // The longer side is set to the limit. Example: in a sheet, a 1280 x 960 bitmap
                // becomes 640 x 480.
                if (bitmap.getWidth() >= bitmap.getHeight()) {
                    bmpWidth = getMaxSheetImageSize();
                    bmpHeight = bitmap.getHeight() * getMaxSheetImageSize() / bitmap.getWidth();
                } else {
                    bmpHeight = getMaxSheetImageSize();
                    bmpWidth = bitmap.getWidth() * getMaxSheetImageSize() / bitmap.getHeight();
                }
            } else {
                if (bitmap.getWidth() >= bitmap.getHeight()) {
                    bmpWidth = getMaxImageSize();
                    bmpHeight = bitmap.getHeight() * getMaxImageSize() / bitmap.getWidth();
                } else {
                    bmpHeight = getMaxImageSize();
                    bmpWidth = bitmap.getWidth() * getMaxImageSize() / bitmap.getHeight();
                }
            }

            // The RGB_565 copy is recycled immediately after scaling, so only bitmapScale is used
            // afterwards.
            bitmapScale = Bitmap.createScaledBitmap(bitmap, bmpWidth, bmpHeight, true);
            bitmap.recycle();

            if (bitmapScale == null) {
                ToastManager.INSTANCE.onMessage(ctx, R.string.cm_not_enough_memory);
                return;
            }

            if (bReplace) {
                replaceImgBitmap(bitmapScale, 0, 0);
            } else {
                insertImgBitmap(bitmapScale, 0, 0);
            }

            bitmapScale.recycle();
        }
    }
    
    /**
     * Fills a fresh engine chart record from chartInfo and sends it to IChartCreateModify. The
     * last argument is the inverse of bModify.
     */
    private void setChartInfo(int type, ChartAPI.ChartInfo chartInfo, boolean bModify) {
        EV.CHART_DATA data = mEvInterface.EV().getNewChartData();
        data.Set(chartInfo.nChartType, chartInfo.szTitle, chartInfo.szXAxis, chartInfo.szYAxis, chartInfo.nLegend, chartInfo.nDimension, chartInfo.nBarType, chartInfo.nStyleID, bModify);
        mEvInterface.IChartCreateModify(type, data, true, !bModify);
    }
    
    /**
     * Example: 3000 px against the 1024 px limit halves to 1500 and then 750, giving 4.
     */
    private int getSampleSize(int nValue) { // power-of-two sample size that brings nValue within the max image size
        int maxImage = getMaxImageSize();
        int result;
        int image = nValue;

        if (getDocType() == 2) { // sheet document
            maxImage = getMaxSheetImageSize();
        }

        // Starting at 1 means an image already within the limit is decoded without subsampling.
        result = 1;
        while (image > maxImage) {
            image /= 2;
            result *= 2;
        }
        return result;
    }

    // Get Exif orientation infomation
    // @param filepath - Source image file path
    // @return angle value : as 0, 90, 180, 270
    public int getExifOrientation(final String filepath) {
        // An unreadable file gives orientation 0, so it is neither rotated nor size-swapped.
        final ExifInterface exif;
        int orientation = 0;
        
        try {
            exif = new ExifInterface(filepath);
        } catch (final IOException e) {
            CMLog.trace(e.getStackTrace());
            return 0;
        }

        if (exif != null) {
            // A missing tag reads as -1 and maps to 0 through the default case, as do flip and
            // transpose values.
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                default:
                    orientation = 0;
                    break;
            }
        }
        return orientation;
    }
    
    // Get Rotated bitmap according to exif orientation 
    // @param bitmap
    // @return Bitmap - Rotated source bitmap
    public Bitmap getRotatedBitmap(Bitmap bitmap, int orientation) {
        // An orientation of 0 or a null bitmap returns the input unchanged.
        if (orientation != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            // Rotates about the bitmap's centre. createBitmap sizes the result to the rotated
            // bounds, so 90 and 270 degrees swap width and height.
            matrix.setRotate(orientation, bitmap.getWidth() / (float) 2, bitmap.getHeight() / (float) 2);
            try {
                Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // The input is recycled only when a new bitmap was created, so callers must use
                // the returned reference from then on.
                if (bitmap != cropped) {
                    bitmap.recycle();
                    bitmap = cropped;
                }
            } catch (OutOfMemoryError e) {
                // keep the unrotated bitmap when there is not enough memory
            }
        }
        return bitmap;
    }

    /**
     * Assumes 200 pixels per inch (25.4 mm). The result is truncated and is never below 1 mm, so
     * tiny images still get a non-zero size.
     */
    public int convertPxToMm(int px) {
        int mm;
        double logic = 200.0;

        mm = (int) ((double) px * 25.4 / logic);
        return Math.max(mm, 1);
    }

    public int convertMmToPx(int mm) {

        int px;

        int logic = 200;

        // Inverse of convertPxToMm at the same 200 pixels per inch, truncated. Example: 558 mm
        // becomes 4393 px.
        px = (int) (mm * logic / 25.4);

        return px;
    }

    /**
     * The minimum accepted pixel size for either side. Smaller images are not inserted.
     */
    public int getMinImageSize() { return 1; }

    public int getMaxImageSize() {return 1024;}

    public int getMaxSheetImageSize() {return 640;}

    @Override
    public void insertImgData(Context ctx, Intent data) {
        // bReplace is false, so the intent bitmap is passed to insertImgBitmap.
        setImgData(ctx, data, false);
    }

    @Override
    public void replaceImgData(Context ctx, Intent data) {
        // bReplace is true, so the intent bitmap is passed to replaceImgBitmap.
        setImgData(ctx, data, true);
    }

    @Override
    public void insertImgPath(Context ctx, String szImgFileName, boolean bDeleteFile) {
        // Not a replacement. The display size is capped at 558 mm per side.
        setImgPath(ctx, szImgFileName, false, bDeleteFile);
        
    }

    @Override
    public void replaceImgPath(Context ctx, String szImgFileName, boolean bDeleteFile) {
        // A replacement. The fixed default size is used, or the pixel size in sheets.
        setImgPath(ctx, szImgFileName, true, bDeleteFile);
    }

    @Override
    public void insertImgBitmap(Bitmap bitmap, int x, int y) {
        // x and y go into the same argument slots that the path methods fill with width and
        // height. The replace flag is false.
        mEvInterface.IImageInsert(null, bitmap, x, y, false, false, 0, 0);
    }

    @Override
    public void replaceImgBitmap(Bitmap bitmap, int x, int y) {
        // Identical to insertImgBitmap except that the replace flag passed to IImageInsert is
        // true.
        mEvInterface.IImageInsert(null, bitmap, x, y, true, false, 0, 0);        
    }

    @Override
    public void insertTextBox(boolean bVertical) {

        // The second argument to IInsertTextBox is true only for document type 1.
        if(getDocType() == 1) // word processor document
            mEvInterface.IInsertTextBox(bVertical, true);
        else
            mEvInterface.IInsertTextBox(bVertical, false);
    }

    @Override
    public void insertShape(int shape, int filleffect) {
        mEvInterface.IInsertShapeStyle(shape, filleffect);
    }

    @Override
    public void insertChart(int DataPos, ChartAPI.ChartInfo chartInfo) {
        // -1 is passed as the position for a new chart, with bModify false.
        setChartInfo(-1, chartInfo, false);
    }

    @Override
    public void modifyChart(int DataPos, ChartAPI.ChartInfo chartInfo) {
        // Only modification passes the caller's DataPos through to the engine.
        setChartInfo(DataPos, chartInfo, true);
    }

    @Override
    public void replaceChart(int DataPos, com.privenex.engine.api.property.ChartAPI.ChartInfo chartInfo) {
        // The position is -1 like an insert, but bModify is true.
        setChartInfo(-1, chartInfo, true);
    }

    @Override
    public void insertSymbol(int iChar) {
        // In a sheet, the character goes either to the cell being edited (object type 1) or to the
        // selected text box (object type 6). Other object types in a sheet insert nothing.
        if( getDocType() == 2 )
        {
            if( getObjectType() == 1 )   // TYPE_CEL_EDIT
            {
                mEvInterface.IInputChar( iChar );
            }
            else if( getObjectType() == 6 )    // TYPE_TEXTBOX
            {
                // The text box's full text is read, the character appended, and the whole text
                // written back. A null text starts from just the new character.
                String szText = mEvInterface.ISheetGetTextBoxText();
                if(szText != null )
                    szText +=(char)iChar;
                else 
                    szText = ""+(char)iChar;
                // The new length is passed along with the text.
                mEvInterface.ISheetSetTextboxText( szText, szText.length() );
            }
        }
        else
            mEvInterface.ICharInsert(0, iChar, 0, 0);
    }

    @Override
    public void insertTable(int numberOfRow, int numberOfCol, int widthOfCol, int widthOfTable, boolean isModify) {
        mEvInterface.ICreateTable(numberOfRow, numberOfCol, widthOfCol, widthOfTable, isModify);
        
    }

    @Override
    public void insertVideo(Bitmap bitmap, boolean isLocalImage, String imagePath, boolean editImage)
    {
    	mEvInterface.IMediaInsert(null, bitmap, 0, 0, isLocalImage, imagePath, editImage, false);
    }

    @Override
    public void insertTable(String szTableFile, boolean bukeyFlag, int nRow)
    {
        mEvInterface.IInsertTable(szTableFile, bukeyFlag, nRow);
    }

    @Override
    public void insertSheetChart(ChartAPI.SheetChartInfo chartInfo) {
        
        // Series default to 2. For main type 2 with a range on a single row spanning several
        // columns, the value becomes 0.
        chartInfo.nSeriesIn = 2;
        if( chartInfo.nMainType == 2 )
        {
            CellRange range = chartInfo.tRange;
            if( range.nRow1 == range.nRow2 && range.nCol1 != range.nCol2 )
                chartInfo.nSeriesIn = 0;
        }
    
        // get selected cell range
        EV.SHEET_CELL_INFO cellinfo = mEvInterface.IGetCellInfo();
        
        // The chart is built from the current selection returned by IGetCellInfo, not from
        // chartInfo.tRange, which is only used for the series decision above.
        int nStandardCol = -1;

        // 설정된 대로 데이터를 등록한다.
        mEvInterface.IChartCreateModify(chartInfo.nMainType, chartInfo.nSubType, cellinfo.tSelectedRange, chartInfo.nSeriesIn, 
                        null, null, null, chartInfo.nLegend, chartInfo.nChartStyle,
                        chartInfo.bExternData?1:0, (char)0x01, nStandardCol, false, true);
    }
}
