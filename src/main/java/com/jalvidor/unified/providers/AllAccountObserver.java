package com.jalvidor.unified.providers;

import android.database.DataSetObserver;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.unified.ui.AccountController;

public abstract class AllAccountObserver extends DataSetObserver {

    private AccountController controller;

    private static final String LOG_TAG = LogTag.getLogTag() + "/EmailAccount";

    /**
     * Sets the {@link AccountController} this observer will listen to.
     *
     * @param controller The {@link AccountController} to listen to
     * @return The initial accounts.
     */
    public Account[] attachController(AccountController controller) {
        if (null == controller) {
            LogUtils.wtf(LOG_TAG, "AllAccountObserver initialized with null controller!");
        }
        this.controller = controller;
        // Registered on the folder-observer list, so detachController must use the matching
        // unregisterFolderObserver.
        this.controller.registerFolderObserver(this);
        return this.controller.getAccounts();
    }

    @Override
    public final void onChanged() {
        // Notifications are ignored until attached. The array passed on is whatever the controller
        // returns at that moment.
        if (null != controller) {
            onAccountsChanged(controller.getAccounts());
        }
    }

    /**
     * Null before attachController. After detachController it still reads from the kept
     * controller.
     */
    public final Account[] getAccounts() {
        return null == controller ? null : controller.getAccounts();
    }

    /**
     * Detaches the observer from a {@link AccountController}.
     */
    public void detachController() {
        if (null != controller) {
            controller.unregisterFolderObserver(this);
        }
    }

    /**
     * Method invoked when an account change is observed.
     * @param accounts the current accounts
     */
    public abstract void onAccountsChanged(Account[] accounts);
}
