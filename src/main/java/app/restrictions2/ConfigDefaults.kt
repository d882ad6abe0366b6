package app.restrictions2

/**
 * Limits an account gets when its managed settings name none (AccountProfileBundle).
 */
object ConfigDefaults {

    /**
     * Longest email lookback without a policy: 6 (parseLookbackV2("0"), no limit), the maximum
     * AccountSettingsFragment offers unmanaged accounts and managed accounts without a policy.
     */
    const val EMAIL_MAX_SYNC_PERIOD: Int = 6 // EasProtocol.SEXT_COUNT

    /**
     * Longest calendar lookback without a policy: 8 (parseLookbackV1("0"), no limit), the maximum
     * AccountSettingsFragment offers in the same case.
     */
    const val CALENDAR_MAX_SYNC_PERIOD: Int = 8 // EasProtocol.OCT_COUNT

    /**
     * The managed attachment-size limit when the settings name none (AccountRestrictions): no
     * limit, parseLookbackV1("0"), the parse its server value is read with.
     */
    const val DEFAULT_MAX_ATTACHMENT_SIZE: Int = CALENDAR_MAX_SYNC_PERIOD

    /**
     * The managed calendar-age limit when the settings name none (AccountRestrictions): no limit,
     * parseLookbackV2("0"), the parse its server value is read with.
     */
    const val DEFAULT_MAX_CALENDAR_AGE: Int = EMAIL_MAX_SYNC_PERIOD
}
