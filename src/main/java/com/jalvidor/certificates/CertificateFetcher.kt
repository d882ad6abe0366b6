package com.jalvidor.certificates

import android.content.Context
import com.jalvidor.emailcommon.provider.Account

/**
 * Fetches the authentication (CBA) certificate of an account. Written from its implementer
 * com.jalvidor.sdk.BaseCBACertificateFetcher (the members it overrides) and its caller
 * auth/cert/CommonCBACertificateHandler.
 */
interface CertificateFetcher {

    /** True while a certificate download is running. */
    fun isDownloadInProgress(): Boolean

    /** Fetches the certificate for [account]; returns the fetch result code. */
    fun fetchCertificate(account: Account): Int

    /** Invalidates the account with [accountId] during the certificate establishment. */
    fun invalidateAccount(accountId: Long)

    /** True if [resultCode] is a terminal result of a certificate establishment call. */
    fun isTerminalResult(resultCode: Int): Boolean

    /** Stores [certAlias] in the account's host auth; true if it was saved. */
    fun applyCertAlias(context: Context, account: Account, certAlias: String): Boolean
}
