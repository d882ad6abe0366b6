/*
 * Converts message fetch results into the app's fetch results: a success becomes a message,
 * offline, error and timeout results become recoverable failures that keep the message id, and
 * not-found and any other result become non-recoverable failures.
 */
package app.mapping

import app.availability.Result2 as FetchResult
import app.availability.MailMessageTORTERO
import app.msgraph.dm.MessageDM
import results.ApiOfflineResult
import results.ErrorResult
import results.ItemNotFoundResult
import results.Result2
import results.Success
import results.TimeoutResult

fun Result2<MessageDM>.toMessageResult(
        messageId: String
): FetchResult<MailMessageTORTERO> {
    return when (this) {
        is Success -> FetchResult.Success(value.toMessage())
        is ApiOfflineResult, is ErrorResult, is TimeoutResult -> FetchResult.RecoverableFailure(messageId)
        is ItemNotFoundResult -> FetchResult.NonRecoverableFailure("ItemNotFound")
        else -> FetchResult.NonRecoverableFailure()
    }
}

fun MessageDM.toMessage(): MailMessageTORTERO {
    return MailMessageTORTERO(
            id,
            subject,
            isRead,
            isFlagged
    )
}

fun toMessageResults(
        list: List<Result2<MessageDM>>?,
        messageIds: List<String>
): List<FetchResult<MailMessageTORTERO>>? {
    if (list == null) {
        return null
    }
    // zip pairs ids and results by position and stops at the shorter list, so 3 ids with 2 results
    // give 2 entries.
    return messageIds.zip(list) { messageId, result -> result.toMessageResult(messageId) }
}
