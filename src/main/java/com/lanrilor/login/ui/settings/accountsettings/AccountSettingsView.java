package com.lanrilor.login.ui.settings.accountsettings;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

/**
 * Interface for view used to display AccountSettings details.
 */

interface AccountSettingsView {

    /**
     * Display a message with the given string resource.
     *
     * @param resourceId - resource id of the message.
     */
    void showMessage(@StringRes int resourceId);

    /**
     * Call indicating that account deletion is in progress.
     */
    void onDeleteAccountStarted();

    /**
     * Retrieve the context of the view for use by presenter.
     *
     * @return - Context of the view.
     */
    @NonNull
    Context getContext();


}
