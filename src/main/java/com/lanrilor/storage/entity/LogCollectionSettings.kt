package com.lanrilor.storage.entity

import androidx.annotation.Keep
import serialization.ConfigKey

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
    @field:ConfigKey("email_address") val emailAddress: String? = null,
    @field:ConfigKey("data_center_identifier") val dataCenterIdentifier: String? = null,
    @field:ConfigKey("uem_environment") val uemEnvironment: String? = null,
    @field:ConfigKey("location_group_id") val locationGroupId: Int? = null,
)
