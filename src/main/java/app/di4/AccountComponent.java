package app.di4;

import java.util.Collections;
import java.util.Set;

import managed.AccountPreferences;
import managed.ManagedConfig;
import policy.AccountSettings;

/**
 * The account settings the console sets (MarkAddressesSettingFragment), read from the managed
 * profile on each call.
 */
public final class AccountComponent {

    private final ManagedConfig managedConfig;

    public AccountComponent(ManagedConfig managedConfig) {
        this.managedConfig = managedConfig;
    }

    /**
     * The console's internal domains, as MailUtils.getInternalDomains reads them; the console
     * enforces marking whenever it names any (MailUtils then ignores the user's list and switch).
     */
    public AccountSettings getAccountSettings() {
        final AccountPreferences preferences = managedConfig.getAccountPreferences();
        final Set<String> domains = preferences != null ? preferences.getInternalDomains() : null;
        final Set<String> adminDomains = domains != null ? domains : Collections.<String>emptySet();
        return new AccountSettings() {
            @Override
            public Set<String> getAdminDomains() {
                return adminDomains;
            }

            @Override
            public boolean isAdminEnforced() {
                return !adminDomains.isEmpty();
            }
        };
    }
}
