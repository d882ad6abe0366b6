package com.jalvidor.common.crypto.key

/**
 * A DBKeyFatalException is any exception which results in inability to access or store a database key.
 */
class DBKeyFatalException(throwable: Throwable) : RuntimeException(throwable)
