package com.lanrilor.privacy

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The privacy notice's item keys (the ItemName / SubItemName values of PrivacyItem and PrivacySubItem)
 * with the localized text and icon each one is shown with. The keys the server sends are said
 * nowhere in this tree, so no key stands here: valueOf throws for every key and PrivacyItem shows
 * the raw key without an icon, which is its own fallback for a key it does not know.
 */
enum class PrivacyMitaNoKeys(@StringRes private val textId: Int, @DrawableRes val drawableId: Int) {
    ;

    fun getLocalizedString(context: Context): String = context.getString(textId)
}
