package app.auth3

import android.content.Context
import app.mail.store.findAccountWithSyncError
import com.jalvidor.emailcommon.provider.Account
import javax.inject.Inject

/**
 * oauth data 를 기반으로 account 를 확인한다.
 * @param appContext
 */
class OAuthAccountResolver @Inject constructor(private val appContext: Context) {

    /**
     * Picks the account carried by or looked up from the setup variant. If none is found and
     * enabled is set, the account with a sync error is used instead. The result can still be
     * null.
     */
    fun resolveAccount(oauthData: AuthSetup): Account? {
        val foundAccount = when(oauthData) {
            is AuthSetup.AuthForSetup -> oauthData.account
            is AuthSetup.AccountAuth -> oauthData.account
            is AuthSetup.TimedAuth -> Account.findById(appContext, oauthData.expiryMillis)
            is AuthSetup.TokenAuth -> Account.findByEmailAddress(appContext, oauthData.token)
        }
        return if((foundAccount == null) && oauthData.enabled) {
            findAccountWithSyncError(appContext)
        } else {
            foundAccount
        }
    }
}
