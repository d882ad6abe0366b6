package com.jalvidor.account.certificate

import com.jalvidor.common.logging.LogTags
import logging.LogUtils

/**
 * Hears of the certificate changes of an account. The certificate fetchers
 * (com.jalvidor.sdk.BaseCBACertificateFetcher) call [onCertAliasApplied] once a client certificate
 * alias has been stored in the account's host auth.
 */
object AccountCertificateListener {

    private val TAG = LogTags.prefixTag("AcctCertListener")

    /** The client certificate alias of the account with [emailAddress] was stored. */
    @JvmStatic
    fun onCertAliasApplied(emailAddress: String?) {
        LogUtils.i(TAG, "Certificate alias applied to the account's host auth (address known: %s)",
                !emailAddress.isNullOrEmpty())
    }
}
