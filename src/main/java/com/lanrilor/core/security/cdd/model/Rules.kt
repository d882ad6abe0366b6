/*
 * Pairs a payload string with its version string, neither nullable.
 */
package com.lanrilor.core.security.cdd.model

data class Rules(
        val payload: String,
        val payloadVersion: String)
