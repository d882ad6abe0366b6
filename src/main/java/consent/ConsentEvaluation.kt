package consent

import com.jalvidor.msprotocols.consent.GraphConsentState

/**
 * One evaluation of an account's Microsoft Graph consent: its state, the scopes granted, the
 * tenant, when it was made and under which version of the required scope set. The consent
 * preferences store and restore it field by field.
 */
data class ConsentEvaluation(
    val state: GraphConsentState,
    val grantedScopes: Set<String>,
    val tenantId: String?,
    val evaluatedAt: Long,
    val scopeSetVersion: Int
)
