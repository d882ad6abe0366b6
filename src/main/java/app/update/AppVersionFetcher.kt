package app.update

import com.jalvidor.common.logging.LogTags
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.util.concurrent.TimeUnit
import log.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import v.k1_2
import v.l1_2

class AppVersionFetcher {
    companion object {
        @JvmField
        val TAG: String = LogTags.prefixTag("AppVerFetcher")

        const val VERSION_URL = "https://appinfo.example/appversions/android.json"

        const val CONNECT_TIMEOUT_SECONDS = 30L
        const val READ_TIMEOUT_SECONDS = 30L

        @JvmStatic
        @l1_2
        fun fetch(): AppVersionInfo? {
            return fetchWith(
                OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build()
            )
        }

        @JvmStatic
        @k1_2
        fun fetchWith(client: OkHttpClient): AppVersionInfo? {

            // Declared outside the try so the parse warning can log the raw body.
            var body: String? = null
            var appVersionInfo: AppVersionInfo? = null
            try {
                // execute() is synchronous and blocks the calling thread until the response or a
                // timeout.
                val response = client.newCall(Request.Builder().url(VERSION_URL).build()).execute()

                // craft the AppVersionInfo object from the response
                body = response.body?.string()
                appVersionInfo = AppVersionParser.parse(body)
            } catch (ex: IOException) {
                Logger.errorWithThrowable(TAG, ex, "Couldn't fetch latest app info")
            } catch (ex: JsonSyntaxException) {
                Logger.warn(TAG, "Couldn't parse latest app info " + body, ex)
            }
            // Null on network or JSON failure, or when the body parses to null. Other exceptions
            // propagate to the caller.
            return appVersionInfo
        }
    }
}
