package app.routing

import account.policy.AccountManager2
import android.content.Context
import app.feature.FeatureRegistry
import app.lifecycle.UiUtils
import app.logging11.Logger2
import app.logging11.Redactor
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.msprotocols.EwsGraphMode
import com.jalvidor.msprotocols.EwsGraphModeResolver
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton, so every caller sees the same feature flags and resolver.
 */
@Singleton
class GraphRouter @Inject constructor(
    private val featureRegistry: FeatureRegistry,
    private val modeResolver: EwsGraphModeResolver,
    private val ewsAvailabilityChecker: HostFilter,
    private val mdmConfigLazy: Lazy<AccountManager2>,
    private val context: Context
) {

    /**
     * Decides whether a message-domain operation named [from] is Graph-eligible.
     *
     * A known Graph operation, or no operation name at all, follows the
     * `use_microsoft_graph_api` feature; any other operation is never Graph-eligible.
     */
    fun isGraphSupportedOperation(from: String?): Boolean {
        // Names match exactly and case-sensitively, so "cal_sync" falls to else while "CAL_SYNC"
        // follows the flag.
        return when (from) {
            null -> featureRegistry.isEnabled("use_microsoft_graph_api")

            // Graph-eligible operations.
            "event_attachments", "event_attachment_upsync", "calendar_meeting",
            "mail_suppress_read_receipts", "mail_down_sync", "folder_sync", "mail_send",
            "mail_respond", "update_flag_state", "move_message", "delete_event", "delete_message",
            "update_event", "create_event", "get_event", "CAL_SYNC",
            "mail_search", "mail_draft", "get_events", "get_messages", "CAL_DOWN_SYNC",
            "CATEGORIES", "ens_register_device", "ADD_DELEGATED_ACC", "vs" ->
                featureRegistry.isEnabled("use_microsoft_graph_api")

            else -> false
        }
    }

    /**
     * Decides whether the Graph dispatcher (rather than the EWS SOAP stack) should
     * serve a request for [accountId]. It resolves in strict priority order (first match wins):
     *
     *  1. `force_use_microsoft_ews_api` enabled -> EWS.
     *  2. [from] is a Graph-eligible operation and a routing flag is set -> Graph.
     *  3. resolved [EwsGraphModeResolver] mode: `FORCE_EWS` -> EWS, `FORCE_GRAPH` -> Graph.
     *  4. `AUTO` -> Graph only when OAuth is present and the availability checker does not
     *     accept the account; otherwise EWS.
     *
     * @param accountId the account id, used to resolve the mode, for the availability check and for logging.
     * @param from the operation name.
     * @param oAuth whether the account has OAuth.
     */
    fun isGraphRequested(accountId: String?, from: String? = null, oAuth: Boolean = true): Boolean {
        // Rung 1: forced EWS wins over everything.
        if (featureRegistry.isEnabled("force_use_microsoft_ews_api")) {
            // Checked before the routing flags, so neither UiUtils override can move traffic onto
            // Graph while EWS is forced.
            Logger2.debug(
                MsGraphTransportGateLogTag.logTag,
                "isGraphRequested: rung 1 FORCE_USE_EWS_API -> EWS account=${Redactor.redactString(accountId)}"
            )
            return false
        }

        // Rung 2: a Graph-eligible operation goes to Graph when a routing flag is set.
        if (isGraphSupportedOperation(from) && (UiUtils.isGraphRoutingOverride() || UiUtils.isGraphRoutingForced())) {
            // Only `from` and the redacted account are logged, never the raw account id.
            Logger2.debug(
                MsGraphTransportGateLogTag.logTag,
                "isGraphRequested: rung 2 routing flag -> Graph from=$from account=${Redactor.redactString(accountId)}"
            )
            return true
        }

        // The mode is resolved only after rungs 1 and 2 fail, so a short-circuited call never
        // reaches the resolver.
        val mode = modeResolver.resolveMode(accountId)
        // This `when` is an expression with no else, so a new mode value must be handled here
        // before it compiles.
        val result = when (mode) {
            EwsGraphMode.FORCE_EWS -> false
            EwsGraphMode.FORCE_GRAPH -> true
            // AUTO: Graph only when OAuth is present and the checker does not accept the account.
            EwsGraphMode.AUTO -> oAuth && !ewsAvailabilityChecker.accepts(accountId)
        }
        Logger2.debug(
            MsGraphTransportGateLogTag.logTag,
            "isGraphRequested: rung 3/4 mode=$mode isOAuth=$oAuth requested=$result account=${Redactor.redactString(accountId)}"
        )
        return result
    }

    /**
     * isOAuth holds the widened value, the caller's oAuth or isO365, not the raw input.
     */
    data class RoutingDecision(
        val mainAccount: Account?,
        val isOAuth: Boolean,
        val isO365: Boolean,
        val shouldUseMsGraph: Boolean,

        )

    /**
     * Builds the routing decision from the main account. With a null account, isAutoReply and
     * isO365 are false, isOAuth equals oAuth, and Graph routing is decided for a null account id.
     */
    fun decideRouting(
        from: String, oAuth: Boolean, accountResults: Account?
    ): RoutingDecision {
        // A child account is routed through its parent account.
        val mainAccount =
            accountResults?.let { account -> if (account.getParentKey() == -1L) accountResults else accountResults.getParentAccount(context) }
        /**
         * False when there is no main account, no address, or no server config for it.
         */
        val isAutoReply = mainAccount?.emailAddress?.let { emailAddress ->
            mdmConfigLazy.get().getServerConfig(emailAddress)?.let { serverConfig ->
                serverConfig.isAutoReply()
            }
        } ?: false
        val hasO365 = mainAccount?.isOffice365OAuth(context, isAutoReply) ?: false
        /**
         * Example: oAuth false and hasO365 true gives true, so AUTO mode can still choose Graph.
         */
        val newOauth = oAuth || hasO365
        val isUseMsGraph =
            if (isAutoReply && from in ExchangeApiRouter.OPERATIONS && accountResults?.emailAddress == mainAccount?.emailAddress) {
                false
            } else {
                // The main account's email address is what goes in as the account id here.
                routeToGraph(mainAccount?.emailAddress, from, newOauth)
            }
        return RoutingDecision(
            mainAccount = mainAccount, isOAuth = newOauth, isO365 = hasO365,
            shouldUseMsGraph = isUseMsGraph
        )
    }

    /**
     * Same as [isGraphRequested].
     */
    fun routeToGraph(accountId: String?, from: String? = null, oAuth: Boolean = true): Boolean =
        isGraphRequested(accountId, from, oAuth)
}
