package app.analytics;

import markers.Ignored;

import annotations.NotNull;

/**
 * Message IDs used for reporting events with file related features.
 */
public final class FileMessages {
    /**
     * The string itself is the reported message ID; editing it changes it.
     */
    @Ignored
    public static final @NotNull
    String fileSize = "[CSDK]File size";
}
