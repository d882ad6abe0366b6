package com.ws1.xsw.opdata

/**
 * Enables the Diagnostic Logs for the given log type in the operational data client.
 *
 * @param log - the OperationalData.VerboseLog type to enable
 */
@Suppress("ktlint:standard:function-naming")
internal suspend fun activateDiagnosticLogCoroutine(log: OperationalData.VerboseLog) {
    // Only DroppedEvents maps to a setting; other log types are accepted and ignored.
    when (log) {
        OperationalData.VerboseLog.DroppedEvents -> {
            OperationalDataInternal.settings.setBoolean("services.opdata._.throttleLogging", true)
        }
        else -> { }
    }
}
