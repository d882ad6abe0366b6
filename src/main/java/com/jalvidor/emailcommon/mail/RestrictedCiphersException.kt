package com.jalvidor.emailcommon.mail

import java.io.IOException
import javax.net.ssl.SSLHandshakeException

/**
 * Thrown when an SSL handshake fails because of restricted ciphers; wraps the original
 * [SSLHandshakeException].
 */
class RestrictedCiphersException internal constructor(originalException: SSLHandshakeException)
    : IOException(originalException)
