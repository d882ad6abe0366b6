package com.ws1.xsw.opdata

import kotlinx.coroutines.CoroutineScope

/**
 * Indicates to the operation data feature that it should use the staging reporting server.
 */
internal suspend fun CoroutineScope.selectStagingReportingServer() {
    // Delegates directly and does not check whether the feature is initialized.
    OperationalData.selectReportingServer(OperationalData.ReportingServer.Staging)
}
