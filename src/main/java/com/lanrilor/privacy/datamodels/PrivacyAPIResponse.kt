/*
 * Holds a decoded privacy response: three lists of privacy items and an integer mask, each mapped
 * by Moshi from a capitalized JSON name.
 */
package com.lanrilor.privacy.datamodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class PrivacyAPIResponse(
    @Json(name = "WhatWeCannotSee") val whatWeCannotSee: List<PrivacyItem>,
    @Json(name = "WhatWeCollect") val whatWeCollect: List<PrivacyItem>,
    @Json(name = "HowWeCanProtectYou") val howWeCanProtectYou: List<PrivacyItem>,
    @Json(name = "OwnershipTypeMask") val ownershipTypeMask: Int
)
