package com.jalvidor.common.app;

/**
 * Listener for lock state changes.
 */
public interface AppLockedStateListener {
    /** Lowest priority. */
    int PRIORITY_NONE = 0;

    /** Normal priority. */
    int PRIORITY_NORMAL = 1;

    /** Highest priority. */
    int PRIORITY_HIGH = 2;

    /** Called when the locked state is entered. */
    void onLockedStateEntered();

    /** Called when the locked state is exited. */
    void onLockedStateExited();

    /**
     * Priority of lock update in the dispatch chain.
     *
     * @return Priority of lock update in the dispatch chain.
     */
    @Priority
    int getPriority();

    /**
     * Marker annotation only. No allowed values or retention are declared, so it does not restrict
     * the int in any way.
     */
    @interface Priority {}
}
