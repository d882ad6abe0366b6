package com.jalvidor.sdk.api.profile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.model.api.EmailClassificationSettings;
import com.jalvidor.unified.providers.Message;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmailClassificationUtils {

    /**
     * Group 1 is everything between an opening body tag, attributes allowed, and a closing one.
     * DOTALL lets a multi-line body match, and the greedy group runs to the last closing body tag.
     */
    private static final Pattern BODY_PATTERN =
            Pattern.compile("(?:<\\s*body[^>]*>)(.*)(?:<\\s*/\\s*body\\s*>)",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private EmailClassificationUtils() {
        // No instances
    }

    /**
     * @param message The {@link Message} for which we will search for matching classifications.
     * @return the first {@link EmailClassification} that <i>matches</i> the subject and body text
     * of the {@link Message}, or null.
     * @see EmailClassificationSettings#getSortOrder()
     */
    @Nullable
    public static EmailClassification getMatchingClassification(@NonNull final Message message) {

        final EmailClassificationSettings settings =
                ObjectGraphController.getObjectGraph().getSettingsProvider().getEmailClassificationSettings();

        final List<EmailClassification> classifications = settings.getClassifications();

        // Null or empty settings mean no classification can match.
        if (classifications == null || classifications.isEmpty()) {
            return null;
        }

        //If the sort order is based on priority (2), then we need to sort each of the classifications
        //according to their priority
        if (settings.getSortOrder() == 2) {
            // Sorts in place by descending priority: priorities 1, 5, 3 become 5, 3, 1. Any other
            // sort order keeps the list as given.
            Collections.sort(classifications,
                    (cls1, cls2) -> cls2.getPriority()
                            - cls1.getPriority());
        }

        // The first matching classification wins, so list order decides ties.
        for (EmailClassification classification : classifications) {
            // If the user specified a filter in the classification, search for it in the subject.
            if (TextUtils.isEmpty(classification.getFilterName())
                    || (!TextUtils.isEmpty(message.subject)
                    && message.subject.contains(classification.getFilterName()))) {
                // With neither prefix nor postfix, the subject test alone decides, and the body is
                // never read.
                if (TextUtils.isEmpty(classification.getPrefix())
                        && TextUtils.isEmpty(classification.getPostfix())) {
                    return classification;
                }

                //If there is text to insert into the message, and the message
                //has no text, then obviously it does not match.
                final String text = message.getBodyAsText();
                if (TextUtils.isEmpty(classification.getPrefix())
                        || (!TextUtils.isEmpty(text) && text.contains(classification.getPrefix()))) {
                    // If no prefix, or this text appears in the message text

                    if (TextUtils.isEmpty(classification.getPostfix())
                            || (!TextUtils.isEmpty(text)) && text.contains(classification.getPostfix())) {
                        // If no postfix, or this text appears in the message text.
                        return classification;
                    }
                }
            }
        }

        //No match.
        return null;
    }

    /**
     * Applies the classification prefix and postfix to the body text.
     *
     * @param body The body of the {@link Message}. If this string is null, we will essentially
     *                  create the classification text out of nothing.
     * @param classification The {@link EmailClassification} to apply.
     */
    public static String applyClassificationText(@Nullable String body,
                                          @NonNull final EmailClassification classification) {
        // With neither prefix nor postfix the body is returned untouched, null included.
        if (!TextUtils.isEmpty(classification.getPrefix())
                || !TextUtils.isEmpty(classification.getPostfix())) {
            final String text = body == null ? "" : body;

            final StringBuilder textBuilder = new StringBuilder(text);

            // Offsets come from the text before any insert, so the order of the inserts below
            // matters.
            final Matcher matcher = BODY_PATTERN.matcher(textBuilder.toString());
            if (matcher.find()) {
                // We found HTML body tags in our text.  Insert the prefix and postfix at the
                // start and end of the actual body content, with line breaks to show
                // the separation.
                final int startBodyMessage = matcher.start(1);
                final int endBodyMessage = matcher.end(1);

                // The postfix goes in first at the end offset. Inserting the prefix first would
                // shift that offset. For "<body>Hi</body>", group 1 spans 6 to 8: the postfix is
                // inserted at 8, then the prefix at 6.
                if (!TextUtils.isEmpty(classification.getPostfix())) {
                    textBuilder.insert(endBodyMessage,
                            "<br>" + classification.getPostfix() + "<br><br>");
                }

                if (!TextUtils.isEmpty(classification.getPrefix())) {
                    textBuilder.insert(startBodyMessage,
                            classification.getPrefix() + "<br><br>");
                }
            } else {
                // There is no HTML body tag available, so just insert the prefix and postfix
                // at the very start and very end.
                if (!TextUtils.isEmpty(classification.getPrefix())) {
                    // For a null or empty body, the result is just the prefix and postfix markup.
                    textBuilder.insert(0, classification.getPrefix() + "<br><br>");
                }
                if (!TextUtils.isEmpty(classification.getPostfix())) {
                    textBuilder.insert(textBuilder.length(),
                            "<br>" + classification.getPostfix() + "<br><br>");
                }
            }

            return textBuilder.toString();
        }
        return body;
    }


    /**
     * Replaces an existing filter name with a new one.  If there was no filter name
     * in the subject line, but the user chooses a classifier designation, they'll set the
     * subject line with this filter name.
     */
    @Nullable
    public static String replaceClassification(@Nullable String subject,
                                               @Nullable final EmailClassification previous,
                                               @NonNull final EmailClassification next) {
        // We validate that something is here, and that it is part of the current string.
        if (previous != null && !TextUtils.isEmpty(subject)
                && !TextUtils.isEmpty(previous.getFilterName())
                && (subject.indexOf(previous.getFilterName()) != -1)) {
            // replace() removes every occurrence, case-sensitively, and leaves surrounding spaces
            // in place.
            subject = subject.replace(previous.getFilterName(), "");
        }

        // Now, we add the next one at the end of the subject.  If subject is
        // null, then result is just the filter text.
        if (!TextUtils.isEmpty(next.getFilterName())) {
            final String result;

            if (!TextUtils.isEmpty(subject)) {
                // Adds a separating space unless one is already there. "Report" with filter "[X]"
                // becomes "Report [X]".
                result = subject.charAt(subject.length() - 1) != ' ' ? subject + " " : subject;
            } else {
                result = subject;
            }

            // A null subject yields just the filter name. An empty subject left by the removal
            // above gives the same result.
            return result != null ? result + next.getFilterName() : next.getFilterName();
        }

        // With no next filter name, only the removal of the previous one applies.
        return subject;

    }
}
