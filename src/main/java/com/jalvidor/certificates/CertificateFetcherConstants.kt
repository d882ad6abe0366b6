package com.jalvidor.certificates

import com.jalvidor.common.logging.LogTags

/**
 * Constants shared by the certificate fetchers (com.jalvidor.sdk.BaseCBACertificateFetcher logs
 * under [TAG]).
 */
object CertificateFetcherConstants {

    /** Log tag of the certificate fetchers. */
    @JvmField
    val TAG: String = LogTags.prefixTag("CertFetcher")
}
