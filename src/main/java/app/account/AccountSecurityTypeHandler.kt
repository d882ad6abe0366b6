package app.account

import android.content.Context
import annotation2.Annotated
import annotation2.Keep2
import app.di4.AppComponent
import concurrency.Tasks
import app.logging11.Logger2
import app.task.FullCallback
import com.jalvidor.common.activity.AccountSecurityInfo
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.HostAuth
import com.jalvidor.unified.ui.InSecureAccountFoundEvent

@Annotated
val logTag: String = LogTags.prefixTag("AccountSecurityType")

/**
 * Unit of work for managing secure account state and information, i.e. the state of the account as
 * it pertains to security_problems (ssl problems).
 */

fun loadAccountSecurity(context: Context) {
    // Collection runs as a high-priority task, and the result is handled in the callback.
    Tasks.callHighPriority { collectSecurityInfos(context) }.addCallback(object : FullCallback<List<AccountSecurityInfo>> {
        override fun onSuccess(accountSecurityInfos: List<AccountSecurityInfo>) {
            // An event is posted only when at least one insecure account was found; an empty list
            // posts nothing.
            if (accountSecurityInfos.isNotEmpty()) {
                logSecurityInfos(accountSecurityInfos)

                val app = AppComponent.get()
                app.eventBus().post(InSecureAccountFoundEvent(accountSecurityInfos))
            }
        }

        // The exception may be null, in which case "null" is logged.
        override fun onFailure(e: Exception?) {
            Logger2.log(logTag, "Exception " + e?.toString())
        }
    })
}

/**
 * Helper method for collecting the list of [AccountSecurityInfo].
 *
 * @param context Application context.
 * @return Non-secure [AccountSecurityInfo] list.
 */
private fun collectSecurityInfos(context: Context): List<AccountSecurityInfo> {
    val accountInfoList: MutableList<AccountSecurityInfo> = ArrayList()

    val allAccounts = Account.getAllAccounts(context)

    for (account in allAccounts) {
        // Throws if the account list holds a null entry.
        val securityStates = checkHostAuths(context, account!!)
        accountInfoList.add(AccountSecurityInfo(account,
            securityStates.first,
            securityStates.second))
    }

    // handle the account info list
    val insecureInfos = accountInfoList.filter { it.isReceiveInsecure || it.isSendInsecure }

    // Keeps only accounts whose receive or send auth is insecure.
    return insecureInfos
}

@Annotated
fun logSecurityInfos(accountSecurityInfos: List<AccountSecurityInfo>) {
    // log locally.  This will be noisy because it'll be logged every time this method is called.
    Logger2.debug(logTag, accountSecurityInfos.toString())
}

/**
 * Check the account's [HostAuth]s for security issues and keep the loaded [HostAuth]s on the
 * account.
 *
 * @param context Activity context.
 * @param account Account to check [HostAuth]s.
 * @return A [Pair] containing receive and send security booleans
 */
@Keep2
fun checkHostAuths(context: Context, account: Account): Pair<Boolean, Boolean> {
    // Despite the names, true means that the host auth exists and is not secure.
    val receiveTls: Boolean
    var sendTls: Boolean

    // we'll need these later
    val hostAuthRecv = HostAuth.loadById(context, account.incomingAuthKey)
    // The loaded auth is stored on the account even when it is null, replacing any earlier value.
    account.incomingAuth = hostAuthRecv
    // A missing host auth counts as not insecure, so it is never reported.
    receiveTls = hostAuthRecv != null && !hostAuthRecv.isSecure()

    val hostAuthSend = HostAuth.loadById(context, account.outgoingAuthKey)
    account.outgoingAuth = hostAuthSend
    sendTls = hostAuthSend != null && !hostAuthSend.isSecure()

    return Pair(receiveTls, sendTls)
}
