package com.lanrilor.feature.models

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName string names the serialized field; id carries no SerializedName.
 */
data class Data(
    val id: String,
    @field:SerializedName("created_at") val createdAt: Long,
    @field:SerializedName("created_by") val createdBy: String,
    @field:SerializedName("modified_at") val modifiedAt: Long,
    @field:SerializedName("modified_by") val modifiedBy: String,
    @field:SerializedName("rules") val rules: FeatureConfig
)
