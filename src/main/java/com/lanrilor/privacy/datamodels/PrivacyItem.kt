package com.lanrilor.privacy.datamodels

import android.content.Context
import android.os.Parcelable
import com.lanrilor.privacy.PrivacyMitaNoKeys
import com.lanrilor.privacy.changeNotification.MainItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import app.privacy.ListItem
import app.privacy.PrivacyViewModel

@Parcelize
@JsonClass(generateAdapter = true)
data class PrivacyItem(
    @Json(name = "ItemName") val identifier: String,
    @Json(name = "ItemImageLabel") @get:JvmName("titleValue") val title: String,
    @Json(name = "ItemMainImageLabel") val subTitle: String,
    @Json(name = "SubItems") val subItems: List<PrivacySubItem> = listOf(),
    @Json(name = "SubItemsVisible") val subItemsVisible: Boolean,
    @Json(name = "CollectSubItemsList") var collectSubItemsList: List<PrivacySubItem> = listOf(),
    @Json(name = "CannotSeeSubItemsList") val cannotSeeSubItemsList: List<PrivacySubItem> = listOf(),
    @Json(name = "ProtectActionSubItemsList") val protectActionSubItemsList: List<PrivacySubItem> = listOf(),
) : MainItem, Parcelable{

    override fun createView(context: Context): PrivacyViewModel {
        // valueOf throws for a name outside PrivacyMitaNoKeys. The raw identifier is then shown
        // as the title.
        val mainTitle = runCatching {
            PrivacyMitaNoKeys.valueOf(identifier).getLocalizedString(context)
        }.getOrDefault(identifier)
        val description = buildDescription(context)
        // The icon id is 0 when the identifier is not a PrivacyMitaNoKeys name.
        val iconId = runCatching {
            PrivacyMitaNoKeys.valueOf(identifier).drawableId
        }.getOrDefault(0)

        return PrivacyViewModel(mainTitle, description, null, iconId)
    }


    // MainItem's Java getTitle(), which the title property cannot implement.
    override fun getTitle(): String = title

    fun getItemName() = identifier

    // Falls back to the raw keys when no localized text exists for them
    fun buildDescription(context: Context): String {
        val spanStringBuilder = StringBuilder(subTitle)

        runCatching {
            PrivacyMitaNoKeys.valueOf(subTitle).getLocalizedString(context)
        }.onSuccess {
            // The builder is cleared first so the localized text replaces the raw key instead of
            // following it.
            spanStringBuilder.clear()
            spanStringBuilder.append(it)
        }

        // Each sub item is preceded by a blank line. For example, subtitle "A" with items "B" and
        // "C" gives "A\n\nB\n\nC".
        if (subItemsVisible) {
            collectSubItemsList.forEach { subItem ->
                spanStringBuilder.appendLine().appendLine()
                runCatching {
                    PrivacyMitaNoKeys.valueOf(subItem.identifier).getLocalizedString(context)
                }.onSuccess { subItemName ->
                    spanStringBuilder.append(subItemName)
                }.onFailure {
                    spanStringBuilder.append(subItem.identifier)
                }
            }
        }
        return spanStringBuilder.toString()
    }

    /**
     * Only collectSubItemsList is exposed; subItems and the other lists are not.
     */
    override fun getItems(): List<ListItem>? = collectSubItemsList

    override fun setItems(listItems: List<ListItem>?) {
        // Null input yields an empty list. Each item's identifier, title and subtitle are copied.
        collectSubItemsList = listItems?.map { item ->
            PrivacySubItem(
                identifier = item.itemIdentifier(),
                title = item.itemTitle(),
                subTitle = item.itemSubTitle(),
            )
        }.orEmpty()
    }
}
