package com.lanrilor.bizlib.beacon;

import android.support.annotation.Nullable;

import com.lanrilor.bizlib.callback.BeaconCallback;

import java.util.Map;

/**
 * <code>BeaconContext</code> is a simple interface for decorating <code>BeaconEntity</code> creation.
 */
public interface BeaconContext {

    /**
     * Creates <code>BeaconEntity</code> with optional params.
     *
     * @param tokens optional tokens enriched for <code>BeaconEntity</code>
     * @return The expected <code>BeaconEntity</code>
     */
    BeaconEntity createEntity(@Nullable Map<String, String> tokens);

    /**
     * Supplies the callback a send uses to get its server connection and to report the status
     * code, server version and server date.
     */
    BeaconCallback getCallback();
}
