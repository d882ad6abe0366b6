/*
 * Converts Graph messages into MessageRM, filling only the id, read state, flag status, subject
 * and parent folder id, with every other positional field null. The list and single-result
 * wrappers apply a conversion to successes and pass other RepoResults through by cast.
 */
package app.mapping.response

import graphutils.fromUrlSafeBase64
import app.mail.MessageModel
import app.mail.MessageRM
import com.microsoft.graph.models.Message as ItemModel
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult

/**
 * Each item is converted with toMessageRM, not with map below.
 */
internal fun BaseRepoResult<List<ItemModel>>.mapMessageList(): BaseRepoResult<List<MessageModel>> = when (this) {
    is SuccessRepoResult -> {
        // Items for which toMessageRM returns null are dropped from the list.
        result
            .mapNotNull { it.toMessageRM() }
            .let(::SuccessRepoResult)
    }

    is app.repo.result.RepoResult -> this as BaseRepoResult<List<MessageModel>>
}

internal fun ItemModel.map(): MessageRM {
    // A missing id becomes an empty string rather than null.
    val messageBoxTempAndReadable = id
        ?.fromUrlSafeBase64()
        .orEmpty()

    val isRead = isRead
    val messageFlag = flag?.flagStatus?.value
    val messageSubject = subject

    // A blank parent folder id is passed on without decoding
    val parentFolder = parentFolderId
        ?.let { if (!it.isBlank()) it.fromUrlSafeBase64() else it }

    // Arguments are positional, so their order must match the MessageRM constructor. The id, read
    // state and flag fill the first three slots, the subject the fifth and the parent folder the
    // seventeenth, out of twenty.
    return MessageRM(
        messageBoxTempAndReadable,
        isRead,
        messageFlag,
        null,
        messageSubject,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        parentFolder,
        null,
        null,
        null,
    )
}

internal fun BaseRepoResult<ItemModel>.map(): BaseRepoResult<MessageRM> = when (this) {
    is SuccessRepoResult -> {
        SuccessRepoResult(result.map())
    }

    is app.repo.result.RepoResult -> this as BaseRepoResult<MessageRM>
}
