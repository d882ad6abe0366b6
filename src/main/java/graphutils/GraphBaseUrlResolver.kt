/*
 * Turns a configured endpoint string into a host or a versioned base URL, falling back to
 * graph.microsoft.com whenever parseBaseUrl rejects the input.
 */
package graphutils

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object GraphBaseUrlResolver {
    const val apiVersion = "v1.0"

    fun resolveHost(rawUrl: String): String {
        return parseBaseUrl(rawUrl)?.host?.takeIf { it.isNotBlank() } ?: "graph.microsoft.com"
    }

    fun resolveBaseUrl(rawUrl: String): String {
        val baseUrl = parseBaseUrl(rawUrl) ?: return "https://graph.microsoft.com/v1.0"
        // Any path is kept, and trailing slashes are dropped first, so exactly one "/v1.0" is
        // appended.
        return baseUrl.toString().trimEnd('/') + "/" + apiVersion
    }

    fun parseBaseUrl(rawUrl: String): HttpUrl? {
        val normalized = rawUrl.trim()
        if (normalized.isEmpty()) {
            return null
        }
        // "." を含まない、または空白を含む文字列は URL として扱わない。
        if (!normalized.contains(".") || normalized.contains(" ")) {
            return null
        }
        val candidate = when {
            normalized.contains("://") -> normalized
            normalized.contains(":/") -> normalized.replace(":/", "://")
            else -> "https://$normalized"
        }
        return candidate.toHttpUrlOrNull()
    }
}
