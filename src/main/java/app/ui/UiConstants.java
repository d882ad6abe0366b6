package app.ui;

/**
 * Transfer priority values of the content service's upload options, matched ignoring case against
 * the names of TransferPriority (Critical, High, Normal; anything else is Low).
 */
public final class UiConstants {
    public static final String PRIORITY_CRITICAL = "Critical";
    public static final String PRIORITY_HIGH = "High";
    public static final String PRIORITY_NORMAL = "Normal";

    /**
     * Auto-sync period in minutes when none is stored (ContentPreferences). The tree states no
     * default and nothing stores one, so there is none: the sync controller schedules no auto sync
     * for a period of 0 (auto sync itself is off unless stored on).
     */
    public static final int DEFAULT_AUTO_SYNC_TIME_INTERVAL = 0;

    private UiConstants() {
    }
}
