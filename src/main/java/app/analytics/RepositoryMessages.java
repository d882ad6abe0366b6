/*
 * Holds constant message ID strings for repository events (signing out of every repository, saving
 * to a write-protected one, attaching a repository file to email), each marked @Ignored.
 */
package app.analytics;

import markers.Ignored;

import annotations.NotNull;

/**
 * Message IDs used for reporting repository related events.
 */
public final class RepositoryMessages {
    @Ignored
    public static final @NotNull
    String signOutAllRepository = "[CSDK]Sign out of all repository";

    @Ignored
    public static final @NotNull
    String writeProtectedRepository = "[CSDK]Attempt to save to write protected repository";

    @Ignored
    public static final @NotNull
    String attachRepositoryFile = "[CSDK]Attach repository file to email";

}
