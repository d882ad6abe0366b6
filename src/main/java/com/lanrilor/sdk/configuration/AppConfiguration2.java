package com.lanrilor.sdk.configuration;

import annotation2.NonNull;
import annotation2.Nullable;

/**
 * Interface for holding basic App Configurations.
 */
public interface AppConfiguration2 {

    /**
     * Config versions are strings, so compare them with equals. String ordering would rank "100"
     * before "21".
     */
    String CONFIG_VERSION_21 = "21";
    String CONFIG_VERSION_22 = "22";
    /**
     * Returns group id value for the implementing app
     *
     * @return groupId value, null if no value exists
     */
    @Nullable
    String getGroupId();

    /**
     * Returns config version of the application currently running.
     *
     * @return config version
     */
    @Nullable
    String getConfigVersion();

    /**
     * The configuration type of the app's settings (SettingsFetchHelper fetches them when it is not empty).
     * An app that names none fetches no app settings.
     */
    @Nullable
    default String getConfigType() {
        return null;
    }

    /**
     * The file name of the SDK settings (SettingsFetchHelper's SettingsFetchTask); none by default, as the
     * helper's own fallback name is a hidden string that is empty in this tree.
     */
    @Nullable
    default String getSdkConfigName() {
        return null;
    }

    /**
     * Setting Secure channel is required or not?
     *
     * @return true if required , false otherwise
     */
    default boolean isSecureChannelRequired() {
        // Implementations that do not override this never require a secure channel.
        return false;
    }

    /**
     * Is content kept between check-out sessions?
     */
    default boolean isContentRetentionEnabled() {
        // stated nowhere in the tree; the closed answer
        return false;
    }

    /**
     * Method returns ConfigurationFlags2 object
     *
     * @return ConfigurationFlags2 object
     */
    @Nullable
    ConfigurationFlags2 getFlags();

    /**
     * Returns package id value for the implementing app
     *
     * @return packageId package Id of application implementing the interface
     */
    @NonNull
    String getPackageId();

    /**
     * Method returns the OutboxSyncDelegate
     * @return OutboxSyncDelegate object
     */
    @NonNull
    OutboxSyncDelegate getSyncDelegate();

    /**
     * Whether sync is enabled.
     * @return true if sync is enabled
     */
    boolean isSyncEnabled();

}
