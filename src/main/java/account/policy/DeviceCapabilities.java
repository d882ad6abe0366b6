package account.policy;

import v.p0_2;

/**
 * Per-view display and sync toggles, all read-only.
 */
public interface DeviceCapabilities {
    @p0_2 String getLabel();
    boolean isNotifyEnabled();
    boolean isSyncCalendarEnabled();
    boolean isSyncTasksEnabled();
    boolean isSyncNotesEnabled();
    boolean isPreviewEnabled();
    boolean isSignatureEnabled();
    boolean isFlagEnabled();
    boolean isSortEnabled();
    boolean isThreadingEnabled();
    boolean isSearchEnabled();
    
    boolean isArchived();
    boolean isMuted();
    boolean isPinned();
    @p0_2 String getIconName();
    boolean isHidden();
    boolean isStarred();
    boolean isCollapsed();
    boolean isDraft();
    boolean isConversationView();
    boolean isCompact();

    /**
     * Whether read receipts are supported: not while the console's APP_ENABLE_SUPPRESS_READ_RECEIPTS
     * is on, which the config hands out through {@link #isSortEnabled()}.
     */
    default boolean isReadReceiptsSupported() {
        return !isSortEnabled();
    }

    /**
     * Whether enterprise content is on: the console's ALLOW_ENTERPRISE_CONTENT, which the config
     * hands out through {@link #isMuted()}.
     */
    default boolean isEnterpriseContentEnabled() {
        return isMuted();
    }

    /**
     * Whether the OAuth identity (email mismatch) check applies: the console's
     * ENABLE_OAUTH_EMAIL_MISMATCH_CHECK, which the config hands out through
     * {@link #isSyncCalendarEnabled()}.
     */
    default boolean isSupported() {
        return isSyncCalendarEnabled();
    }

    /**
     * Whether the capability is on (AggregateRestrictions.isCapabilityEnabled). No console key or
     * config field states it, so it answers no.
     */
    default boolean isEnabled() {
        return false;
    }

    /**
     * Whether verbose logging is on (LanrilorConfigDelegate sets the logger from it). The config
     * answers from the console's verbose logging key; without one, no.
     */
    default boolean isVerboseLoggingEnabled() {
        return false;
    }

    /**
     * Whether ENS notifications are encrypted (LanrilorConfigDelegate re-registers ENS accounts when
     * it flips). The config answers from the console's ENS notification encryption key; without
     * one, no.
     */
    default boolean isEnsEncryptionEnabled() {
        return false;
    }

    /**
     * Whether ENS is on for the app. No console key or config field states it: no.
     */
    default boolean isEnsEnabled() {
        return false;
    }

    /**
     * Whether the console turns message encryption on (LanrilorConfigDelegate then marks
     * addresses before send). No console key or config field states it: no.
     */
    default boolean isEncryptionEnabled() {
        return false;
    }

    /** Whether the admin restricts calendar and notes. Stated nowhere in the tree; the closed answer. */
    default boolean isAdminCalendarAndNotesRestricted() {
        return true;
    }

    /** Whether the admin restricts accounts. Stated nowhere in the tree; the closed answer. */
    default boolean isAccountsRestricted() {
        return true;
    }

    /**
     * The feedback service's key (FeedbackHelper: feedback counts as configured only with a non-empty
     * tag, and sends with it). No console key or config field states it: none, so feedback stays off.
     */
    default @p0_2 String getFeedbackTag() {
        return null;
    }
}
