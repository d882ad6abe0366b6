package com.jalvidor.unified.providers;

import android.database.DataSetObserver;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.unified.ui.AccountController;

public abstract class AccountObserver extends DataSetObserver {

    private static final String LOG_TAG = LogTag.getLogTag() + "/EmailAccountObserver";

    private AccountController controller;

    /**
     * Sets the {@link AccountController} this observer will listen to.
     *
     * @param controller The {@link com.jalvidor.unified.ui.AccountController} to listen to
     * @return The initial {@link Account}.
     */
    public Account attachController(AccountController controller) {
        if (null == controller) {
            LogUtils.wtf(LOG_TAG, "AccountObserver initialized with null controller!");
        }
        this.controller = controller;
        this.controller.registerAccountObserver(this);
        return this.controller.getAccount();
    }

    @Override
    public final void onChanged() {
        // Notifications before attachController are ignored. Subclasses only see changes through
        // onAccountChanged, which gets the controller's account at that moment.
        if (null != controller) {
            onAccountChanged(controller.getAccount());
        }
    }

    /**
     * Returns the current account. It might be null if the observer hasn't been attached to the
     * controller.
     * @return the Account or null
     */
    public final Account getAccount() {
        return null == controller ? null : controller.getAccount();
    }

    /**
     * Detaches the observer from a {@link AccountController}.
     */
    public void detachController() {
        // This only unregisters. The controller reference is kept, so getAccount still reads from
        // it after detaching.
        if (null != controller) {
            controller.unregisterObserver(this);
        }
    }

    /**
     * Method invoked when an account change is observed.
     * @param account the current account
     */
    public abstract void onAccountChanged(Account account);
}
