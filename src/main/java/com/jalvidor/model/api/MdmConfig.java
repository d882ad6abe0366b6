/*
 * Device-management configuration contract. It pairs lifecycle operations such as applying another
 * config, handling a data reset, clearing data, refreshing, enabling and setting credentials with
 * accessors for policy and settings groups. The group getters are marked @NonNull, so callers can
 * use them without null checks, while the server URL, registration id and server profile may be
 * null.
 */
package com.jalvidor.model.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.exchange.scheduler.api.ServerProfile;
import com.jalvidor.model.AccountPolicy;

public interface MdmConfig {

    public static final String MDM_DATA_RESET_ACTION = "com.jalvidor.model.api.ACTION_MDM_DATA_RESET";

    boolean isActive();

    void applyConfig(@NonNull Context context, @NonNull MdmConfig appConfig);

    void onDataReset(@NonNull Context context);

    void clearData(@NonNull Context context);

    @Nullable
    String getServerUrl();

    @Nullable
    String getRegistrationId();

    boolean isComplianceRequired();

    void refresh();

    boolean isInitialized();

    @Nullable
    ServerProfile getServerProfile();

    @NonNull
    EmailClassificationSettings getEmailClassificationSettings();

    @NonNull
    BoxerPolicy getBoxerPolicy();

    @NonNull
    BoxerSettings getBoxerSettings();

    @NonNull
    AccountPolicy getAccountPolicy();

    @NonNull
    AccountSettings getAccountSettings();

    MdmConfig getParentConfig();

    boolean isWiped();

    void setEnabled(boolean enabled);

    /**
     * Both values are nullable, so credentials may be set with either part absent.
     */
    void setCredentials(@Nullable String serverUrl, @Nullable String token);
}
