/*
 * Reports how long sync engine work waited in the queue, with context appended.
 */
package com.jalvidor.common.crashreport

class SyncEngineQueuedWaitingTimeException(contextInfo: String) : BoxerHandledException("sync engine queued time", contextInfo)
