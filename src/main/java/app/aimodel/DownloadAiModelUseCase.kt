/*
 * Gates the model download on Wi-Fi. When the network gateway reports no Wi-Fi, it logs a warning
 * and returns a one-item flow holding a failed state; otherwise it returns the repository's
 * download flow.
 */
package app.aimodel

import app.aimodel.gateway.NetworkGateway
import app.aimodel.repository.AiRepository
import app.email.download.DownloadState
import logging.Logger
import com.jalvidor.unified.ai.domain.exception.WifiRequiredException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Download the AI model
 */
class DownloadAiModelUseCase @Inject constructor(
    private val repository: AiRepository,
    private val networkGateway: NetworkGateway,
) {

    operator fun invoke(): Flow<DownloadState> {
        if (!networkGateway.isWifiConnected()) {
            Logger.warn(
                TAG,
                "Download blocked: No Wi-Fi connection detected."
            )
            // The missing Wi-Fi is reported as a failed state in the flow rather than thrown, so
            // collectors handle it like any other download outcome.
            return flowOf(DownloadState.DownloadFailed(WifiRequiredException()))
        }
        return repository.download()
    }

    companion object {
        const val TAG = "DownloadAIModelUseCase"
    }
}
