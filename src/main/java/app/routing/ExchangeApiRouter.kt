/*
 * Picks the transport for an Exchange or Office 365 request. Non-Exchange/O365 account types get
 * null; for the rest, GraphRouter.decideRouting chooses between the MS Graph and EWS
 * implementations. The getApi overloads and defaultApi all pass through to resolveApi, which fills
 * in defaults for any argument left out. Both transports are held behind dagger Lazy, so each is
 * created on its first get(). isMsGraphApi checks by identity whether a transport is the Graph
 * one.
 */
package app.routing

import com.jalvidor.emailcommon.provider.Account
import dagger.Lazy
import ews.di.EWSQualifier
import ews.di.MSGraphQualifier
import javax.inject.Inject
import app.logging11.Logger2 as Logger
import app.logging11.Redactor

class ExchangeApiRouter @Inject constructor(
    @EWSQualifier
    val ewsApi: Lazy<TransportApi>,
    @MSGraphQualifier
    val msgraphApi: Lazy<TransportApi>,
    val transportGate: GraphRouter) {
    /**
     * Nothing is cached here: each read calls resolveApi again with an empty origin, the EXCHANGE
     * account type, preferGraph false and no account, so the result can change whenever the gate's
     * decision changes.
     */
    @get:Inject
    val defaultApi: TransportApi?
        get() = resolveApi()
    @Inject
    fun getApi(from: String): TransportApi? {
        return resolveApi(from)
    }

    @Inject
    fun getApi(from: String, accountType: Int): TransportApi? {
        return resolveApi(from, accountType)
    }

    /**
     * As [getApi] but with an explicit [preferGraph] flag passed through to
     * [GraphRouter.decideRouting].
     */
    @Inject
    fun getApi(from: String, accountType: Int, preferGraph: Boolean): TransportApi? {
        return resolveApi(from, accountType, preferGraph)
    }

    /**
     * Core routing implementation.
     *
     * @param from the request origin, passed to the transport gate and logged.
     * @param accountType the account storage type (O365/Exchange).
     * @param preferGraph passed through to [GraphRouter.decideRouting].
     * @param account optional account passed through to [GraphRouter.decideRouting].
     */
    @Inject
    fun resolveApi(from: String = "",
                   accountType: Int = Account.Type.EXCHANGE.ordinal,
                   preferGraph: Boolean = false,
                   account: Account? = null): TransportApi? {
        // Guard: only Exchange/O365 accounts should use Graph/EWS.
        // IMAP, POP3, and unknown account types must never route through these APIs.
        if (accountType != Account.Type.EXCHANGE.ordinal && accountType != Account.Type.OFFICE365.ordinal) {
            // The log line reports protocol=null so that rejected account types, such as IMAP, can
            // be told apart in logs from real EWS or Graph routing.
            Logger.info(ComProtProviderLogTag.logTag, "getAPI routing: from=$from protocol=null" + " (non-Exchange/O365 accountType=$accountType)")
            return null
        }
        // Only shouldUseMsGraph picks the transport. mainAccount, isOAuth and isO365 are read only
        // for the log line below.
        val decision: GraphRouter.RoutingDecision = transportGate.decideRouting(from, preferGraph, account)
        val mainAccount: Account? = decision.mainAccount
        val isOAuthAccount: Boolean = decision.isOAuth
        val isO365Account: Boolean = decision.isO365
        val shouldUseMsGraph: Boolean = decision.shouldUseMsGraph
        // The mailbox address passes through Redactor before it is logged. When the gate returns
        // no main account, null is passed to the redactor instead.
        Logger.info(ComProtProviderLogTag.logTag, ("getAPI routing: from=" + from
                + " protocol=" + (if (shouldUseMsGraph) "MSGraph" else "EWS")
                + " isExchangeOrO365=" + true
                + " isOAuth=" + isOAuthAccount
                + " isO365=" + isO365Account
                + "account=" + Redactor.redactString(if (mainAccount != null) mainAccount.emailAddress else null)
                ) + " mainAccount=" + Redactor.redactString(if (mainAccount != null) mainAccount.emailAddress else null))
        // A dagger Lazy returns the same instance on every get(), which is what lets isMsGraphApi
        // compare by reference.
        return if (shouldUseMsGraph) msgraphApi.get() else ewsApi.get()
    }
    fun isMsGraphApi(api: TransportApi?): Boolean {
        // A null argument returns false before the Graph Lazy is touched. A non-null argument
        // calls get(), which creates the Graph transport if it does not exist yet.
        return api != null && api === msgraphApi.get()
    }

    companion object {
        const val MAIL_DOWN_SYNC: String = "mail_down_sync"
        const val MAIL_DRAFT: String = "mail_draft"
        const val MAIL_SUPPRESS_READ_RECEIPTS: String = "mail_suppress_read_receipts"
        const val ENS_REGISTER_DEVICE: String = "ens_register_device"
        const val VS_SYNC: String = "vs"
        const val CATEGORIES_OP: String = "CATEGORIES"
        const val ADD_DELEGATED_ACCOUNT_OP: String = "ADD_DELEGATED_ACC"
        const val CAL_SYNC: String = "CAL_SYNC"
        const val CAL_DOWN_SYNC: String = "CAL_DOWN_SYNC"
        const val CALENDAR_MEETING: String = "calendar_meeting"
        const val EVENT_ATTACHMENTS: String = "event_attachments"
        const val EVENT_ATTACHMENT_UPSYNC: String = "event_attachment_upsync"
        const val DELETE_EVENT: String = "delete_event"
        const val UPDATE_EVENT: String = "update_event"
        const val CREATE_EVENT: String = "create_event"
        const val GET_EVENT: String = "get_event"
        const val GET_EVENTS: String = "get_events"
        const val FOLDER_SYNC = "folder_sync"
        const val DELETE_MESSAGE = "delete_message"
        const val MOVE_MESSAGE = "move_message"
        const val GET_MESSAGES = "get_messages"
        const val UPDATE_FLAG_STATE = "update_flag_state"
        const val MAIL_RESPOND: String = "mail_respond"
        const val MAIL_SEND: String = "mail_send"
        const val MAIL_SEARCH: String = "mail_search"

        /**
         * Holds four of the operation names above. The element type is nullable, although every
         * current entry is a non-null constant.
         */
        val OPERATIONS: Array<String?> = arrayOf(
            VS_SYNC,
            CATEGORIES_OP,
            MAIL_SUPPRESS_READ_RECEIPTS,
            ENS_REGISTER_DEVICE
        )
    }
}
