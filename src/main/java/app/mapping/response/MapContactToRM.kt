/*
 * Converts Graph mail folder objects into MailFolderRM, decoding the id and parent folder id from
 * URL-safe Base64 and deriving rights from the folder's single-value extended properties. The
 * result-wrapper version applies the same conversion to a success and passes any other RepoResult
 * through by cast.
 */
package app.mapping.response

import graphutils.fromUrlSafeBase64
import app.mail.MailFolderRM
import com.microsoft.graph.models.MailFolder as MailFolderNtw
import app.repo.result.BaseRepoResult
import app.repo.result.Empty
import app.repo.result.SuccessRepoResult

internal fun MailFolderNtw.map(): MailFolderRM? {
    // A folder without an id cannot be mapped, so the whole conversion yields null rather than a
    // partial model.
    val rawId = id ?: return null
    return MailFolderRM(
        id = rawId.fromUrlSafeBase64(),
        displayName = displayName,
        parentFolderId = parentFolderId?.fromUrlSafeBase64(),
        childFolderCount = childFolderCount,
        unreadItemCount = unreadItemCount,
        totalItemCount = totalItemCount,
        isHidden = isHidden,
        rights = singleValueExtendedProperties.mapMailFolderRights(),
    )
}

internal fun BaseRepoResult<MailFolderNtw?>.map(): BaseRepoResult<MailFolderRM> = when (this) {
    is SuccessRepoResult -> {
        // A success with null result, or with a folder lacking an id, becomes Empty.
        result?.map()
            ?.let { SuccessRepoResult(it) }
            ?: Empty()
    }

    is app.repo.result.RepoResult -> this as BaseRepoResult<MailFolderRM>
}
