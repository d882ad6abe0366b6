package consent

import com.jalvidor.msprotocols.consent.GraphConsentState

/**
 * Evaluates the Microsoft Graph scopes a token was granted against the scopes the app needs.
 * Scopes are compared case-insensitively.
 */
object ConsentEvaluator {

    /** The consent [state] and the required scopes that were not granted. */
    data class Result(val state: GraphConsentState, val missingScopes: List<String>)

    /**
     * Null when a core scope is missing from [claimScopes]; else [GraphConsentState.GRANTED_FULL]
     * when every one of [coreTweakScopes] is granted too, [GraphConsentState.GRANTED_PARTIAL] with
     * the ones not granted otherwise.
     */
    fun evaluate(
        coreScopes: Collection<String>,
        coreTweakScopes: Collection<String>,
        claimScopes: Set<String>
    ): Result? {
        val granted = claimScopes.map { it.lowercase() }.toSet()
        if (coreScopes.any { it.lowercase() !in granted }) {
            return null
        }
        val missing = coreTweakScopes.filterNot { it.lowercase() in granted }
        val state = if (missing.isEmpty()) GraphConsentState.GRANTED_FULL else GraphConsentState.GRANTED_PARTIAL
        return Result(state, missing)
    }
}
