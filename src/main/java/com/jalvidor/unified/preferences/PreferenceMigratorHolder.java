/*
 * Static registry that supplies a migrator through a creator installed with setCreator.
 */
package com.jalvidor.unified.preferences;

public class PreferenceMigratorHolder {

    private static PreferenceMigratorCreator creator;

    public static void setCreator(PreferenceMigratorCreator creator) {
        PreferenceMigratorHolder.creator = creator;
    }

    public static BasePreferenceMigrator getMigrator() {
        // Builds a new migrator on each call. Without a prior setCreator call, creator is null and
        // this throws NullPointerException.
        return creator.create();
    }

    public interface PreferenceMigratorCreator {
        BasePreferenceMigrator create();
    }
}
