package com.jalvidor.common.restrictions;

import exchange.protocol.EasProtocol;

/**
 * Default sync windows for an account made from managed settings that name none
 * (com.jalvidor.sdk.AccountCreator).
 */
public final class RestrictionConstants {

    /** Email lookback when the settings give none: 2, as MdmService uses when it creates such an account. */
    public static final int DEFAULT_SYNC_WINDOW = 2;

    /** Calendar lookback when the settings give none: the default of the syncCalLookback column (EmailDatabaseSchema). */
    public static final int DEFAULT_CALENDAR_SYNC_WINDOW = EasProtocol.FILTER_DEFAULT_FROM_4;

    private RestrictionConstants() {
    }
}
