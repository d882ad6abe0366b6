/*
 * Describes a remote API target; its one variant, a URL, becomes a UrlFetchRequest fetcher bound
 * to the given settings store.
 */
package privacy.networking

import privacy.Keep2
import ap.PrivacySettingsStore

@Keep2
internal sealed class APIEndpoint {
    class UrlEndpoint(val url: String) : APIEndpoint()

    fun createFetcher(settings: PrivacySettingsStore): Fetcher {
        return when (this) {
            is UrlEndpoint -> {
                UrlFetchRequest(url, settings)
            }
        }
    }
}
