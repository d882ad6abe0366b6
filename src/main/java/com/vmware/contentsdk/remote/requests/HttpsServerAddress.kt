/*
 * Server address that sets the port to 443 when a scheme is set and no port is given (port -1);
 * parse only delegates to ServerAddress.parse, so it yields the base type, not this subclass.
 */
package com.vmware.contentsdk.remote.requests

import com.lanrilor.net.ServerAddress
import app.network.NullChecks

class HttpsServerAddress : ServerAddress() {

    // Falls back to port 443 when no port is set
    override fun setScheme(scheme: String) {
        NullChecks.check(scheme)
        super.setScheme(scheme)
        if (getPort() == -1) {
            setPort(443)
        }
    }

    companion object {
        fun parse(
            connectionString: String?,
            ignoreSslErrors: Boolean
        ): ServerAddress {
            return ServerAddress.parse(
                connectionString,
                ignoreSslErrors
            )
        }
    }
}
