package com.jalvidor.common.app.locked;

/**
 * Interface to a action that is only enabled when the app is not locked.
 */
public interface Action {

    /**
     * Retrieve the action type so that we can correctly deserialize this object
     * @return one of the {@link AbstractAction#TYPE_SERVICE}, etc. constants
     */
    int getActionType();

    /**
     * Executes the action.
     */
    void execute();
}
