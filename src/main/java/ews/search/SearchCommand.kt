package ews.search

/**
 * A server search that runs on the calling thread and gives its result code (EwsSearchCommand:
 * the number of messages found, 0 when none or on failure).
 */
interface SearchCommand {

    fun execute(): Int
}
