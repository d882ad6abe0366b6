/*
 * Gives image loading a disk-cached OkHttp client. The companion builds an OkHttp Cache in a
 * dedicated folder under the app cache directory, and b wraps a client using that cache in an
 * OkHttpUrlLoader factory that is handed to the registry.
 */
package app.ui.util

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import hb0.h_2
import java.io.File
import java.io.InputStream
import okhttp3.Cache
import okhttp3.OkHttpClient
import rb0.d_2
import ta0.c_2

@c_2
class GlideCacheModule : d_2() {

    companion object CacheFactory {
        const val CACHE_DIR_NAME = "glide-cache"
        /**
         * 1024 * 1024 * 10 = 10,485,760 bytes, widened to Long when the Cache is built.
         */
        const val CACHE_SIZE_BYTES = 1024 * 1024 * 10

        private fun createCache(context: Context): Cache {
            // Using the application context keeps the cache location independent of whichever
            // activity or wrapper context is passed in.
            val cacheDir = File(context.applicationContext.cacheDir, CACHE_DIR_NAME)
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            return Cache(cacheDir, CACHE_SIZE_BYTES.toLong())
        }
    }

    override fun b(context: Context, glide: Glide, registry: Registry) {
        val cache = CacheFactory.createCache(context)
        val client = OkHttpClient.Builder()
            .cache(cache)
            .build()
        registry.y(
            h_2::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(client)
        )
    }
}
