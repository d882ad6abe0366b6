/*
 * Subclass of EnsRegisterDevice for one account id that changes only how the credentials payload
 * is built.
 */
package com.jalvidor.pushnotification.ens

import android.content.Context
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.pushnotification.ens.operations.endpoints.EnsRegisterDevice

/**
 * Returns an empty credentials payload.
 */
class RequestBodyEndpoint(accountId: Long) : EnsRegisterDevice(accountId) {
    /**
     * Ignores every argument, so the payload is identical for any account, token or URL.
     */
    override fun createCredentialsPayload(context: Context, account: Account, pushToken: String,
                                          ewsUrl: String, protocol: String?, providerId: String?): String {
        return ""
    }
}
