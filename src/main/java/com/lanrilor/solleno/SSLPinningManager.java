/*
 * Contract for the SDK pinning manager: read the host and the state, clear pins, and start
 * asynchronous refreshes of pins and status that complete with a Boolean.
 */
package com.lanrilor.solleno;

import android.support.annotation.RestrictTo;

import java.util.concurrent.Future;

/**
 * Manages certificate pinning state.
 */
@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public interface SSLPinningManager {

    String getHost();

    void clearPins();

    boolean hasPinningFailed();

    boolean isValid();

    boolean isPinned();

    Future<Boolean> refreshPinsAsync();

    Future<Boolean> refreshStatusAsync();

}
