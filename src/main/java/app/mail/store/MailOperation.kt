package app.mail.store

import android.content.Context
import com.jalvidor.emailcommon.provider.ProviderOperation

/**
 * The pending suppress-read-receipt rows of the Operation table (action "suppressReadReceipt", the
 * action ProviderOperation names "Suppress Read Receipt").
 */
object MailOperation {

    /** The account's suppress-read-receipt operations not yet completed, in _id order. */
    @JvmStatic
    fun getOperationsByAccount(context: Context, accountId: Long): Array<ProviderOperation> =
        ProviderOperation.queryByAccountAndActions(
            context, accountId, ProviderOperation::class.java, "suppressReadReceipt"
        )

    /**
     * Whether the account has such operations waiting to be sent (EmailSyncAdapterService's upload
     * shortcut), as MoveItemsOperation.hasPendingMoves asks of the move rows.
     */
    @JvmStatic
    fun hasPendingChanges(context: Context, accountId: Long): Boolean =
        getOperationsByAccount(context, accountId).isNotEmpty()
}
