/*
 * Coordinates fetches per APIEndpoint and passes their results to the registered callbacks.
 * request() starts at most one fetcher per endpoint and records it in activeRequests. When the
 * fetcher calls back, completeRequest notifies the endpoint's listeners and then clears the active
 * entry, so a later request can start again. Listener lists are replaced by fresh copies on each
 * add or remove.
 */
package privacy.networking

import privacy.Keep2
import ap.PrivacySettingsStore

@Keep2
internal class APIManager(private val settings: PrivacySettingsStore) : PrivacyApiManager {
    val listenersByApi = mutableMapOf<APIEndpoint, MutableList<PrivacyApiCallback>>()
    private var activeRequests = mutableMapOf<APIEndpoint, Fetcher>()

    /** {@inheritDoc} */
    override fun addListener(listener: PrivacyApiCallback, api: APIEndpoint) {
        // Copies the existing list, appends to the copy and stores it, so a list being iterated in
        // notifyListeners is not changed underneath; adding the same listener twice registers it
        // twice.
        listenersByApi[api] = (listenersByApi[api]?.toMutableList() ?: mutableListOf()).apply {
            add(listener)
        }
    }

    /** {@inheritDoc} */
    override fun getStorage(): PrivacySettingsStore {
        return settings
    }

    /** {@inheritDoc} */
    override fun request(api: APIEndpoint) {
        // While a fetch for this endpoint is in flight, further calls return at once without
        // starting or queueing another.
        if (hasActiveRequest(api)) {
            return
        }

        api.createFetcher(getStorage()).also {
            activeRequests[api] = it
            it.fetch<String> { output -> completeRequest(api, output) }
        }
    }

    /** {@inheritDoc} */
    override fun removeListener(listener: PrivacyApiCallback, api: APIEndpoint) {
        // Works on a copy and writes it back, the same copy-on-write handling as addListener.
        val listeners = listenersByApi[api]?.toMutableList() ?: mutableListOf()
        if (listeners.count() <= 1) {
            listenersByApi.remove(api)
        } else {
            listeners.remove(listener)
            listenersByApi[api] = listeners
        }
    }

    /** {@inheritDoc} */
    override fun hasActiveRequest(api: APIEndpoint) = activeRequests.containsKey(api)

    private fun completeRequest(api: APIEndpoint, result: FetchResult<String>) {
        // Listeners run before the active entry is removed, so hasActiveRequest still reports true
        // inside onResult callbacks.
        notifyListeners(api, result)
        activeRequests.remove(api)
    }

    private fun notifyListeners(api: APIEndpoint, result: FetchResult<String>) {
        listenersByApi[api]?.forEach { listener ->
            listener.onResult(result, api)
        }
    }
}
