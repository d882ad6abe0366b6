package app.analytics3

/**
 * Host and optional port of a SuperCollider endpoint, with the predefined environments.
 */
data class SuperColliderEnvironment(
    val hostName: String,
    val port: Int? = null
) {
    /**
     * Not a constructor property, so it is left out of equals, hashCode and copy, and a copy
     * always starts secure again. PRODUCTION and STAGING are shared instances, so changing this on
     * one changes it for every user.
     */
    var isSecure: Boolean = true

    val scheme: String
        get() = if (isSecure) "https" else "http"

    val hostAndPort: String
        get() = if (port != null) "$hostName:$port" else hostName

    companion object {
        @JvmStatic
        val PRODUCTION = SuperColliderEnvironment("analytics.vendor.example")

        @JvmStatic
        val STAGING = SuperColliderEnvironment("analytics-stg.vendor.example")
    }
}
