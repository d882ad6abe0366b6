package com.ws1.xsw.opdata

/**
 * Deactivates the Diagnostic Logs in the operational data service.
 */
@Suppress("ktlint:standard:function-naming")
internal suspend fun deactivateDiagnosticLogsCoroutine() {
    // Clears the throttleLogging flag that DroppedEvents activation sets.
    OperationalDataInternal.settings.setBoolean("services.opdata._.throttleLogging", false)
}
