package sync;

import exchange.protocol.EasProtocol;

/**
 * The sync windows a new account starts with when its policy sets none (AccountSetupOptionsFragment).
 */
public final class SyncDefaults {

    /**
     * The mail window code (account_settings_mail_window_values: 2 is three days); MdmService gives a
     * managed account the same window when the console sets no lookback.
     */
    public static final int DEFAULT_MAIL_WINDOW = 2;

    /**
     * The calendar window code (account_settings_calendar_window_values); the Account table's
     * syncCalLookback column defaults to the same value.
     */
    public static final int DEFAULT_CALENDAR_WINDOW = EasProtocol.FILTER_DEFAULT_FROM_4;

    private SyncDefaults() {
    }
}
