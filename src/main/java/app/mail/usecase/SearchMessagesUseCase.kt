package app.mail.usecase

import app.mail.draft.SearchMessagesParamsDM
import app.msgraph.dm.MessageChangeDM
import app.msgraph.dm.MessageDM2
import results.Failure
import results.Result2
import results.Success
import mail.search.query.SearchQueryModeParser
import app.mail.repository.MailRepository
import javax.inject.Inject

/**
 * Searches remote messages by the given criteria and returns their full message details.
 */
class SearchMessagesUseCase @Inject constructor(
    private val mailRepo: MailRepository,
    private val getWholeMessageUseCase: GetWholeMessageUseCase
) {
    suspend operator fun invoke(params: SearchMessagesParamsDM): Result2<List<MessageDM2>> {
        // Transform the input query using mode parsing.
        val parsed = SearchQueryModeParser.parse(params.searchText, params.searchMode)
        // The repository searches with the parsed term and mode instead of the raw searchText.
        val normalizedParams = params.copy(
            searchText = parsed.term,
            searchMode = parsed.mode
        )
        val result = mailRepo.searchMessages(normalizedParams)
        // Only MessageProperties entries are expanded; other change types are dropped. Details are
        // fetched one message at a time.
        return when (result) {
            is Success -> {
                // Now fetch full message data for each returned message
                val baseMessages = result.value
                    .filterIsInstance<MessageChangeDM.MessageProperties>()
                    .mapNotNull { message ->
                        // Get full message details
                        when (val messageResult = getWholeMessageUseCase(
                            message,
                            params.loginAccountEmail,
                            params.loginAccountEmail,
                            params.timeZone
                        )) {
                            is Success ->
                                // Handle null gracefully - use mapNotNull so null values are filtered out
                                messageResult.value
                            is Failure -> null // Skip this message if we couldn't get full details
                        }
                    }

                // Messages whose detail fetch fails are left out, so the list can be shorter than
                // the search hits and still be Success.
                Success(baseMessages.toList())
            }
            is Failure -> result as Failure<Nothing> // every Failure is a Failure<Nothing>
        }
    }
}
