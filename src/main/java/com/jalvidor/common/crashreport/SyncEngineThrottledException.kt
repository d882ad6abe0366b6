/*
 * Reports a throttled sync engine command, with the command appended to the message.
 */
package com.jalvidor.common.crashreport

class SyncEngineThrottledException(command: String) : BoxerHandledException("sync engine throttled", command)
