/*
 * Builds a relative content-repository path of the form
 * /deviceservices/ContentRepository.aws/v1/platform/5/udid/<udid>/repositories. The udid is read
 * from the device helper on first access and then reused.
 */
package app.content2

import android.content.Context
import android.net.Uri
import annotation2.Keep2
import com.lanrilor.core.LanriLorDevice
import java.io.File

/**
 * Provides the URI of the device's content repositories.
 */
open class RepositoryUriProvider(context: Context) : UriGenerator {
    @Keep2
    open val udid: String by lazy { readDeviceUid(context) }

    /**
     * The only %s placeholder in the format string takes udid, and the path separator comes from
     * File.separator.
     */
    override fun repositoriesUri(): Uri = Uri.parse(
        String.format("$BASE_URL${VERSION}platform/$PLATFORM_INT/$UDID%s${File.separator}$REPOSITORIES", udid))

    companion object {
        private const val BASE_URL = "/deviceservices/ContentRepository.aws/"
        private const val VERSION = "v1/"
        private const val UDID = "udid/"
        private const val PLATFORM_INT = 5
        private const val REPOSITORIES = "repositories"

        private fun readDeviceUid(context: Context): String {
            @Suppress("DEPRECATION")
            return LanriLorDevice.getAwDeviceUid(context)
        }
    }
}
