package io;

/**
 * Implemented by the SDK's splash and login screens: whether the app is ready for the user, that is
 * the SDK context has left its idle state.
 */
public interface AppReadyChecker {

    boolean isAppReady();
}
