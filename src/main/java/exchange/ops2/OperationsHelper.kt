/*
 * Loads an account's pending flag, delete and move operations from the provider during
 * construction and keeps the usable ones in lists for later work. Each flag or delete op goes
 * through checkExecutionLimit and then resolveOperation. An op is kept only if both return it.
 * Moves skip the limit check: those at the limit are reverted, and the rest go through
 * resolveOperation. resolveOperation refreshes the source server id from the stored message and
 * calls tryExecute to decide whether the op stays, is deleted or is handed to startOperations.
 */
package exchange.ops2

import android.content.Context
import app.ComponentMarker
import annotation2.Keep2
import app.logging11.LogRedactor
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.DeleteAction
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.FlagOperation
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.provider.MoveOperation
import com.jalvidor.emailcommon.provider.ProviderOperation
import email.exchange.sync.resolveServerVersion
import javax.inject.Inject
import microsoft.exchange.webservices.data.core.enumeration.misc.ExchangeVersion

/**
 * Loads the pending flag, delete and move operations of an account.
 */
open class OperationsHelper @Inject constructor(val appContext: Context, val account: Account) {
    val logTag: String = LogTags.prefixTag("EwsFlagDeleteOps")

    @JvmField val flagOps = mutableListOf<ProviderOperation>()
    private val extraOps = mutableListOf<ProviderOperation>()
    private val moveOps = mutableListOf<MoveOperation>()
    private val pendingOps = mutableListOf<ProviderOperation>()

    /**
     * Looked up once at construction with mailbox type 6. It is null when the account has no such
     * mailbox.
     */
    var mailbox: Mailbox? = Mailbox.findByType(appContext, account.id, 6)

    @JvmField val deleteOps = mutableListOf<ProviderOperation>()

    /**
     * This block must stay below every list declaration, because Kotlin runs initializers in
     * textual order and loadOperations writes into those lists. OAuth accounts always load with
     * isRoot false. Other accounts pass true only when their version comes before Exchange2013 in
     * ExchangeVersion order.
     */
    init {
        if (account.usesOAuth(appContext)) {
            loadOperations(false)
        } else {
            // A null version skips loading entirely, so all lists stay empty and only a log line
            // is written.
            resolveServerVersion(account)?.let {
                loadOperations(it < ExchangeVersion.Exchange2013)
            } ?: let { Logger2.info(logTag, "Unable to retrieve exchange version.") }
        }
    }

    /**
     * Move ops are not counted, so an account with only pending moves returns false.
     */
    @ComponentMarker
    open fun hasOperations() = !flagOps.isEmpty() || !deleteOps.isEmpty()

    @Keep2
    open fun checkExecutionLimit(op: ProviderOperation): ProviderOperation? {
        // The limit is inclusive: an op with executeCount 5 is deleted from the provider and
        // dropped, while one with count 4 continues.
        if (op.executeCount >= 5) {
            Logger2.error(logTag, "Operation exceeded execution count for account: ${LogRedactor.redactEmail(account.emailAddressValue)}")
            ProviderOperation.deleteById(appContext, op.id)
            return null
        }
        return op
    }

    @Keep2
    open fun resolveOperation(op: ProviderOperation): ProviderOperation? {
        // Ops of any other type skip the refresh and go straight to tryExecute.
        when (op) {
            is FlagOperation,
            is MoveOperation -> {
                EmailContent.Message.restoreMessageWithId(appContext, op.messageKey)?.let {
                    // The current server id is read from the message's mailbox mapping for the
                    // op's source mailbox. It replaces srcServerId only when it is valid and
                    // differs, so an invalid id never overwrites the stored one.
                    val msgServerId = EmailContent.MessageToMailbox.restoreByMessageKey(appContext, op.messageKey)[op.srcMailboxKey]
                    if (EmailContent.Message.isValidServerId(msgServerId) && op.srcServerId != msgServerId) {
                        op.srcServerId = msgServerId
                    }
                } ?: let {
                    Logger2.info(logTag, "Message no longer exists. Removing op")
                    ProviderOperation.deleteById(appContext, op.id)
                    return null
                }
            }
        }

        // If tryExecute succeeds, the same op is returned. If it fails after earlier attempts
        // (count above 0), the op is deleted. If it fails with count 0, the op is passed to
        // startOperations, and both failure paths return null.
        return when {
            op.tryExecute(account, appContext) -> op
            op.executeCount > 0 -> {
                Logger2.warn(logTag, "Operation with type (${op.action}) has null value for src server id")
                ProviderOperation.deleteById(appContext, op.id)
                null
            }
            else -> {
                ProviderOperation.startOperations(appContext, listOf(op))
                null
            }
        }
    }

    fun getDeleteOps() = deleteOps

    fun getFlagOps() = flagOps

    fun getMoveOps() = moveOps

    fun getExtraOps() = extraOps

    fun getPendingOps() = pendingOps

    fun addDeleteOperations(list: List<DeleteAction>) {
        for (op in list) {
            // An op is dropped when either stage returns null, and the surviving ops keep their
            // input order.
            checkExecutionLimit(op)?.let {
                resolveOperation(it)?.let {
                    deleteOps.add(it)
                }
            }
        }
    }

    fun addFlagOperations(list: List<FlagOperation>) {
        for (op in list) {
            checkExecutionLimit(op)?.let {
                resolveOperation(it)?.let {
                    // This cast holds because resolveOperation returns either its argument
                    // unchanged or null.
                    flagOps.add(it as FlagOperation)
                }
            }
        }
    }

    fun addMoveOperations(list: List<MoveOperation>) {
        // For example, counts 5 and 2 put the first op into revert and send the second to
        // resolveOperation.
        list.partition { it.executeCount >= 5 }.apply {
            first.let {
                if (!it.isEmpty()) {
                    Logger2.info(logTag, "Reverting ${it.size} moves with max execution attempts")
                    it.forEach {
                        it.revert(appContext)
                    }
                }
            }

            second.forEach {
                resolveOperation(it)?.let {
                    moveOps.add(it as MoveOperation)
                }
            }
        }
    }

    /**
     * Flags load first, then deletes, then moves. Only the flag query uses isRoot, and each result
     * is copied with toList before it is processed.
     */
    fun loadOperations(isRoot: Boolean) {
        FlagOperation.getFlagOperationsByAccount(appContext, account.id, isRoot).let {
            if (it.isNotEmpty()) {
                Logger2.debug(logTag, "Found ${it.size} flag ops for account")
                addFlagOperations(it.toList())
            }
        }

        DeleteAction.getDeleteActions(appContext, account.id).let {
            if (it.isNotEmpty()) {
                Logger2.debug(logTag, "Found ${it.size} delete ops for account")
                addDeleteOperations(it.toList())
            }
        }

        MoveOperation.getOperationsForAccount(appContext, account.id).let {
            if (it.isNotEmpty()) {
                Logger2.debug(logTag, "Found ${it.size} move ops for account")
                addMoveOperations(it.toList())
            }
        }
    }
}
