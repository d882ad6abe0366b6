package com.jalvidor.unified.ui;

import android.net.Uri;

import com.jalvidor.unified.providers.Account;

/**
 * An interface for an object that is able to provide details on the Account object
 */
public interface AccountProvider {
    /**
     * @return the currently displayed {@link Account}
     */
    Account getAccount();
    /**
     * @return the available {@link Account}s
     */
    Account[] getAccounts();
    /**
     * Return the base URI of the current account, without any messages or conversations.
     */
    Uri getBaseUri();

    /**
     * Returns a name for the account with the given uri
     * @param accountUri uri of the account
     */
    String getNameFromUri(Uri accountUri);
}
