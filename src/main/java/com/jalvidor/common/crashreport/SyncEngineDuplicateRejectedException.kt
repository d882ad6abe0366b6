/*
 * Reports a duplicate rejected by the sync engine, with the command appended.
 */
package com.jalvidor.common.crashreport

class SyncEngineDuplicateRejectedException(command: String) : BoxerHandledException("sync engine duplicate rejected", command)
