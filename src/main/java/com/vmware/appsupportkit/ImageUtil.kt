/*
 * Decodes image files or streams into bitmaps shrunk toward a requested size, or re-encodes a file
 * as JPEG Base64 text. The scaling decoders make two passes: a bounds-only decode fills outWidth
 * and outHeight, calculateInSampleSize turns those into a power-of-two shrink factor, and a second
 * full decode applies it.
 */
package com.vmware.appsupportkit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.InputStream

/*********
 * ImageUtil
 * Helpers for decoding, scaling and compressing images
 */
@Suppress("MemberVisibilityCanBePrivate")
open class ImageUtil {

    internal suspend fun getScaledImageAsync(imagePath: String, reqWidth: Int, reqHeight: Int) : Bitmap {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // With inJustDecodeBounds set, this pass allocates no pixels and only records the image
        // dimensions in options.
        BitmapFactory.decodeFile(imagePath, options)

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(imagePath, options)
    }

    internal suspend fun getScaledImageAsync(inputStream: InputStream, reqWidth: Int, reqHeight: Int) : Bitmap? {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // The second decode depends on reset() rewinding to this mark, with available() given as
        // the read limit.
        inputStream.mark(inputStream.available())
        BitmapFactory.decodeStream(inputStream, null, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        inputStream.reset()
        return BitmapFactory.decodeStream(inputStream, null, options)
    }

    /**
     * For a 4000x3000 image and a 1000x1000 request, the halves are 2000x1500; factor 2 still
     * fits, factor 4 gives 750 height, so it returns 2. Images already within the request keep 1.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val (height: Int, width: Int) = options.run { outHeight to outWidth }
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight &&
                halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    internal open suspend fun getCompressedImageAsync(imagePath: String) : String {
        println("THREADCHECK :: getCompressedImageAsync: ${Thread.currentThread().name} :: ${Thread.currentThread().id}}")

        val bm = BitmapFactory.decodeFile(imagePath)
        val baos = ByteArrayOutputStream()
        // Quality 0 asks for the smallest JPEG output, and Base64.DEFAULT output includes line
        // breaks.
        bm.compress(Bitmap.CompressFormat.JPEG, 0, baos)
        val bytes: ByteArray = baos.toByteArray()
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }
}
