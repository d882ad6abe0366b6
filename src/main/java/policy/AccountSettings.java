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
}
