package policy;

import java.util.Set;

/**
 * The admin's policy for marking external addresses, as the account graph hands it to the mark
 * addresses settings: the domains the admin counts as internal, and whether the admin enforces
 * the setting (the user may then not change it).
 */
public interface AccountSettings {

    Set<String> getAdminDomains();

    boolean isAdminEnforced();

    /**
     * Whether the account is managed by the admin's policy: the admin names internal domains (as
     * MarkAddressesSettingFragment.hasManagedAccount reads the same settings).
     */
    default boolean isManagedAccount() {
        return !getAdminDomains().isEmpty();
    }
}
