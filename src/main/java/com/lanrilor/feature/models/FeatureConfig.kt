/*
 * Holds a rules payload string together with its payload version string.
 */
package com.lanrilor.feature.models

data class FeatureConfig(
    val payload: String,
    val payloadVersion: String
)
