/*
 * Writes each DownloadState emitted by the download flow into the ViewModel's aiSupportState for
 * later enable and restart decisions.
 */
package app.settings.viewmodel

import app.email.download.DownloadState
import kotlinx.coroutines.flow.FlowCollector

class AiStateCollector(private val accountSettingsViewModel: AccountSettingsViewModel) :
    FlowCollector<DownloadState> {
    override suspend fun emit(value: DownloadState) {
        accountSettingsViewModel.aiSupportState = value
    }
}
