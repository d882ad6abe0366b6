/*
 * Reports an unhandled sync engine exception, with the command appended to the message.
 */
package com.jalvidor.common.crashreport

class SyncEngineUnhandledException(command: String) : BoxerHandledException("sync engine unhandled exception", command)
