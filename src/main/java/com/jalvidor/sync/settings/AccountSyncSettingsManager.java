package com.jalvidor.sync.settings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.emailcommon.provider.Account;

import java.util.Collections;
import java.util.Map;

import managed.AccountSettings;
import managed.ManagedConfig;

/**
 * The accounts' sync settings as the settings screen and the SDK's wipe handling ask them
 * (CombinedSettingsFragment, LanriLorSDKIntentService). It keeps no store of its own: each answer
 * is read from the tree's holder of that value on each call.
 */
public class AccountSyncSettingsManager {

    @NonNull
    private final Context context;

    @NonNull
    private final ManagedConfig managedConfig;

    public AccountSyncSettingsManager(@NonNull Context context, @NonNull ManagedConfig managedConfig) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.managedConfig = managedConfig;
    }

    /**
     * @return the accounts (by email address) that a violation blocks from syncing. Nothing in the
     * tree records such a block, so no account is in it (an empty map).
     */
    @NonNull
    public Map<CaseInsensitiveString, ?> getViolatingAccounts() {
        return Collections.emptyMap();
    }

    /**
     * @return whether managed accounts not yet set up are left off the settings list. Nothing in
     * the tree sets this, so they are not hidden (no).
     */
    public boolean shouldHideUninitializedAccounts() {
        return false;
    }

    /**
     * @param accountId the provider id of the account
     * @return the console's settings of that managed account (as Account.usesManagedOAuth reads
     * them, from the managed configuration), or null when the profile has no entry for it
     */
    @Nullable
    public AccountSyncSettings getSettings(long accountId) {
        final AccountSettings settings = managedConfig.getAccountSettings(accountId);
        return settings == null ? null : new AccountSyncSettings(settings);
    }

    /**
     * @return whether any account of the provider is a managed account (Account.isManaged, the
     * flag the managed setup sets), the accounts RemoveAccountsService's "remove_managed_accounts"
     * removes
     */
    public boolean hasManagedAccounts() {
        for (final Account account : Account.getAllAccounts(context)) {
            if (account.isManaged()) {
                return true;
            }
        }
        return false;
    }
}
