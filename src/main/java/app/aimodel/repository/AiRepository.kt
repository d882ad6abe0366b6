package app.aimodel.repository

import app.email.download.DownloadState
import app.gemini.AiDataSource
import com.jalvidor.unified.ai.domain.model.ConversationType
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Access to the AI model for the use cases: its state, its download and summaries.
 */
interface AiRepository {
    /** The model's current state; null when it cannot be told. */
    suspend fun getModel(): DownloadState?

    /** Downloads the model. */
    fun download(): Flow<DownloadState>

    /** Streams the summary of [content]. */
    fun summarize(content: String, type: ConversationType): Flow<String>
}

/**
 * The repository over the on-device model's [AiDataSource].
 */
class AiRepositoryImpl @Inject constructor(
    private val dataSource: AiDataSource,
) : AiRepository {

    override suspend fun getModel(): DownloadState? = dataSource.getStatus()

    override fun download(): Flow<DownloadState> = dataSource.downloadModel()

    override fun summarize(content: String, type: ConversationType): Flow<String> =
        dataSource.summarize(content, type)
}
