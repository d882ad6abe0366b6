package com.jalvidor.unified.browse;

/**
 * We need to provide a builder creator, as this is highly application specific
 */
public interface InlineAttachmentViewIntentBuilderCreator {
    /**
     * Returns a builder for one server and the account with this UUID.
     */
    InlineAttachmentViewIntentBuilder createBuilder(String server, String accountUuid);
}
