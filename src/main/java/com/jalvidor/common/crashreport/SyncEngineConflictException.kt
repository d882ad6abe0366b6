/*
 * Reports a sync engine conflict, with the command appended to the message.
 */
package com.jalvidor.common.crashreport

class SyncEngineConflictException(command: String) : BoxerHandledException("sync engine conflict", command)
