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
}
