package app.exchange.sync

import app.category.ServerCategory
import logging.Logger
import app.ralbenix.EwsCommandExecutor
import ews.command.GetCategoriesCommand
import javax.inject.Inject
import microsoft.exchange.webservices.data.property.complex.FolderId

class EventCategoriesFetcher @Inject constructor(private val ewsCommandMgr: EwsCommandExecutor) {

    /**
     * Get the [List] of event categories in the server
     *
     * @param accountEmail email address of the account
     * @param folderId EWS folder id
     */
    fun getEventCategories(stableVersion: Long, accountEmail: String, folderId: FolderId?): List<ServerCategory>? {

        return try {
            // The cast is unchecked, so element types are not verified here. Any exception,
            // including one from get(), returns null, which callers can tell apart from an empty
            // list.
            ewsCommandMgr.execute(
                    GetCategoriesCommand(stableVersion, accountEmail, folderId)
            ).getResult() as List<ServerCategory>
        } catch (ex: Exception) {
            Logger.errorWithThrowable(EwsEventCategoriesLogTags.logTag,
                    ex, "Failed to execute get event categories command")
            null
        }
    }
}
