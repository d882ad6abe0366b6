package app.mail.store

import android.content.Context
import androidx.annotation.WorkerThread
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Credential
import javax.inject.Inject

/**
 * Reads the stored OAuth credential of an account (provider id, resource and OAuth URLs, tokens)
 * for the auth resolvers.
 */
class CredentialService @Inject constructor(private val context: Context) {

    /**
     * The credential that the account's incoming HostAuth points at; null when the account has no
     * incoming HostAuth or the HostAuth no credential.
     */
    @WorkerThread
    fun getCredential(account: Account): Credential? {
        return account.getIncomingAuth(context)?.getCredential(context)
    }
}
