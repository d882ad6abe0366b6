/*
 * Process-wide LRU cache of bitmaps keyed by hash string. Keys are lowercased so get and put match
 * regardless of case, and null or blank keys and null bitmaps are ignored.
 */
package app.image

import android.graphics.Bitmap
import android.util.LruCache
import java.util.Locale

object BitmapCache {
    // Uses an eighth of the available memory, measured in kilobytes
    private val cache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(
        (Runtime.getRuntime().maxMemory() / 1024).toInt() / 8
    ) {
        override fun sizeOf(key: String, bitmap: Bitmap): Int {
            // Entry cost is in kilobytes, the same unit as the capacity, so eviction follows
            // actual bitmap memory.
            return bitmap.byteCount / 1024
        }
    }

    fun get(sha1Hash: String?): Bitmap? {
        if (sha1Hash.isNullOrBlank()) return null
        return cache[sha1Hash.lowercase(Locale.ROOT)]
    }

    fun put(sha1Hash: String?, bitmap: Bitmap?) {
        if (sha1Hash.isNullOrBlank() || bitmap == null) return
        cache.put(sha1Hash.lowercase(Locale.ROOT), bitmap)
    }

    fun clear() {
        cache.evictAll()
    }
}
