/*
 * Describes a collector host with an optional port and a scheme flag, and offers dev, staging and
 * production as shared instances from which the backend builds its request URL.
 */
package app.analytics3

import kotlin.jvm.JvmStatic

data class ArtemisEnvironment internal constructor(
    val hostName: String,
    val port: Int? = null
) {
    companion object {
        @JvmStatic
        val dev: ArtemisEnvironment
            get() = DEV_ENVIRONMENT

        @JvmStatic
        val prod: ArtemisEnvironment
            get() = PRODUCTION_ENVIRONMENT

        @JvmStatic
        val staging: ArtemisEnvironment
            get() = STAGING_ENVIRONMENT

        private val DEV_ENVIRONMENT = ArtemisEnvironment("api.collector-dev.example")
        private val STAGING_ENVIRONMENT = ArtemisEnvironment("api.collector-stg.example")
        private val PRODUCTION_ENVIRONMENT = ArtemisEnvironment("api.collector.example")
    }

    /**
     * Declared in the body, so equals, hashCode and copy ignore it; because dev, staging and prod
     * are shared instances, changing it affects every user of them.
     */
    var secure: Boolean = true

    // Host name, followed by ":port" when a port is set
    internal fun getAddress(): String {
        // With port 8080 this gives "api.collector-dev.example:8080" for the dev host.
        return port?.let { "$hostName:$it" } ?: hostName
    }

    internal val scheme: String
        get() = if (secure) "https" else "http"
}
