/*
 * Chooses how to present conversation messages to the summarizer and returns the repository's flow
 * of summary strings. The content processor decides whether the messages form a thread and builds
 * the matching text, which is then tagged with the corresponding conversation type.
 */
package app.aimodel

import app.aimodel.processor.ContentProcessor
import app.aimodel.repository.AiRepository
import app.email.download.ConversationMessageData
import com.jalvidor.unified.ai.domain.model.ConversationType
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Summarize the content of email message(s)
 */
class ConversationSummaryUseCase @Inject constructor(
    private val repository: AiRepository,
    private val contentProcessor: ContentProcessor,
) {

    operator fun invoke(messages: List<ConversationMessageData>): Flow<String> {
        // One processor decision picks both the content builder and the type tag, so the text and
        // its type always match.
        val (contentToSummarize, conversationType) = if (contentProcessor.shouldUseThread(
                messages
            )
        ) {
            contentProcessor.buildThreadContent(
                messages
            ) to ConversationType.THREAD
        } else {
            contentProcessor.buildSingleEmailContent(
                messages
            ) to ConversationType.SINGLE_EMAIL
        }

        return repository.summarize(contentToSummarize, conversationType)
    }
}
