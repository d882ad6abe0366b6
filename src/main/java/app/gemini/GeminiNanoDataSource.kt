/*
 * Wraps an on-device ML Kit summarizer behind AiDataSource, offering summarization and model
 * download as cold flows and the model status as a suspend call. Two lazily built summarizer
 * clients share every option except the input type. summarize picks one of them by conversation
 * type, while download and status checks go only through the primary client. Each flow connects a
 * library callback and its future to a callbackFlow, runs on the injected dispatcher, and cancels
 * the future when collection stops. Failures reach callers as domain exceptions or as
 * DownloadState values.
 */
package app.gemini

import android.content.Context
import app.email.download.DownloadState
import com.jalvidor.unified.ai.domain.exception.AIModelGenerationException
import com.jalvidor.unified.ai.domain.exception.ContentTooShortException
import com.jalvidor.unified.ai.domain.model.ConversationType
import com.google.mlkit.genai.common.DownloadCallback
import com.google.mlkit.genai.common.GenAiException
import com.google.mlkit.genai.summarization.Summarization
import com.google.mlkit.genai.summarization.SummarizationRequest
import com.google.mlkit.genai.summarization.Summarizer
import com.google.mlkit.genai.summarization.SummarizerOptions
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch
import logging.Logger
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Implementation of [AiDataSource] using ML Kit's Gemini Nano on-device model.
 */
class GeminiNanoDataSource @Inject constructor(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AiDataSource {

    /**
     * Built on first access, so no client exists until a summary, download or status call needs
     * one.
     */
    private val primaryClient: Summarizer by lazy {
        Summarization.getClient(
            SummarizerOptions.builder(context)
                .setInputType(1)
                .setOutputType(3)
                .setLanguage(0)
                .setLongInputAutoTruncationEnabled(true)
                .build()
        )
    }

    /**
     * Differs from the primary client only in input type and is used for thread conversations.
     */
    private val secondaryClient: Summarizer by lazy {
        Summarization.getClient(
            SummarizerOptions.builder(context)
                .setInputType(2)
                .setOutputType(3)
                .setLanguage(0)
                .setLongInputAutoTruncationEnabled(true)
                .build()
        )
    }

    /**
     * Emits the summary text pieces delivered by the inference callback and completes when the
     * inference future finishes.
     */
    override fun summarize(
        text: String,
        type: ConversationType,
    ) = callbackFlow {
        val summarizer = when (type) {
            ConversationType.SINGLE_EMAIL -> primaryClient
            ConversationType.THREAD -> secondaryClient
        }
        Logger.debug(TAG, "Requesting summary ($type). Input length: ${text.length} chars")
        val request = SummarizationRequest.builder(text).build()
        // Each piece is offered with trySend, which never suspends inside the library callback.
        val future = summarizer.runInference(request) { summary ->
            trySend(summary)
        }

        // The future is awaited in a child coroutine so the producer can reach awaitClose, and
        // closing the channel from here ends the flow either normally or with an error.
        val job = launch {
            try {
                future.await()
                Logger.debug(TAG, "Summarization finished successfully")
                close()
            } catch (e: CancellationException) {
                // Let the CancellationException propagate
                throw e
            } catch (e: Exception) {
                Logger.error(TAG, "Summarizer for $type throws exception", e)
                // Matches the message text, ignoring case. Any other failure, or one with a null
                // message, becomes an AIModelGenerationException that wraps the cause.
                if (e.message?.contains("Input text length is smaller than the minimum character limit", ignoreCase = true) == true) {
                    close(ContentTooShortException())
                } else {
                    close(AIModelGenerationException("Inference failed", e))
                }
            }
        }

        // Runs on a normal close, an error close or a collector cancellation. Cancelling both the
        // future and the job stops the inference and the awaiting coroutine.
        awaitClose {
            future.cancel(true)
            job.cancel()
        }
    }.flowOn(ioDispatcher)

    /**
     * Emits Downloading progress and then either Completed or DownloadFailed, closing the flow
     * after either one.
     */
    override fun downloadModel() = callbackFlow {
        val callback = object : DownloadCallback {
            // Holds the size from onDownloadStarted, because progress callbacks report only the
            // bytes downloaded so far.
            private var totalBytes = 0L

            override fun onDownloadStarted(totalBytesToDownload: Long) {
                Logger.debug(TAG, "AI model download started: $totalBytesToDownload bytes")
                totalBytes = totalBytesToDownload
                trySend(DownloadState.Downloading(0))
            }

            override fun onDownloadProgress(totalBytesDownloaded: Long) {
                // For example, 25,000,000 of 100,000,000 bytes gives 25. If the total was zero or
                // never set, progress stays at 0 instead of dividing by zero.
                val percent = if (totalBytes > 0) {
                    (totalBytesDownloaded.toFloat() / totalBytes * 100).toInt()
                } else {
                    0
                }
                trySend(DownloadState.Downloading(percent))
            }

            override fun onDownloadCompleted() {
                Logger.debug(TAG, "AI model download completed")
                trySend(DownloadState.Completed)
                close()
            }

            override fun onDownloadFailed(e: GenAiException) {
                Logger.error(TAG, "AI model download failed", e)
                trySend(DownloadState.DownloadFailed(e))
                close()
            }
        }

        // Cancelling this future in awaitClose stops the download if the collector leaves before
        // it ends.
        val future = primaryClient.downloadFeature(callback)
        awaitClose {
            future.cancel(true)
        }
    }.flowOn(ioDispatcher)

    /**
     * Maps the primary client's integer status code to a DownloadState. Any exception while
     * checking is logged and returned as NotSupported, using its message or a fallback.
     */
    override suspend fun getStatus(): DownloadState {
        return try {
            val result = primaryClient.checkFeatureStatus().await()
            // map the feature status code reported by the client
            when (result) {
                3 -> DownloadState.Completed
                1 -> DownloadState.Idle
                // The status check gives no progress figure, so this case reports 0.
                2 -> DownloadState.Downloading(0)
                0 -> {
                    DownloadState.NotSupported("AI is not supported on this device.")
                }
                else -> {
                    val unknownMessage = "Unknown status code: $result"
                    DownloadState.NotSupported(unknownMessage)
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Failed to verify AI model status", e)
            DownloadState.NotSupported(e.message ?: "Failed to verify AI status")
        }
    }

    companion object {
        const val TAG = "GeminiNanoDataSource"
    }
}
