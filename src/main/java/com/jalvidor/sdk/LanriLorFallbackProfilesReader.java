package com.jalvidor.sdk;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.sdk.api.profile.LanriLorProfileReader;
import com.jalvidor.sdk.api.profile.ExchangeProfile;

/**
 * Fallback profile reader that will attempt to fetch a profile using a list of
 * {@link LanriLorProfileReader} objects.  The order in which the objects are added to this
 * object will dictate the order of the list of {@code LanriLorProfileReader} instances
 *
 */
public class LanriLorFallbackProfilesReader implements LanriLorProfileReader {

    private static final String TAG = Logging.makeTag("ManagedConfig");
    private final LanriLorProfileReader[] readers;

    public LanriLorFallbackProfilesReader(LanriLorProfileReader ... readers) {
        this.readers = readers;
    }

    @Override
    public ExchangeProfile readExchangeProfile(final boolean reapply) {
        // Stays null when there are no readers or every reader returns null.
        ExchangeProfile exchangeProfile = null;
        for (final LanriLorProfileReader reader : readers) {
            LogUtils.i(TAG, "attempting to fetch profile from reader " + reader);
            // The first non-null profile wins and later readers are not asked. An exception from
            // any reader propagates and ends the chain.
            exchangeProfile = reader.readExchangeProfile(reapply);

            if (exchangeProfile != null) {
                LogUtils.i(TAG, "profile fetched from reader " + reader);
                break;
            }
        }

        return exchangeProfile;
    }
}
