/*
 * Shared constants for the EWS client: the endpoint path, HTTP timeouts in milliseconds, request
 * header names and a prefixed log tag.
 */
package email.exchange.sync

import com.jalvidor.common.logging.LogTags

const val EWS_ENDPOINT_PATH = "/EWS/Exchange.asmx"

const val CONNECTION_TIMEOUT_MS = 60_000
const val SOCKET_TIMEOUT_MS = 60_000

// HTTP header names.
const val REQUEST_DEVICE_HEADER = "Request-Device"
const val AUTHORIZATION_HEADER = "Authorization"
const val ANCHOR_MAILBOX_HEADER = "X-AnchorMailbox"

val LOG_TAG: String = LogTags.prefixTag("EwsExchSvc")
