package com.lanrilor.core.security.cdd.model

import serialization.ConfigKey

/**
 * ConfigKey maps the snake_case server keys onto these camelCase properties.
 */
data class Data(
                val id: String,
                @ConfigKey("created_at") val createdAt: Long,
                @ConfigKey("created_by") val createdBy: String,
                @ConfigKey("modified_at") val modifiedAt: Long,
                @ConfigKey("modified_by") val modifiedBy: String,
                val rules: Rules)
