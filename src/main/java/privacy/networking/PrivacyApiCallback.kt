package privacy.networking

/**
 * Told by [PrivacyApiManager] the result of a request to the endpoint it listens to.
 */
internal interface PrivacyApiCallback {
    fun onResult(result: FetchResult<String>, apiEndpoint: APIEndpoint)
}
