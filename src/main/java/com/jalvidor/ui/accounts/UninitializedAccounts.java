package com.jalvidor.ui.accounts;

import androidx.annotation.NonNull;

import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The managed accounts the user has not signed in to yet: accounts the console configured that
 * still need their setup finished (Account.requiresSetup). The settings screen offers a sign-in
 * for each of them instead of their settings.
 */
public final class UninitializedAccounts {

    private UninitializedAccounts() {
    }

    /**
     * @return the provider's managed accounts that still need their setup; empty when there are none
     */
    @NonNull
    public static List<Account> find(@NonNull final MailAppProvider provider) {
        final List<Account> accounts = new ArrayList<>();
        for (final Account account : provider.getManagedAccounts()) {
            if (account.requiresSetup()) {
                accounts.add(account);
            }
        }
        return accounts;
    }
}
