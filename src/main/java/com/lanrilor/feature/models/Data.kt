package com.lanrilor.feature.models

import serialization.ConfigKey

/**
 * Each ConfigKey string names the serialized field; id carries no ConfigKey.
 */
data class Data(
    val id: String,
    @field:ConfigKey("created_at") val createdAt: Long,
    @field:ConfigKey("created_by") val createdBy: String,
    @field:ConfigKey("modified_at") val modifiedAt: Long,
    @field:ConfigKey("modified_by") val modifiedBy: String,
    @field:ConfigKey("rules") val rules: FeatureConfig
)
