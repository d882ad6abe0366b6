package engine

import android.graphics.Bitmap

/**
 * The cache of rendered page bitmaps by page index (app/pdf/BitmapCache).
 */
interface BitmapCacheApi {

    fun put(key: Int, value: Bitmap)

    fun clear()

    fun get(key: Int): Bitmap?
}
