/*
 * Server-side rules record with an optional payload, an integer version and timestamps.
 */
package com.lanrilor.feature.models

data class FeatureConfigFromServer(
    val rulesPayload: String?,
    val version: Int,
    val createdAt: Long,
    val modifiedAt: Long
)
