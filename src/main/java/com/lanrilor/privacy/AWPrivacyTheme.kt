package com.lanrilor.privacy

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * [AWPrivacyTheme] is a data class model that holds theme colors as integer values.
 * [Parcelize] generates the parcelization, including CREATOR.
 */
@Parcelize
@JsonClass(generateAdapter = false)
data class AWPrivacyTheme(
    @Json(name = "navigationBarBackgroundColor")
    var navigationBarBackgroundColor: Int? = null,
    @Json(name = "navigationBarTitleColor")
    var navigationBarTitleColor: Int? = null,
    @Json(name = "buttonBackgroundColor")
    var buttonBackgroundColor: Int? = null
) : Parcelable
