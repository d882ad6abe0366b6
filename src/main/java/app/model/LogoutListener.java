package app.model;

import v.n0_2;

import cache.CacheContract;

/**
 * This is the interface for the completion event of a logout
 */
public interface LogoutListener extends CacheContract {

    /**
     * Completion event of a logout operation
     * @param logoutResult result of the logout
     */
    void logoutCompletionEvent(@n0_2 LogoutResult logoutResult);
}
