package analytics2;

import analytics.AnalyticsEvent;

import app.di4.AppComponent;

/**
 * The analytics event of a mailbox sync that finished with success (ComplianceProcessor.runSync),
 * with the type of the account that synced. Tracked as the EAS operations track theirs
 * (EasOperation.logEvent).
 */
public class SyncSuccessEvent {

    public static final String EVENT_NAME = "Sync Success";

    public static final String ACCOUNT_TYPE_KEY = "Account Type";

    private final int accountType;

    public SyncSuccessEvent(final int accountType) {
        this.accountType = accountType;
    }

    public void report() {
        AppComponent.getInstance().getAnalyticsTracker().track(
                new AnalyticsEvent.Builder("Event", EVENT_NAME)
                        .addProperty(ACCOUNT_TYPE_KEY, accountType)
                        .build());
    }
}
