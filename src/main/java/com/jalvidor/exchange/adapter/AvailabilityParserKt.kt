/*
 * Shared constants for availability parsing: a parser name, the string status values for tentative
 * and busy, and integer error status codes.
 */
@file:JvmName("AvailabilityParserKt")

package com.jalvidor.exchange.adapter

const val PARSER_NAME = "AvailabilityParser"
const val STATUS_TENTATIVE = "2"
const val STATUS_BUSY = "3"

const val STATUS_PROTOCOL_ERROR = 5
const val STATUS_SERVER_ERROR = 6
const val STATUS_MAX_RECIPIENTS_EXCEEDED = 160
const val STATUS_DL_MAX_RECIPIENTS_EXCEEDED = 161
const val STATUS_SERVER_ERROR_162 = 162
const val STATUS_PERMISSION_ERROR = 163
