package classification;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.unified.providers.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import account.policy.EmailClassifier;

/**
 * Finds the classification a message without one carries, from the marks the classifications
 * put on a message: the subject marker and the text added at the top and bottom of the body (the
 * matching of com.jalvidor.sdk.api.profile.EmailClassificationUtils.getMatchingClassification,
 * on the current classification's members).
 */
public final class MessageClassifier {

    private MessageClassifier() {
    }

    /**
     * The first of the classifier's classifications whose subject marker the message's subject
     * holds (or that has none) and whose top and bottom texts the message's body holds (or that has
     * none); null when none matches. A ranked classifier (order 2) is tried by descending rank.
     */
    @Nullable
    public static EmailClassification classify(@NonNull final Message message,
                                               @NonNull final EmailClassifier classifier) {
        final List<EmailClassification> listed = classifier.getClassifications();
        if (listed == null || listed.isEmpty()) {
            return null;
        }
        final List<EmailClassification> classifications = new ArrayList<>(listed);
        if (classifier.getOrder() == 2) {
            Collections.sort(classifications, (first, second) -> rank(second) - rank(first));
        }
        final String body = !TextUtils.isEmpty(message.bodyText) ? message.bodyText : message.bodyHtml;
        for (EmailClassification classification : classifications) {
            if (contains(message.subject, classification.getSubject())
                    && contains(body, classification.getTopBody())
                    && contains(body, classification.getBottomBody())) {
                return classification;
            }
        }
        return null;
    }

    private static int rank(@NonNull final EmailClassification classification) {
        final Integer rank = classification.getRank();
        return rank == null ? 0 : rank;
    }

    /** Whether the text holds the mark; an empty mark is held by any text. */
    private static boolean contains(@Nullable final String text, @Nullable final String mark) {
        return TextUtils.isEmpty(mark) || (!TextUtils.isEmpty(text) && text.contains(mark));
    }
}
