package com.lanrilor.login;

/**
 * Interface used to indicate that an action has been completed.
 */
public interface Completable {

    /**
     * Called when action has been completed.
     */
    void complete();
}
