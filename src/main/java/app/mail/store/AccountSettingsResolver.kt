package app.mail.store

import android.content.Context
import app.availability.CommonProtAPIAccount
import com.jalvidor.emailcommon.provider.Account

/**
 * Turns a stored mail account into the account the protocol APIs (EWS, Microsoft Graph) take: its
 * id and email address. The sync handlers of several versions call the one conversion under the
 * names below.
 */
object AccountSettingsResolver {

    /** The protocol account of [account]: its id and its email address. */
    @JvmStatic
    fun resolve(account: Account): CommonProtAPIAccount =
        CommonProtAPIAccount(account.id, account.emailAddress)

    @JvmStatic
    fun resolveSettings(account: Account): CommonProtAPIAccount = resolve(account)

    @JvmStatic
    fun toProtAccount(account: Account): CommonProtAPIAccount = resolve(account)

    @JvmStatic
    fun toCommonAccount(account: Account): CommonProtAPIAccount = resolve(account)

    @JvmStatic
    fun toCommonProtAccount(account: Account): CommonProtAPIAccount = resolve(account)

    @JvmStatic
    fun toCommonProtAPIAccount(account: Account): CommonProtAPIAccount = resolve(account)

    @JvmStatic
    fun resolveProtocolAccount(account: Account, context: Context): CommonProtAPIAccount = resolve(account)

    @JvmStatic
    fun createApiAccount(account: Account, context: Context): CommonProtAPIAccount = resolve(account)

    /** The address the protocol account is made under. */
    @JvmStatic
    fun getEmailAddress(account: Account): String = resolve(account).email
}
