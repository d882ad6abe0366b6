package app.config

import kotlinx.coroutines.Deferred

/**
 * A source of the remote feature rules that FeatureModuleManager applies; SDKRemoteConfigProvider
 * fetches them from the rules server.
 */
interface ConfigProvider {

    /** Whether this provider fetches rules at all. */
    fun isEnabled(): Boolean

    /** Fetches the rules payload off the caller's thread; the result is null when none came back. */
    fun fetchConfigFromRemoteAsync(): Deferred<String?>
}
