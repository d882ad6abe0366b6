package app.gemini

import app.email.download.DownloadState
import com.jalvidor.unified.ai.domain.model.ConversationType
import kotlinx.coroutines.flow.Flow

/**
 * The on-device model that summarizes mail; [GeminiNanoDataSource] is the one the app uses.
 */
interface AiDataSource {
    /** Streams the summary of [text] in parts as the model produces them. */
    fun summarize(text: String, type: ConversationType): Flow<String>

    /** Downloads the model, reporting progress until it completes or fails. */
    fun downloadModel(): Flow<DownloadState>

    /** Whether the model is available, downloading, downloadable or not supported. */
    suspend fun getStatus(): DownloadState
}
