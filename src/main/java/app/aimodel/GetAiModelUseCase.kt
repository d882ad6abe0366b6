/*
 * Suspends to read the model's download state from the repository, passing a null result straight
 * to the caller.
 */
package app.aimodel

import app.aimodel.repository.AiRepository
import app.email.download.DownloadState
import javax.inject.Inject

class GetAiModelUseCase @Inject constructor(
    private val repository: AiRepository
) {
    /**
     * Fetch the model from the repository
     */
    suspend operator fun invoke(): DownloadState? {
        return repository.getModel()
    }
}
