package app.preferences.secure;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The keys of the SDK's encrypted preferences that the old SDK's data migration
 * (AwSdkContextManager.migrateOldSdkData) carries over. The set is taken from that caller: the
 * host, group id, console version, user name and user id it reads before it initializes the set
 * again and writes them back. Clearing or initializing the set touches no stored preference.
 */
public final class AllowedKeys {

    private static final Set<String> KEYS = Collections.synchronizedSet(new HashSet<String>());

    private AllowedKeys() {
    }

    /** Forgets every allowed key (no stored preference is removed). */
    public static void clearAllowedKeys() {
        KEYS.clear();
    }

    /** Sets up the allowed keys: the values the migration keeps. */
    public static void initAllowedKeys() {
        KEYS.add("host");
        KEYS.add("groupId");
        KEYS.add("console_version");
        KEYS.add("username");
        KEYS.add("userId");
    }
}
