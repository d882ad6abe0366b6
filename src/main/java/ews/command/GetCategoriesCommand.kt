/*
 * Reads the "CategoryList" user configuration from the given folder, or from the Calendar folder
 * when none is given. It uses a service obtained for the owner's address. The configuration's XML
 * is parsed into ServerCategory objects tagged with the account id and owner email. A null
 * configuration, missing XML, or a parse failure all yield null, each with a log entry.
 */
package ews.command

import app.category.ServerCategory
import logging.Logger
import calendar.category.CategoryXmlParser
import microsoft.exchange.webservices.data.core.enumeration.misc.UserConfigurationProperties
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName
import microsoft.exchange.webservices.data.property.complex.FolderId
import java.io.IOException
import org.xmlpull.v1.XmlPullParserException

/**
 * Fetch the categories for the user with the owner email.
 *
 */
class GetCategoriesCommand(
    accountId: Long,
    private val ownerAccountEmail: String,
    private val folderId: FolderId?
) : EwsBaseCommand<List<ServerCategory>?>(accountId) {

    /**
     * Returns null so that each catch branch below yields null as the parsed value.
     */
    private fun logParseError(e: Exception): List<ServerCategory>? {
        Logger.errorWithThrowable(GetCategoriesLogTag.logTag, e, "Error parsing categories xml")
        return null
    }

    override fun executeRequest(): List<ServerCategory>? {
        Logger.info(GetCategoriesLogTag.logTag, "Fetch categories")

        val exchangeService = getExchangeService(ownerAccountEmail)
        val userConfiguration = exchangeService.getUserConfiguration(
            "CategoryList",
            folderId ?: FolderId.getFolderIdFromWellKnownFolderName(WellKnownFolderName.Calendar),
            UserConfigurationProperties.XmlData
        )
        if (userConfiguration != null) {
            // If xmlData is null, the let block is skipped and categories stays null.
            val categories = userConfiguration.xmlData?.let {
                // use XmlPull Parser
                val parsed = try {
                    CategoryXmlParser.parse(it, accountId, ownerAccountEmail)
                } catch (e: XmlPullParserException) {
                    logParseError(e)
                } catch (e: IOException) {
                    logParseError(e)
                }

                Logger.debug(GetCategoriesLogTag.logTag, "Categories fetched from Exchange servers: $parsed")
                parsed
            }

            // Categories is null here either when the XML was missing or when parsing failed.
            if (categories != null) {
                return categories
            }
            Logger.debug(GetCategoriesLogTag.logTag, "Categories xml data is empty")
        }
        // This is reached both when the configuration is null and when it produced no categories.
        Logger.debug(GetCategoriesLogTag.logTag, "User configuration is null")
        return null
    }

    override fun getType(): String = "GetCategories"
}
