/*
 * Keeps rendered bitmaps keyed by page index in a size-bounded LRU cache, with every access
 * synchronized on this instance so several threads can share it.
 */
package app.pdf

import android.graphics.Bitmap
import android.util.LruCache
import engine.BitmapCacheApi

open class BitmapCache  : BitmapCacheApi {

    open val cache: LruCache<Int, Bitmap> = BitmapSizer()

    @Synchronized
    override fun put(key:Int,value:Bitmap) {
        cache.put(key,value)
    }

    @Synchronized
    override fun clear() {
        cache. evictAll()
    }

    @Synchronized
    override fun get(key:Int) :Bitmap? {
        return  cache.get(key)
    }

    internal class BitmapSizer : LruCache<Int, Bitmap>(2 * 1024 * 1024) {
        override fun sizeOf(key: Int, value: Bitmap): Int {
            // Entries are weighed in kilobytes, so the 2 * 1024 * 1024 limit means 2,097,152 KB.
            return value.byteCount / 1024
        }
    }
}
