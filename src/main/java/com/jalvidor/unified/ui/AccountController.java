/*
 * Declares what UI code can do with accounts: get and set the current account, look one up by URI,
 * choose a folder for an account, and list or count the accounts. It also covers registering and
 * unregistering DataSetObserver listeners for accounts and folders.
 */
package com.jalvidor.unified.ui;

import android.database.DataSetObserver;
import android.net.Uri;

import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Folder;

import lifecycle.FolderList;

public interface AccountController {

    Account getAccount();
    void setAccount(Account account);
    Account findAccount(Uri accountUri);

    void setFolder(boolean forceLoad, Account account, Folder folder);

    Account[] getAccounts();
    boolean hasAccounts();

    int getAccountCount();
    void registerAccountObserver(final DataSetObserver observer);
    void unregisterAccountObserver(final DataSetObserver observer);
    void registerFolderObserver(final DataSetObserver folderObserver);
    void unregisterFolderObserver(final DataSetObserver folderObserver);
    FolderList getFolderList();

    void unregisterObserver(final DataSetObserver observer);

    void unregisterDataObserver(final DataSetObserver observer);
}
