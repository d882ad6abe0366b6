/*
 * Declares read access to policy values (authentication, analytics, data-loss prevention, content
 * management) and to stored strings by key with a default; getOverlayText, getString,
 * getContentString and getConsoleVersion are marked NonNull2.
 */
package settings;

import annotation2.NonNull2;

public interface Settings2
{
    int getAuthenticationType();

    boolean isAnalyticsEnabled();

    boolean isWatermarkEnabled();

    boolean isCopyPasteEnabled();

    boolean isOpenLimitedToApprovedApps();

    @NonNull2
    String getOverlayText();

    Long getOfflineLoginAttempts();

    int getMaximumFailedAttempts();

    long getAuthenticationGracePeriodMin();

    @NonNull2
    String getString(String key, String defValue);

    boolean isOfflineLoginComplianceEnabled();

    String getRootRepositoryName();

    long getContentNewDays();

    @NonNull2
    String getContentString(String key, String defValue);

    long getBruteForceAttemptCount();

    boolean isContentLockerViewerSdkEnabled();

    boolean isPersonalContentEnabled();

    boolean isStaySignedInEnabled();

    @NonNull2
    String getConsoleVersion();
}
