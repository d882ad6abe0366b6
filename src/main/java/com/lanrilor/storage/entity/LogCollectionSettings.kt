package com.lanrilor.storage.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Log collection settings.
 *
 * @param emailAddress email address
 * @param dataCenterIdentifier data center identifier
 * @param uemEnvironment UEM environment
 * @param locationGroupId location group id
 */
@Keep
data class LogCollectionSettings(
    @field:SerializedName("email_address") val emailAddress: String? = null,
    @field:SerializedName("data_center_identifier") val dataCenterIdentifier: String? = null,
    @field:SerializedName("uem_environment") val uemEnvironment: String? = null,
    @field:SerializedName("location_group_id") val locationGroupId: Int? = null,
)
