/*
 * Immutable value holding a partner type, tenant, client, authority and two uuid strings.
 */
package app.labels

import app.auth4.DepTypeA

@DepTypeA
data class IxraRiaConfiguration(
    val partnerType: String,
    val tenantId: String,
    val clientId: String,
    val authority: String,
    val uuid: String,
    val ogUUID: String
)
