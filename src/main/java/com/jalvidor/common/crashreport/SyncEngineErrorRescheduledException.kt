/*
 * Reports a sync engine error that was rescheduled, with the command appended.
 */
package com.jalvidor.common.crashreport

class SyncEngineErrorRescheduledException(command: String) : BoxerHandledException("sync engine error handled and rescheduled", command)
