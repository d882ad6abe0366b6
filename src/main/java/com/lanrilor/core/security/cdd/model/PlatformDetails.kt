/*
 * Groups nine strings describing the operating system, application, process, device, group and
 * environment.
 */
package com.lanrilor.core.security.cdd.model

/**
 * Every field is a non-nullable String, so construction needs a value for each one.
 */
data class PlatformDetails(val osName: String,
                           val osVersion: String,
                           val applicationId: String,
                           val applicationVersion: String,
                           val processId: String,
                           val deviceManufacturer: String,
                           val deviceModel: String,
                           val groupId: String,
                           val environment: String)
