package app.analytics;

import java.util.Map;

import annotations.NotNull;

/**
 * Reports message IDs, such as those in RepositoryMessages, alone or with a property map.
 */
public interface MessageReporter {
    /**
     * Add a message log.
     *
     * @param msgId Message ID
     */
    void logMessage(@NotNull final String msgId);

    /**
     * Add an event log.
     *
     * @param messageId Message ID.
     * @param data      Map containing the message properties.
     */
    void logEvent(@NotNull String messageId, @NotNull Map<String, ? extends Object> data);
}
