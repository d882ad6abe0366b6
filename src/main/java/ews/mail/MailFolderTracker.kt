/*
 * Maps each requested folder type to its server id and returns the result keyed by server id. Ids
 * come first from a type-to-id map built from the delegator account's local mailboxes. Any type
 * not found there is looked up through the router with a blocking call.
 */
package ews.mail

import android.content.Context
import app.tortero.request.MailFoldersRequestTORTERO as MailFoldersRequest
import app.ews.mapping.MailboxTypeMapper
import app.mail.store.AccountSettingsResolver
import app.routing.ExchangeApiRouter
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.msprotocols.models.MailboxTypeTORTERO
import kotlinx.coroutines.runBlocking
import java.util.EnumMap

/**
 * Builds and caches the [MailboxTypeTORTERO] → server-id map and resolves the requested
 * folder types to their server ids.
 */
internal class MailFolderTracker(
    val context: Context,
    val commonProtocolProvider: ExchangeApiRouter
) {

    /**
     * Filled once, on the first call, from that call's folder types; later calls reuse it
     * unchanged.
     */
    private lateinit var typeToServerIdMap: Map<MailboxTypeTORTERO, String>

    fun getMailFoldersMap(requestData: MailFoldersRequest, account: Account): Map<String, MailboxTypeTORTERO> {
        val mailFolders = HashMap<String, MailboxTypeTORTERO>()
        val typeToServerId = ensureTypeToServerIdMap(requestData)
        requestData.folderIds.forEach { mailFolder ->
            val serverId = if (typeToServerId.containsKey(mailFolder)) {
                typeToServerId.getValue(mailFolder)
            } else {
                // Missing from local DB — resolve via EWS as a fallback
                runBlocking {
                    // Blocks the calling thread until the routed lookup finishes; a null router
                    // result or a null id leaves the folder out.
                    commonProtocolProvider.resolveApi("folder_sync", account = account)
                        ?.resolveMailboxId(
                            AccountSettingsResolver.toCommonProtAPIAccount(account),
                            requestData.delegatorAccount.email,
                            mailFolder
                        )
                }
            }
            // Keyed by server id, so two types with the same id keep only the last one.
            serverId?.let { mailFolders[it] = mailFolder }
        }
        return mailFolders
    }

    private fun ensureTypeToServerIdMap(requestData: MailFoldersRequest): Map<MailboxTypeTORTERO, String> {
        if (!::typeToServerIdMap.isInitialized) {
            typeToServerIdMap = EnumMap<MailboxTypeTORTERO, String>(MailboxTypeTORTERO::class.java)
            requestData.folderIds.forEach { mProtocolMailbox ->
                val mailboxTypeCode = with(MailboxTypeMapper) { mProtocolMailbox.toCode() }
                val mailbox = Mailbox.findByType(
                    context,
                    requestData.delegatorAccount.id,
                    mailboxTypeCode
                )
                // The cast is needed because the field is typed as a read-only Map; types with no
                // local mailbox are simply absent.
                mailbox?.let {
                    (typeToServerIdMap as EnumMap<MailboxTypeTORTERO, String>).put(mProtocolMailbox, mailbox.serverId)
                }
            }
        }
        return typeToServerIdMap
    }
}
