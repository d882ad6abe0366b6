package app.constants2

import com.lanrilor.revocationcheck.RevocationCheckResponse

/**
 * Told by RevocationCheckManager about a revocation check whose certificate may not be used, on
 * the manager's handler thread.
 */
fun interface RevocationListener {

    /**
     * @param role the [RevocationCheckConstants.Role] the certificate was checked in
     * @param response the result of the check
     */
    fun onRevocationResult(@RevocationCheckConstants.Role role: Int, response: RevocationCheckResponse)
}
