package com.jalvidor.mail.providers;

import android.database.DataSetObserver;

import com.jalvidor.mail.ui.AccountController;

/**
 * Observer to allow fragment to observe changes to the drawer closing after an account switch, so
 * they can execute operations they might have been unable to do in an active drawer state.
 */
public abstract class DrawerClosedObserver extends DataSetObserver {

    /**
     * Null until initialize is called. Until then onChanged ignores notifications and
     * unregisterAndDestroy does nothing.
     */
    private AccountController mController;

    /**
     * Register for notifications about subsequent drawer closing events.
     *
     * @param controller The controller to use to register this observer.
     */
    public void initialize(AccountController controller) {
        mController = controller;
        mController.registerDrawerClosedObserver(this);
    }

    @Override
    public final void onChanged() {
        if (mController != null) {
            onDrawerClosed();
        }
    }

    public void unregisterAndDestroy() {
        // The controller reference is kept after unregistering.
        if (mController != null) {
            mController.unregisterDrawerClosedObserver(this);
        }
    }

    /**
     * Method invoked after the drawer has closed following an account change.
     */
    public abstract void onDrawerClosed();
}
