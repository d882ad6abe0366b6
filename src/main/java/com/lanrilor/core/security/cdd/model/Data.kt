package com.lanrilor.core.security.cdd.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the snake_case server keys onto these camelCase properties.
 */
data class Data(
                val id: String,
                @SerializedName("created_at") val createdAt: Long,
                @SerializedName("created_by") val createdBy: String,
                @SerializedName("modified_at") val modifiedAt: Long,
                @SerializedName("modified_by") val modifiedBy: String,
                val rules: Rules)
