package com.jalvidor.model;

import android.content.Context;

import com.jalvidor.common.logging.LogTags;

import account.policy.AccountManager2;
import app.logging11.Logger2;
import annotation2.Annotated;
import annotation2.NonNull;
import annotation2.Nullable;
import profile.ProfileBundle;

/**
 * Creates new instances of {@link AccountManager2}, either from a profile or as a copy of
 * an existing configuration.
 */
public class MdmConfigCreator {
    public static final boolean RESET_PASSCODE_COMPLEXITY = true;
    public static final boolean RESET_PASSCODE_MAX_ATTEMPTS = true;
    public static final boolean RESET_PASSCODE_MAX_AGE = true;

    /**
     * Used for logging.
     */
    public static final String LOG_TAG = LogTags.prefixTag("MdmConfigCreator");

    /**
     * Used for creating {@link AccountManager2} instances.
     */
    @NonNull
    public final Context context;

    /**
     * @param context Used for creating {@link AccountManager2} instances.
     */
    public MdmConfigCreator(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * Parse the profile and copy the contents into a {@link AccountManager2} instance.
     */
    public final void applyProfile(@NonNull ImmutableMdmConfig config, @NonNull ProfileBundle profile) {
        // Only the in-memory state is set; nothing reaches storage until initialize runs. The sync
        // engine map is stored as the parser returns it, while the other maps are copied.
        final ProfileParser parser = new ProfileParser(profile);
        parser.parseAll();
        config.setBoxerSettings(parser.getBoxerSettings());
        config.setBoxerPolicy(parser.getBoxerPolicy());
        config.setAllAccountsSettings(parser.getAccountSettingsMap());
        config.setAllAccountsPolicies(parser.getAccountCredentialsMap());
        config.setAllEmailClassifications(parser.getAccountSyncMap());
        config.setAllEnsSettings(parser.getEnsSettingsMap());
        config.setAllSyncEngineSettings(parser.getAccountSecurityMap());
        // Writes configVersion, which getAccountCount returns.
        config.setVersion(profile.getVersion());
    }

    public final void resetBoxerPolicy(@NonNull final BoxerPolicy boxerPolicy) {
        // Mutates the given policy in place, setting all three passcode fields to 0.
        boxerPolicy.setPasscodeComplexity(0);
        boxerPolicy.setPasscodeMaxAttempts(0);
        boxerPolicy.setPasscodeMaxAge(0);
    }

    /**
     * Create a fresh config, filled from the given profile if there is one.
     * @param boxerProfile Provides data for the initial set of account details.
     */
    @NonNull
    @Annotated
    public AccountManager2 createConfig(@Nullable final ProfileBundle boxerProfile) {
        // A null profile yields the defaults of MdmConfigState.
        final ImmutableMdmConfig newConfig = new ImmutableMdmConfig(context);

        if (boxerProfile == null) {
            Logger2.debug(LOG_TAG, "BoxerProfile instance is null.");
            return newConfig;
        }

        applyProfile(newConfig, boxerProfile);
        return newConfig;
    }

    /**
     * Create a copy of the provided {@code otherConfig}.
     * @param otherConfig The {@link AccountManager2} to copy.
     * @return A copy of {@code otherConfig} whose boxer policy has its passcode
     * complexity, maximum attempts and maximum age reset to 0.
     */
    @NonNull
    public AccountManager2 copyConfig(@NonNull final AccountManager2 otherConfig) {
        final ImmutableMdmConfig newConfig = new ImmutableMdmConfig(context);
        // Observers are notified here, before the passcode fields are zeroed. Any
        // non-ImmutableMdmConfig argument throws UnsupportedOperationException.
        newConfig.restoreFrom(context, otherConfig);
        // getPolicy returns the copy's own BoxerPolicy, built by the state copy, so otherConfig
        // keeps its values.
        resetBoxerPolicy(newConfig.getPolicy());
        return newConfig;
    }
}
