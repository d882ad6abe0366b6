package app.util2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

object BitmapUtil {

    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val (height: Int, width: Int) = options.outHeight to options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight
                    && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * Decodes bitmap from [file]. If both requiredWidth and requiredHeight are given, the image is
     * sampled down while decoding.
     *
     * @param file The file to load bitmap
     * @param requiredWidth Width in pixels to resize the bitmap to
     * @param requiredHeight Height in pixels to resize the bitmap to
     * @return Bitmap that is resized if both requiredWidth and requiredHeight are more than 0, otherwise the original bitmap is returned.
     */
    @JvmStatic
    fun decodeFile(file: File, requiredWidth: Int, requiredHeight: Int): Bitmap {
        return if (requiredWidth > 0 && requiredHeight > 0) {
            decodeSampledFile(file.path, requiredWidth, requiredHeight)
        } else {
            BitmapFactory.decodeFile(file.path);
        }
    }

    @JvmStatic
    fun decodeSampledFile(filePath: String, reqWidth: Int, reqHeight: Int): Bitmap {
        return BitmapFactory.Options().run {
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, this);
            // Calculate inSampleSize
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)

            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false
            BitmapFactory.decodeFile(filePath, this)
        }
    }
}
